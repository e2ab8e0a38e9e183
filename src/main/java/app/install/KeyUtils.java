package app.install;

import java.util.HashMap;

/** What the key decoders' identifiers stand for: digest names, tree digests, security categories. */
public final class KeyUtils {
    /** qTESLA security category by algorithm: p-I is 5, p-III is 6. */
    public static final HashMap CATEGORIES = new HashMap<>();
    /**
     * Digest identifiers under this arc differ only in the last number.
     */
    private static final String NIST = "2.16.840.1.101.3.4.2.";
    /** Digests by index: 0-4 McEliece digests, 3-6 XMSS tree digests, 7-8 SPHINCS-256 tree digests. */
    private static final String[] OIDS = {"1.3.14.3.2.26", NIST + 4, NIST + 2, NIST + 1, NIST + 3, NIST + 11, NIST + 12,
            NIST + 8, NIST + 6};
    /**
     * Parallel to OIDS: NAMES[i] names OIDS[i], so both must change in step.
     */
    private static final String[] NAMES = {"SHA-1", "SHA-224", "SHA-384", "SHA-256", "SHA-512", "SHAKE128", "SHAKE256",
            "SHA3-256", "SHA-512/256"};

    static {
        CATEGORIES.put(KeyAlgorithms.categoryKeyFirst, 5);
        CATEGORIES.put(KeyAlgorithms.categoryKeySecond, 6);
    }

    private static int find(ObjectId oid, int from, int to) {
        // Inclusive bounds; an identifier listed outside the range still fails.
        for (int i = from; i <= to; i++) {
            if (OIDS[i].equals(oid.toString())) {
                return i;
            }
        }
        // Unknown identifiers throw rather than fall back to a default name.
        throw new IllegalArgumentException("unrecognised digest algorithm: " + oid);
    }

    /** McEliece-CCA2 digest: SHA-1, SHA-224, SHA-256, SHA-384 or SHA-512. */
    public static String digestName(ObjectId oid) {
        return NAMES[find(oid, 0, 4)];
    }

    /** SPHINCS-256 tree digest: SHA3-256 or SHA-512/256. */
    public static String treeDigestName(HashTreeParams params) {
        return NAMES[find(params.treeDigest.algorithm, 7, 8)];
    }

    /** XMSS tree digest: SHA-256, SHA-512, SHAKE128 or SHAKE256. */
    public static HashFunction digestFor(ObjectId oid) {
        // Shifts 3-6 to 0-3; SHAKE128 at index 5 gives digest(2), 32 bytes.
        return digest(find(oid, 3, 6) - 3);
    }

    /** Tree digest 0 to 3 (SHA-256, SHA-512, SHAKE128, SHAKE256); SHA-512 and SHAKE256 give 64 bytes. */
    static HashFunction digest(int index) {
        // Even indexes give 32 bytes and odd ones 64; adding 3 maps back into NAMES.
        return new HashFunction(NAMES[3 + index], index % 2 == 0 ? 32 : 64);
    }
}
