/*
 * Holds the raw content bytes of an ASN.1 UniversalString, tag number 28. It encodes them as a
 * primitive value through Asn1Writer, compares and hashes by content, and prints as "#" followed
 * by hex of the tag, length and content bytes. The length is written in short form below 128 and
 * in long form otherwise.
 */
package app.install;

import java.io.IOException;
import java.util.Arrays;

public final class UniversalString extends Asn1Value {
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    public final byte[] contents;

    public UniversalString(byte[] contents) {
        this.contents = contents;
    }

    /**
     * Writes the low eight bits of value as two uppercase hex digits. Masking with 15 makes
     * sign-extended bytes work: byte 0xC8 arrives as -56 and still prints "C8".
     */
    public static void appendHex(StringBuffer buffer, int value) {
        char[] digits = HEX_DIGITS;
        buffer.append(digits[(value >>> 4) & 15]);
        buffer.append(digits[value & 15]);
    }

    @Override
    public final void encode(Asn1Writer writer, boolean withTag) throws IOException {
        byte[] bytes = this.contents;
        writer.writePrimitive(28, withTag, bytes);
    }

    @Override
    public final int encodedLength(boolean withTag) {
        int length = this.contents.length;
        return Asn1Writer.primitiveLength(length, withTag);
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.contents);
    }

    @Override
    public final boolean asn1Equals(Asn1Value other) {
        if (!(other instanceof UniversalString)) {
            return false;
        }
        byte[] otherContents = ((UniversalString) other).contents;
        if (Arrays.equals(this.contents, otherContents)) {
            return true;
        }
        return false;
    }

    // Renders the DER encoding (tag 0x1C, length, contents) as hex.
    @Override
    public final String toString() {
        byte[] bytes = this.contents;
        int length = bytes.length;
        // Two hex characters per byte of length header and contents, plus 3 for "#1C".
        int capacity = (Asn1Writer.lengthOfLength(length) + length) * 2;
        StringBuffer buffer = new StringBuffer(capacity + 3);
        buffer.append("#1C");
        // Long form, traced for a length of 200: the loop stores 0xC8 at index 4 and stops, the
        // prefix is (5-4)|128 = 0x81 at index 3, and "81C8" is appended.
        if (length >= 128) {
            byte[] lengthBytes = new byte[5];
            int pos = lengthBytes.length;
            int remaining = length;
            do {
                pos--;
                lengthBytes[pos] = (byte) remaining;
                remaining >>>= 8;
            } while (remaining != 0);
            int lengthPrefix = (lengthBytes.length - pos) | 128;
            int i = pos - 1;
            lengthBytes[i] = (byte) lengthPrefix;
            do {
                appendHex(buffer, lengthBytes[i]);
                i++;
            } while (i < lengthBytes.length);
        } else {
            // Short form: a length of 5 is printed as the single byte "05".
            appendHex(buffer, length);
        }
        for (int index = 0; index < length; index++) {
            appendHex(buffer, bytes[index]);
        }
        return buffer.toString();
    }
}
