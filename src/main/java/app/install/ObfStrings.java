package app.install;

/** String and byte helpers of the job files. */
public final class ObfStrings {
    private ObfStrings() {
    }

    public static String decrypt(long id) {
        return StringTable.get(id);
    }

    /** Bytes from (inclusive) to (exclusive). */
    public static byte[] copyRange(int from, byte[] bytes, int to) {
        return java.util.Arrays.copyOfRange(bytes, from, to);
    }

    /** A copy; null gives null. */
    public static byte[] cloneBytes(byte[] bytes) {
        return bytes == null ? null : bytes.clone();
    }
}
