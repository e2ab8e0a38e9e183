package app.install;

import java.util.Arrays;

/** ASN.1 BIT STRING (tag 3): a count of unused bits in the last byte, then the bits. */
public final class BitString extends Asn1Primitive {
    public BitString(byte[] contents) {
        super(3, contents);
    }

    /** The bits, with the unused ones cleared. */
    public byte[] getBytes() {
        byte[] bytes = Arrays.copyOfRange(contents, 1, contents.length);
        if (bytes.length > 0) {
            // contents[0] counts the unused low bits: with 3 unused, the mask 0xF8 clears them.
            bytes[bytes.length - 1] &= 0xFF << contents[0];
        }
        return bytes;
    }

    /** The bytes of a bit string that fills whole bytes. */
    public byte[] getOctets() {
        // Any unused bits mean the data is not whole bytes, so this throws.
        if (contents[0] != 0) {
            throw new IllegalStateException("attempt to get non-octet aligned data from BIT STRING");
        }
        return Arrays.copyOfRange(contents, 1, contents.length);
    }
}
