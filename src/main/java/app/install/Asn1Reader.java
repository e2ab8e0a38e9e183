package app.install;

import java.io.IOException;

/** ASN.1 SEQUENCE (tag 0x30), its elements read by position. */
public final class Asn1Reader extends Asn1Value {
    private final Asn1Vector items;
    /** Cached length of the contents; -1 means not yet known. */
    public int encodedLength = -1;

    /** kind is a constructor marker, 0 at every caller. */
    public Asn1Reader(Asn1Vector items, int kind) {
        // kind is not stored.
        this.items = items;
    }

    /** A sequence from itself, any encodable whose value is one, or its DER bytes; null gives null. */
    public static Asn1Reader from(Object obj) {
        if (obj instanceof byte[]) {
            try {
                obj = ElementParser.parse((byte[]) obj);
            } catch (IOException e) {
                // Parse failures become unchecked, so callers of from need not declare
                // IOException.
                throw new IllegalArgumentException("failed to construct sequence from byte[]: " + e.getMessage(), e);
            }
        }
        // Anything that is neither an encodable nor a sequence value throws ClassCastException.
        return obj == null ? null : (Asn1Reader) ((Asn1Encodable) obj).toAsn1Object();
    }

    public Asn1Encodable get(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    private int contentsLength() {
        // The cache assumes the items do not change after the first length query or encode.
        if (encodedLength < 0) {
            int length = 0;
            for (Asn1Encodable item : items) {
                length += item.toAsn1Object().encodedLength(true);
            }
            encodedLength = length;
        }
        return encodedLength;
    }

    @Override
    public void encode(Asn1Writer writer, boolean withTag) throws IOException {
        // The header needs the contents length first, so every item's length is summed before any
        // item is written.
        writer.writeHeader(0x30, withTag, contentsLength());
        for (Asn1Encodable item : items) {
            item.toAsn1Object().encode(writer, true);
        }
    }

    @Override
    public int encodedLength(boolean withTag) {
        // Same header arithmetic as a primitive: tag 0x30, the length octets, then the summed item
        // lengths.
        return Asn1Writer.primitiveLength(contentsLength(), withTag);
    }

    @Override
    public boolean isConstructed() {
        return true;
    }

    @Override
    public boolean asn1Equals(Asn1Value other) {
        if (!(other instanceof Asn1Reader) || ((Asn1Reader) other).size() != size()) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            // Compared element by element on each item's value, so a wrapper equals its sequence
            // form.
            if (!get(i).toAsn1Object().asn1Equals(((Asn1Reader) other).get(i).toAsn1Object())) {
                return false;
            }
        }
        return true;
    }
}
