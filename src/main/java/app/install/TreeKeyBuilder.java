package app.install;

/** Gathers an XMSS or XMSS^MT public key: its parameters and either seed and root or the whole encoding. */
public final class TreeKeyBuilder {
    public final TreeParams params;
    public byte[] seed;
    public byte[] root;
    /**
     * When set, this takes precedence and seed and root are ignored.
     */
    public byte[] encoded;

    public TreeKeyBuilder(TreeParams params) {
        this.params = params;
    }
}
