package app.install;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.TreeSet;

/** Encodes a list of record types as the RFC 4034 section 4.1.2 type bitmap. */
public final class RecordEncoder {
    /** One window per high byte of the type numbers, each cut after its last non-zero octet. */
    public static byte[] encode(List<RecordType> types) {
        // The TreeSet sorts and removes duplicates, so windows come out in ascending order and
        // each bit is set once.
        TreeSet<Integer> sorted = new TreeSet<Integer>();
        for (RecordType t : types) {
            sorted.add(t.getValue());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bits = null;
        int window = 0;
        for (int v : sorted) {
            // DLV (32769) starts window 128 with the bit of its low byte 1.
            if (bits == null || v >> 8 != window) {
                writeWindow(out, window, bits);
                window = v >> 8;
                bits = new byte[32];
            }
            // A, NS, RRSIG and NSEC (1, 2, 46, 47) give window 0, length 6 and octets 60 00 00 00
            // 00 03.
            bits[(v & 255) >> 3] |= 0x80 >> (v & 7);
        }
        writeWindow(out, window, bits);
        return out.toByteArray();
    }

    private static void writeWindow(ByteArrayOutputStream out, int window, byte[] bits) {
        // An empty type list writes nothing and returns an empty array.
        if (bits == null) {
            return;
        }
        int len = bits.length;
        // The window always has a bit set, so the length stays at least 1.
        while (bits[len - 1] == 0) {
            len--;
        }
        out.write(window);
        out.write(len);
        out.write(bits, 0, len);
    }
}
