package app.install;

/** SPHINCS-256 key parameters: SEQUENCE { version INTEGER, treeDigest AlgorithmIdentifier }. */
public final class HashTreeParams {
    public final int version;
    public final AlgorithmId treeDigest;

    private HashTreeParams(Asn1Reader seq) {
        // intValue keeps only the low 32 bits, so a larger version wraps.
        version = ((Asn1Integer) seq.get(0)).intValue();
        treeDigest = AlgorithmId.parse(seq.get(1));
    }

    /** Null gives null. */
    public static HashTreeParams from(Object obj) {
        return obj == null ? null : new HashTreeParams(Asn1Reader.from(obj));
    }
}
