package app.install;

import java.io.IOException;
import java.io.OutputStream;

/** Writes DER: a one-byte tag, the definite length, then the contents. */
public final class Asn1Writer {
    private final OutputStream out;

    public Asn1Writer(OutputStream out) {
        this.out = out;
    }

    public void writePrimitive(int tag, boolean withTag, byte[] contents) throws IOException {
        writeHeader(tag, withTag, contents.length);
        out.write(contents);
    }

    /** Tag (only if withTag), then the length: short form below 128, else 0x80 + count, big-endian. */
    public void writeHeader(int tag, boolean withTag, int length) throws IOException {
        if (withTag) {
            out.write(tag);
        }
        // count is the number of length bytes after the first, and zero means short form.
        int count = lengthOfLength(length) - 1;
        if (count == 0) {
            out.write(length);
            return;
        }
        out.write(0x80 | count);
        // Big-endian, so a length of 300 is written 0x82 0x01 0x2C.
        for (int shift = (count - 1) * 8; shift >= 0; shift -= 8) {
            out.write(length >>> shift);
        }
    }

    /**
     * All length octets: 1 below 128, else 1 plus the bytes of n. For example, 200 gives 2 and 300
     * gives 3.
     */
    public static int lengthOfLength(int n) {
        if (n < 128) {
            return 1;
        }
        int count = 1;
        for (int v = n; v != 0; v >>>= 8) {
            count++;
        }
        return count;
    }

    public static int primitiveLength(int n, boolean withTag) {
        return (withTag ? 1 : 0) + lengthOfLength(n) + n;
    }
}
