package app.install;

/** Time and byte-copy helpers. */
public final class TimeFormat {
    private TimeFormat() {
    }

    /** A copy of the bytes. */
    public static byte[] copyBytes(byte[] bytes) {
        return bytes.clone();
    }
}
