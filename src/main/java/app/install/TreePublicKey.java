package app.install;

import java.util.Arrays;

/** XMSS public key: parameters, parameter-set type (0 when not encoded), root and public seed. */
public class TreePublicKey extends PublicKeyInfo {
    public final TreeParams params;
    public final int type;
    public final byte[] root;
    public final byte[] seed;

    /** An encoding is an optional 4-byte big-endian type, then root and seed of digest size each. */
    public TreePublicKey(TreeKeyBuilder builder) {
        params = builder.params;
        byte[] enc = builder.encoded;
        // Without an encoding, seed and root are taken as given, with no length check.
        if (enc == null) {
            type = 0;
            root = builder.root;
            seed = builder.seed;
            return;
        }
        int n = params.digest.size;
        // Example: n = 32 and 68 bytes give off 4, so a type prefix is present.
        int off = enc.length - 2 * n;
        if (off != 0 && off != 4) {
            throw new IllegalArgumentException("public key has wrong size");
        }
        // With no prefix the type is 0, as on the builder path.
        type = off == 0 ? 0 : Helpers.readIntBigEndian(0, enc);
        root = Arrays.copyOfRange(enc, off, off + n);
        seed = Arrays.copyOfRange(enc, off + n, off + 2 * n);
    }
}
