package app.install;

/** XMSS key parameters: SEQUENCE { version INTEGER, height INTEGER, treeDigest AlgorithmIdentifier }. */
public class TreeKeyParams {
    public final int version;
    public final int height;
    public final AlgorithmId digest;

    TreeKeyParams(Asn1Reader seq) {
        version = ((Asn1Integer) seq.get(0)).intValue();
        height = ((Asn1Integer) seq.get(1)).intValue();
        // The digest comes from the last element, so extra elements before it are skipped.
        digest = AlgorithmId.parse(seq.get(seq.size() - 1));
    }

    /** Null gives null. */
    public static TreeKeyParams from(Object obj) {
        return obj == null ? null : new TreeKeyParams(Asn1Reader.from(obj));
    }
}
