package app.install;

/** Hashes for the match finder. */
public final class Hashing {
    /** A 15-bit hash of four bytes read as an int. */
    public static int hashHC(int value) {
        // The unsigned shift by 17 keeps the top 15 bits, giving 0 to 32767.
        return (value * -1640531535) >>> 17;
    }
}
