package app.install;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** ASN.1 OCTET STRING (tag 4). */
public final class OctetData extends Asn1Primitive implements OctetElement {
    public final byte[] bytes;

    public OctetData(byte[] bytes) {
        super(4, bytes);
        // The array is kept as given, so later writes to it show in bytes and in openStream.
        this.bytes = bytes;
    }

    /** The octet string an encodable stands for; null gives null. */
    public static OctetData from(Object obj) {
        // Any other encodable fails the cast with ClassCastException.
        return obj == null ? null : (OctetData) ((Asn1Encodable) obj).toAsn1Object();
    }

    @Override
    public InputStream openStream() {
        // Each call gives a new stream starting at the first byte.
        return new ByteArrayInputStream(bytes);
    }
}
