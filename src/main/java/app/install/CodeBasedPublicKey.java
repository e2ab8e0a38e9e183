package app.install;

/** McEliece-CCA2 public key: code length n, error count t, encoded generator matrix G and digest name. */
public final class CodeBasedPublicKey extends PublicKeyInfo {
    public final int n;
    public final int t;
    /**
     * matrix is a Bytes, so the held matrix cannot change after construction.
     */
    public final Bytes matrix;
    public final String digest;

    public CodeBasedPublicKey(int n, int t, Bytes matrix, String digest) {
        this.n = n;
        this.t = t;
        this.matrix = matrix;
        this.digest = digest;
    }
}
