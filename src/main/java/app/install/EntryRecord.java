/*
 * Models one record with a type byte, flags, a size, a payload, a salt and a list of items, and
 * writes it in a fixed binary layout. The items are encoded once, in the constructor, and writeTo
 * emits those cached bytes after the other fields. toString gives a space-separated text form.
 */
package app.install;

import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

public final class EntryRecord extends Asn1Record {
    public static final HashMap cache = new HashMap();
    public final byte typeCode;
    public final EntryType type;
    public final byte flags;
    public final int size;
    public final byte[] payload;
    public final byte[] salt;
    public final ArrayList items;
    /**
     * Built once from items in the constructor, so later changes to the items list reach toString
     * but never writeTo.
     */
    public final byte[] encoded;

    public EntryRecord(byte typeCode, byte flags, int size, byte[] payload,
                       byte[] salt, ArrayList items) {
        super();
        this.typeCode = typeCode;
        this.type = EntryType.forByte(typeCode);
        this.flags = flags;
        this.size = size;
        this.payload = payload;
        this.salt = salt;
        this.items = items;
        this.encoded = RecordEncoder.encode(items);
    }

    @Override
    public final void writeTo(DataOutputStream out) throws IOException {
        // Layout is type byte, flags byte, size as a 16-bit short, a one-byte payload length, the
        // payload, a one-byte salt length, the salt, then the encoded items.
        out.writeByte(typeCode);
        out.writeByte(flags);
        out.writeShort(size);
        // writeByte keeps only the low eight bits, so the length prefixes match only for payload
        // and salt arrays of at most 255 bytes.
        out.writeByte(payload.length);
        out.write(payload);
        out.writeByte(salt.length);
        out.write(salt);
        out.write(encoded);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(type).append(' ').append(flags).append(' ');
        sb.append(size).append(' ');
        // The payload is read as an unsigned big-endian number, so leading zero bytes vanish:
        // {0x00, 0x0A} prints "A", and an empty payload prints "-".
        sb.append(payload.length == 0
                ? "-"
                : new BigInteger(1, payload).toString(16).toUpperCase())
                .append(' ').append(StringUtil.encodeBytes(salt));
        for (Object o : items) {
            sb.append(' ');
            sb.append(o);
        }
        return sb.toString();
    }
}
