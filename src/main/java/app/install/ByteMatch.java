package app.install;

/** Byte comparisons for the match finder. */
public final class ByteMatch {
    public static boolean readIntEquals(byte[] buf, int i, int j) {
        // The caller must keep i + 3 and j + 3 inside buf, because no bounds are checked.
        return buf[i] == buf[j] && buf[i + 1] == buf[j + 1] && buf[i + 2] == buf[j + 2] && buf[i + 3] == buf[j + 3];
    }

    /** How many bytes match going forward from o1 and o2, while o2 stays below limit. */
    public static int commonBytes(byte[] buf, int o1, int o2, int limit) {
        int count = 0;
        // Only o2 is checked against limit, so the caller must keep o1 in range.
        while (o2 < limit && buf[o1++] == buf[o2++]) {
            count++;
        }
        return count;
    }

    /** How many bytes match going backward before o1 and o2, staying above l1 and l2. */
    public static int commonBytesBackward(byte[] buf, int o1, int o2, int l1, int l2) {
        int count = 0;
        while (o1 > l1 && o2 > l2 && buf[--o1] == buf[--o2]) {
            count++;
        }
        return count;
    }
}
