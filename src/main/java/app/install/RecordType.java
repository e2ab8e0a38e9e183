package app.install;

/** DNS resource record types, each with its RR type number. */
public enum RecordType {
    A(1), NS(2), CNAME(5), SOA(6), PTR(12), MX(15), TXT(16), AAAA(28), SRV(33), DNAME(39), OPT(41), DS(43),
    /**
     * UNKNOWN's -1 is not a wire value. DLV's 32769 needs window 128 in a type bitmap.
     */
    RRSIG(46), NSEC(47), DNSKEY(48), NSEC3(50), NSEC3PARAM(51), TLSA(52), OPENPGPKEY(61), DLV(32769), UNKNOWN(-1);

    private final int value;

    RecordType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
