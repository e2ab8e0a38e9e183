package app.install;

/** Shared helpers: hidden strings, logging. */
public final class Util {
    private static final LoggerFactory LOGGER_FACTORY = new LoggerFactory();

    private Util() {
    }

    public static String decode(long id) {
        return StringTable.get(id);
    }

    public static LoggerFactory getLoggerFactory() {
        return LOGGER_FACTORY;
    }

    /** Logs at info level (4). */
    public static void info(TaskContext logger, Object message) {
        logger.factory.log(4, logger.group, logger.name, message);
    }

    /** A hash of the bytes' contents. */
    public static int hashBytes(byte[] bytes) {
        return java.util.Arrays.hashCode(bytes);
    }
}
