package app.install;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/** ASN.1 OCTET STRING (tag 4). */
public final class OctetData extends Asn1Value implements OctetElement {
    public final byte[] bytes;

    public OctetData(byte[] bytes) {
        this.bytes = bytes;
    }

    /** The octet string an encodable stands for; null gives null. */
    public static OctetData from(Object obj) {
        return obj == null ? null : (OctetData) ((Asn1Encodable) obj).toAsn1Object();
    }

    @Override
    public InputStream openStream() {
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public void encode(Asn1Writer writer, boolean withTag) throws IOException {
        writer.writePrimitive(4, withTag, bytes);
    }

    @Override
    public int encodedLength(boolean withTag) {
        return Asn1Writer.primitiveLength(bytes.length, withTag);
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public boolean asn1Equals(Asn1Value other) {
        return other instanceof OctetData && Arrays.equals(bytes, ((OctetData) other).bytes);
    }
}
