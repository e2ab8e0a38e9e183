package app.install;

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
        height = HEIGHTS[type - 5];
        otsType = Helpers.readIntBigEndian(4, bytes);
        identifier = ObfStrings.copyRange(8, bytes, 24);
        root = ObfStrings.copyRange(24, bytes, 56);
    }

    public static SingleTreeKey fromBytes(byte[] bytes) {
        return new SingleTreeKey(bytes);
    }
}
