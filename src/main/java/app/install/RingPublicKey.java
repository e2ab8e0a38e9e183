package app.install;

/** NewHope public key: its raw public data. */
public final class RingPublicKey extends PublicKeyInfo {
    public final byte[] publicData;

    public RingPublicKey(byte[] publicData) {
        // Keeps the caller's array, so later changes to it show here.
        this.publicData = publicData;
    }
}
