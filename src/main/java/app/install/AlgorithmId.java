package app.install;

/** AlgorithmIdentifier: SEQUENCE { algorithm OBJECT IDENTIFIER, parameters ANY OPTIONAL }. */
public final class AlgorithmId extends Asn1Encodable {
    public final ObjectId algorithm;
    /** Null when absent. */
    public final Asn1Encodable parameters;

    public AlgorithmId(Asn1Reader seq) {
        algorithm = (ObjectId) seq.get(0);
        // Parameters are optional in the structure, so a one-element sequence leaves them null.
        parameters = seq.size() > 1 ? seq.get(1) : null;
    }

    /** An AlgorithmId, or one read from a sequence or its DER bytes; null gives null. */
    public static AlgorithmId parse(Object obj) {
        return obj == null || obj instanceof AlgorithmId ? (AlgorithmId) obj : new AlgorithmId(Asn1Reader.from(obj));
    }

    @Override
    public Asn1Value toAsn1Object() {
        Asn1Vector items = new Asn1Vector();
        items.add(algorithm);
        // Absent parameters are left out entirely, not written as NULL, so encoding mirrors what
        // was read.
        if (parameters != null) {
            items.add(parameters);
        }
        return new Asn1Reader(items, 0);
    }
}
