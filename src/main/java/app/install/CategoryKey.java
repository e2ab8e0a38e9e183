package app.install;

/** qTESLA public key: security category and key bytes. */
public final class CategoryKey extends PublicKeyInfo {
    /**
     * The fields start as zero and null until set.
     */
    public int category;
    public byte[] keyBytes;
}
