package app.install;

import java.io.IOException;

/** An ASN.1 value that writes its own DER encoding. */
public abstract class Asn1Value extends Asn1Encodable {
    @Override
    public Asn1Value toAsn1Object() {
        return this;
    }

    /**
     * With withTag false, only the length and contents are written, for a caller that wrote the
     * tag itself.
     */
    public abstract void encode(Asn1Writer writer, boolean withTag) throws IOException;

    /** The DER length: tag (if withTag), length octets and contents. */
    public abstract int encodedLength(boolean withTag);

    public abstract boolean isConstructed();

    public abstract boolean asn1Equals(Asn1Value other);
}
