package app.install;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Shared helpers: hidden strings, logging. */
public final class Util {
    private static final LoggerFactory LOGGER_FACTORY = new LoggerFactory();

    public static String decode(long id) {
        return StringTable.get(id);
    }

    public static LoggerFactory getLoggerFactory() {
        return LOGGER_FACTORY;
    }

    /** Logs at info level. */
    public static void info(TaskContext logger, Object message) {
        logger.factory.log(Log.INFO, logger.group, logger.name, message);
    }

    /** Refuses a null value with IllegalArgumentException(message). */
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            // An empty string still passes; only null is refused.
            throw new IllegalArgumentException(message);
        }
    }

    public static boolean isEmpty(Collection<?> collection) {
        // Null counts as empty.
        return collection == null || collection.isEmpty();
    }

    /** A route's key: the origin's and the node's text, joined by '/'. */
    public static Bytes combine(RouteOrigin origin, RouteNode node) {
        // Example: origin text "a" and node text "b" give the UTF-8 bytes of "a/b".
        return new Bytes((origin + "/" + node).getBytes(StandardCharsets.UTF_8));
    }

    /** A copy of the list, taken under the list's monitor. */
    public static ArrayList snapshot(List list) {
        // Locks on the list itself, so the copy is consistent only with writers that lock the same
        // list.
        synchronized (list) {
            return new ArrayList(list);
        }
    }
}
