package app.install;

import java.time.Instant;

/** Time and byte-copy helpers. */
public final class TimeFormat {
    /** A time in milliseconds as text for log lines. */
    public static String format(long millis) {
        return Instant.ofEpochMilli(millis).toString();
    }

    public static long toMillis(double seconds) {
        return (long) (seconds * 1000.0);
    }

    /** A copy of the bytes. */
    public static byte[] copyBytes(byte[] bytes) {
        return bytes.clone();
    }
}
