package app.install;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

/** Reads DER elements one after another from a stream. */
public final class ElementParser {
    public final InputStream in;

    public ElementParser(InputStream in) {
        this.in = in;
    }

    /** The one element that DER bytes start with. */
    public static Asn1Value parse(byte[] der) throws IOException {
        ElementParser parser = new ElementParser(new ByteArrayInputStream(der));
        // Only the first element is read and trailing bytes are ignored. Empty input gives tag -1
        // and throws EOFException.
        return parser.readElement(parser.in.read());
    }

    /**
     * Reads the length and contents of an element whose tag byte was just read. End-of-contents
     * (tag 0) gives null; a tag other than INTEGER, BIT STRING, OCTET STRING, NULL, OBJECT
     * IDENTIFIER or SEQUENCE throws IOException.
     */
    public Asn1Value readElement(int tag) throws IOException {
        int length = in.read();
        // Long form: 0x82 0x01 0x2C gives length 300, and a missing byte makes the length
        // negative.
        if (length > 127) {
            int count = length & 127;
            length = 0;
            for (int i = 0; i < count; i++) {
                length = length << 8 | in.read();
            }
        }
        // Checked after the length, so end of stream at either read throws EOFException.
        if (tag < 0 || length < 0) {
            throw new EOFException();
        }
        byte[] contents = in.readNBytes(length);
        // readNBytes returns fewer bytes only at end of stream.
        if (contents.length < length) {
            throw new EOFException();
        }
        switch (tag) {
            case 0:
                // End-of-contents gives null, so a sequence can hold null items.
                return null;
            case 2:
                return new Asn1Integer(new BigInteger(contents));
            case 3:
                return new BitString(contents);
            case 4:
                return new OctetData(contents);
            case 5:
                // NULL has no class of its own, so an anonymous primitive keeps tag 5.
                return new Asn1Primitive(5, contents) {
                };
            case 6:
                return new ObjectId(contents);
            case 0x30:
                Asn1Vector items = new Asn1Vector();
                // A nested parser reads the sequence contents, so reading stops at the sequence's
                // end.
                ElementParser parser = new ElementParser(new ByteArrayInputStream(contents));
                for (int next = parser.in.read(); next >= 0; next = parser.in.read()) {
                    items.add(parser.readElement(next));
                }
                return new Asn1Reader(items, 0);
            default:
                throw new IOException("unknown tag " + tag);
        }
    }
}
