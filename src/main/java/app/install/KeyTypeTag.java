package app.install;

/** Which branch of PublicKeyFactory.createPublicKey decodes an algorithm (0 to 6). */
public final class KeyTypeTag {
    public final int type;

    /**
     * No range check is made; values outside 0 to 6 are stored as given.
     */
    public KeyTypeTag(int type) {
        this.type = type;
    }
}
