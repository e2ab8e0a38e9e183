package app.install;

import java.util.HashMap;

/** XMSS parameters: tree height and digest. BY_TYPE holds the RFC 8391 sets by their 32-bit type. */
public class TreeParams {
    /** Types 1 to 12: SHA-256, SHA-512, SHAKE128, SHAKE256, each with heights 10, 16 and 20. */
    public static final HashMap<Integer, TreeParams> BY_TYPE = new HashMap<>();
    public final int height;
    public final HashFunction digest;

    static {
        for (int type = 1; type <= 12; type++) {
            // Example: type 5 gives height 16, since (5-1)%3 is 1, and KeyUtils.digest(1), since
            // (5-1)/3 is 1.
            BY_TYPE.put(type, new TreeParams(new int[] {10, 16, 20}[(type - 1) % 3], KeyUtils.digest((type - 1) / 3)));
        }
    }

    public TreeParams(int height, HashFunction digest) {
        this.height = height;
        this.digest = digest;
    }
}
