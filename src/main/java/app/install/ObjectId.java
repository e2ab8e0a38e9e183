package app.install;

import java.io.ByteArrayOutputStream;

/** ASN.1 OBJECT IDENTIFIER (tag 6): the dotted form, and its base-128 arcs (the first two as 40*a+b). */
public final class ObjectId extends Asn1Primitive {
    private final String id;

    public ObjectId(String id) {
        super(6, encode(id));
        this.id = id;
    }

    /** Decodes the contents octets of an encoded identifier. */
    public ObjectId(byte[] contents) {
        super(6, contents);
        this.id = decode(contents);
    }

    private static byte[] encode(String id) {
        String[] arcs = id.split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 1; i < arcs.length; i++) {
            // The first two arcs share one value: "1.2.840" gives 40 * 1 + 2 = 42 (0x2A), then 840
            // as 0x86 0x48.
            long arc = Long.parseLong(arcs[i]) + (i == 1 ? 40 * Long.parseLong(arcs[0]) : 0);
            // Starts at the highest 7-bit group that holds a set bit. arc | 1 makes zero take one
            // byte.
            for (int shift = (63 - Long.numberOfLeadingZeros(arc | 1)) / 7 * 7; shift > 0; shift -= 7) {
                // Every group but the last has the high bit set as a continuation flag.
                out.write((int) (arc >>> shift) & 127 | 128);
            }
            out.write((int) arc & 127);
        }
        return out.toByteArray();
    }

    private static String decode(byte[] contents) {
        StringBuilder sb = new StringBuilder();
        long arc = 0;
        for (byte b : contents) {
            arc = arc << 7 | (b & 127);
            // A clear high bit ends an arc.
            if (b >= 0) {
                if (sb.length() == 0) {
                    // Values of 80 and up all belong under first arc 2: 1079 decodes as "2.999".
                    int first = arc < 80 ? (int) (arc / 40) : 2;
                    sb.append(first).append('.').append(arc - 40 * first);
                } else {
                    sb.append('.').append(arc);
                }
                arc = 0;
            }
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object other) {
        // Equality and hashing use the dotted form only.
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
