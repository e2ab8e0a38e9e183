package app.install;

import java.util.Arrays;

/** HSS public key: the level count, then the top LMS key. */
public final class TreeChainKey extends PublicKeyInfo {
    public final int levels;
    public final SingleTreeKey key;

    private TreeChainKey(int levels, SingleTreeKey key) {
        this.levels = levels;
        this.key = key;
    }

    public static TreeChainKey fromBytes(byte[] bytes) {
        // Bytes 0 to 3 hold the level count; the top LMS key starts at byte 4.
        return new TreeChainKey(Helpers.readIntBigEndian(0, bytes),
                SingleTreeKey.fromBytes(Arrays.copyOfRange(bytes, 4, bytes.length)));
    }
}
