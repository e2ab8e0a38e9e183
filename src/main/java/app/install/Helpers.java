package app.install;

/** Shared helpers of the library files. */
public final class Helpers {
    private Helpers() {
    }

    /** Four bytes at off, big-endian. */
    public static int readIntBigEndian(int off, byte[] bytes) {
        return (bytes[off] & 0xFF) << 24 | (bytes[off + 1] & 0xFF) << 16 | (bytes[off + 2] & 0xFF) << 8 | bytes[off + 3] & 0xFF;
    }
}
