package app.install;

/** XMSS^MT key parameters: SEQUENCE { version, height, layers INTEGER, treeDigest AlgorithmIdentifier }. */
public final class MultiTreeKeyParams extends TreeKeyParams {
    public final int layers;

    private MultiTreeKeyParams(Asn1Reader seq) {
        super(seq);
        // Element 2 of the sequence is layers; the parent constructor reads the elements before
        // it.
        layers = ((Asn1Integer) seq.get(2)).intValue();
    }

    /** Null gives null. */
    public static MultiTreeKeyParams from(Object obj) {
        return obj == null ? null : new MultiTreeKeyParams(Asn1Reader.from(obj));
    }
}
