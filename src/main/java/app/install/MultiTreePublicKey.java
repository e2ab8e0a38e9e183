package app.install;

/** XMSS^MT public key; its params are MultiTreeParams, and its encoding is laid out as an XMSS key's. */
public final class MultiTreePublicKey extends TreePublicKey {
    public MultiTreePublicKey(TreeKeyBuilder builder) {
        // Adds no state to TreePublicKey; the builder supplies every value.
        super(builder);
    }
}
