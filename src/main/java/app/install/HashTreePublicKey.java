package app.install;

/** SPHINCS-256 public key: tree digest name and key data. */
public final class HashTreePublicKey extends PublicKeyInfo {
    public final String treeDigest;
    public final byte[] keyData;

    public HashTreePublicKey(String treeDigest, byte[] keyData) {
        this.treeDigest = treeDigest;
        // keyData is held as given, not copied.
        this.keyData = keyData;
    }
}
