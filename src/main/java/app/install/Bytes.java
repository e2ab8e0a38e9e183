package app.install;

/** An immutable byte string, and byte-reading helpers. */
public final class Bytes {
    private final byte[] bytes;

    public Bytes(byte[] bytes) {
        // Copied in and out, so the held bytes never change.
        this.bytes = bytes.clone();
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }

    /** Four bytes at off, little-endian. */
    public static int readInt(byte[] buf, int off) {
        // The bytes 01 02 03 04 read as 0x04030201.
        return (buf[off] & 0xFF) | (buf[off + 1] & 0xFF) << 8 | (buf[off + 2] & 0xFF) << 16 | (buf[off + 3] & 0xFF) << 24;
    }
}
