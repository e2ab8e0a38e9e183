package app.install;

import java.util.HashMap;

/** XMSS^MT parameters: total height, layer count and digest. BY_TYPE holds the RFC 8391 sets. */
public final class MultiTreeParams extends TreeParams {
    /** Types 1 to 32: the eight height/layers pairs below for SHA-256, SHA-512, SHAKE128, SHAKE256. */
    public static final HashMap<Integer, MultiTreeParams> BY_TYPE = new HashMap<>();
    private static final int[] HEIGHTS = {20, 20, 40, 40, 40, 60, 60, 60};
    private static final int[] LAYERS = {2, 4, 2, 4, 8, 3, 6, 12};
    public final int layers;

    static {
        for (int type = 1; type <= 32; type++) {
            // Types 1 to 8, 9 to 16 and so on repeat the same eight pairs with the next digest.
            int i = (type - 1) % 8;
            // Type 13 gives i = 4 (height 40, layers 8) and digest index (13 - 1) / 8 = 1, the
            // second digest.
            BY_TYPE.put(type, new MultiTreeParams(HEIGHTS[i], LAYERS[i], KeyUtils.digest((type - 1) / 8)));
        }
    }

    public MultiTreeParams(int height, int layers, HashFunction digest) {
        super(height, digest);
        this.layers = layers;
    }
}
