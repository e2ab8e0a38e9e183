/*
 * Maps between a four-element ASN.1 sequence and a Java object. The elements are an integer
 * version, integer flags, an octet string of key info and an algorithm identifier. One constructor
 * reads the fields from a parsed sequence, and toAsn1Object writes them back in the same order.
 */
package app.install;

public final class TaggedRecord extends Asn1Encodable {
    public final int version;
    public final AlgorithmId extensions;
    public final int flags;
    public final Bytes keyInfo;
    public TaggedRecord(Asn1Reader seq) {
        super();
        // Positions are fixed. An element of the wrong type makes its cast throw
        // ClassCastException, and a missing element fails in seq.get.
        version = ((Asn1Integer) seq.get(0)).intValue();
        flags = ((Asn1Integer) seq.get(1)).intValue();
        keyInfo = new Bytes(((OctetData) seq.get(2)).bytes);
        extensions = AlgorithmId.parse(seq.get(3));
    }

    public TaggedRecord(int version, int flags, Bytes keyInfo, AlgorithmId extensions) {
        super();
        this.version = version;
        this.flags = flags;
        // Stores a new Bytes built from the caller's byte array rather than keeping the caller's
        // Bytes instance.
        this.keyInfo = new Bytes(keyInfo.toByteArray());
        this.extensions = extensions;
    }

    public static TaggedRecord parse(Asn1Value in) {
        // A null input gives a null record rather than an exception.
        return in == null ? null : new TaggedRecord(Asn1Reader.from(in));
    }

    @Override
    public final Asn1Value toAsn1Object() {
        // The element order must match the parsing constructor, or a round trip would misread
        // fields.
        Asn1Vector tuple = new Asn1Vector();
        tuple.add(new Asn1Integer(version));
        tuple.add(new Asn1Integer(flags));
        tuple.add(new OctetData(keyInfo.toByteArray()));
        tuple.add(extensions);
        Asn1Reader sequence = new Asn1Reader(tuple, 0);
        sequence.encodedLength = -1;
        return sequence;
    }
}
