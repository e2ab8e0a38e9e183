package app.install;

/** The default logger. */
public final class Logs {
    public static final TaskContext DEFAULT = Loggers.create(Util.getLoggerFactory(), Util.getLoggerFactory(), "app.install", "default");

    private Logs() {
    }
}
