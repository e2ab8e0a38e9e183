package app.install;

import java.io.IOException;

/** A SubjectPublicKeyInfo: SEQUENCE { algorithm AlgorithmIdentifier, subjectPublicKey BIT STRING }. */
public final class Asn1Input {
    public final AlgorithmId algorithm;
    public final BitString keyData;

    public Asn1Input(Asn1Reader seq) {
        algorithm = AlgorithmId.parse(seq.get(0));
        // A second element that is not a BIT STRING throws ClassCastException.
        keyData = (BitString) seq.get(1);
    }

    /** The key bits read as one DER element. */
    public Asn1Value parseKey() throws IOException {
        // Throws IllegalStateException when the bit string has unused bits.
        return ElementParser.parse(keyData.getOctets());
    }
}
