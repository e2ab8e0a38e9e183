package app.install;

/** XMSS and XMSS^MT key: SEQUENCE { version INTEGER, publicSeed OCTET STRING, root OCTET STRING }. */
public final class TreeKeyData {
    public final int version;
    public final byte[] seed;
    public final byte[] root;

    public TreeKeyData(Asn1Reader seq) {
        // Read by position; an element of the wrong type throws ClassCastException.
        version = ((Asn1Integer) seq.get(0)).intValue();
        seed = ((OctetData) seq.get(1)).bytes;
        root = ((OctetData) seq.get(2)).bytes;
    }
}
