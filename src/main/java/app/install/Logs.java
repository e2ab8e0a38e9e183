package app.install;

/** The default logger. */
public final class Logs {
    public static final TaskContext DEFAULT = Loggers.create(Util.getLoggerFactory(), Util.getLoggerFactory(), "app.install", "default");

    /** "SimpleName: message" of the throwable, or "null". */
    public static String describe(Throwable t) {
        // A throwable without a message gives "SimpleName: null".
        return t == null ? "null" : t.getClass().getSimpleName() + ": " + t.getMessage();
    }
}
