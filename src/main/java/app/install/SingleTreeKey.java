package app.install;

import java.util.Arrays;

/** LMS public key: LMS type, OTS type, the 16-byte identifier I and the 32-byte root T1. */
public final class SingleTreeKey extends PublicKeyInfo {
    /** Tree heights of LMS types 5 to 9 (SHA-256, m = 32). */
    private static final int[] HEIGHTS = {5, 10, 15, 20, 25};
    public final int type;
    public final int height;
    public final int otsType;
    public final byte[] identifier;
    public final byte[] root;

    private SingleTreeKey(byte[] bytes) {
        type = Helpers.readIntBigEndian(0, bytes);
        // Type 5 gives height 5, type 9 gives 25; any other type throws
        // ArrayIndexOutOfBoundsException.
        height = HEIGHTS[type - 5];
        otsType = Helpers.readIntBigEndian(4, bytes);
        // Copies, so the key does not share the caller's array.
        identifier = Arrays.copyOfRange(bytes, 8, 24);
        root = Arrays.copyOfRange(bytes, 24, 56);
    }

    public static SingleTreeKey fromBytes(byte[] bytes) {
        return new SingleTreeKey(bytes);
    }
}
