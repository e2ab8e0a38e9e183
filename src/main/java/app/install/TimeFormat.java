package app.install;

import java.time.Instant;

/** Time helpers. */
public final class TimeFormat {
    /** A time in milliseconds as text for log lines. */
    public static String format(long millis) {
        return Instant.ofEpochMilli(millis).toString();
    }

    public static long toMillis(double seconds) {
        // Truncates toward zero: 1.9999 seconds gives 1999 ms.
        return (long) (seconds * 1000.0);
    }
}
