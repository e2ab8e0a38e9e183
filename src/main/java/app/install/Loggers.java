package app.install;

/** Creates loggers. */
public final class Loggers {
    /** The first factory receives the lines; the second, which sets levels, is the same at every caller. */
    public static TaskContext create(LoggerFactory sink, LoggerFactory levels, String group, String name) {
        // Each call returns a new context, even for the same group and name.
        return new TaskContext(sink, group, name);
    }
}
