package app.install;

/** DNSSEC signature algorithms (RRSIG algorithm numbers). */
public enum RecordCategory {
    /**
     * Numbers 4, 9 and 11 have no constant, so forByte gives null for them.
     */
    RSAMD5(1), DH(2), DSA(3), RSASHA1(5), DSA_NSEC3_SHA1(6), RSASHA1_NSEC3_SHA1(7), RSASHA256(8), RSASHA512(10),
    ECC_GOST(12), ECDSAP256SHA256(13), ECDSAP384SHA384(14);

    private final int value;

    RecordCategory(int value) {
        this.value = value;
    }

    /** The algorithm with this number, or null when unknown. */
    public static RecordCategory forByte(byte value) {
        for (RecordCategory c : values()) {
            // A byte of 128 or more is negative here and never matches.
            if (c.value == value) {
                return c;
            }
        }
        return null;
    }
}
