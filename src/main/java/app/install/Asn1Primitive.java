package app.install;

import java.io.IOException;
import java.util.Arrays;

/** A primitive ASN.1 value: its universal tag and its contents octets, encoded as DER. */
public abstract class Asn1Primitive extends Asn1Value {
    private final int tag;
    protected final byte[] contents;

    protected Asn1Primitive(int tag, byte[] contents) {
        this.tag = tag;
        this.contents = contents;
    }

    @Override
    public final void encode(Asn1Writer writer, boolean withTag) throws IOException {
        writer.writePrimitive(tag, withTag, contents);
    }

    @Override
    public final int encodedLength(boolean withTag) {
        // Tag byte, length octets and contents: 3 content bytes with the tag give 1 + 1 + 3 = 5.
        return Asn1Writer.primitiveLength(contents.length, withTag);
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }

    /** Equal when of the same type with the same contents (DER encodings are unique). */
    @Override
    public final boolean asn1Equals(Asn1Value other) {
        // Comparing classes keeps an INTEGER and an OCTET STRING with equal bytes from matching.
        return other != null && other.getClass() == getClass() && Arrays.equals(contents, ((Asn1Primitive) other).contents);
    }
}
