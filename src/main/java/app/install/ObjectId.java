package app.install;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** ASN.1 OBJECT IDENTIFIER (tag 6): the dotted form, and its base-128 arcs (the first two as 40*a+b). */
public final class ObjectId extends Asn1Value {
    private final String id;
    private final byte[] contents;

    public ObjectId(String id) {
        this.id = id;
        String[] arcs = id.split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 1; i < arcs.length; i++) {
            long arc = Long.parseLong(arcs[i]) + (i == 1 ? 40 * Long.parseLong(arcs[0]) : 0);
            for (int shift = (63 - Long.numberOfLeadingZeros(arc | 1)) / 7 * 7; shift > 0; shift -= 7) {
                out.write((int) (arc >>> shift) & 127 | 128);
            }
            out.write((int) arc & 127);
        }
        this.contents = out.toByteArray();
    }

    /** Decodes the contents octets of an encoded identifier. */
    public ObjectId(byte[] contents) {
        this.contents = contents;
        StringBuilder sb = new StringBuilder();
        long arc = 0;
        for (byte b : contents) {
            arc = arc << 7 | (b & 127);
            if (b >= 0) {
                if (sb.length() == 0) {
                    int first = arc < 80 ? (int) (arc / 40) : 2;
                    sb.append(first).append('.').append(arc - 40 * first);
                } else {
                    sb.append('.').append(arc);
                }
                arc = 0;
            }
        }
        this.id = sb.toString();
    }

    @Override
    public void encode(Asn1Writer writer, boolean withTag) throws IOException {
        writer.writePrimitive(6, withTag, contents);
    }

    @Override
    public int encodedLength(boolean withTag) {
        return Asn1Writer.primitiveLength(contents.length, withTag);
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public boolean asn1Equals(Asn1Value other) {
        return equals(other);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ObjectId && id.equals(((ObjectId) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
