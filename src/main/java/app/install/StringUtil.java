package app.install;

/** String helpers. */
public final class StringUtil {
    public static String decode(long id) {
        return StringTable.get(id);
    }

    /** Base32hex (alphabet 0-9A-V) with '=' padding, e.g. {0x0A,0xFF} gives "1BVG====". */
    public static String encodeBytes(byte[] bytes) {
        String alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUV";
        StringBuilder sb = new StringBuilder();
        int buffer = 0;
        int bits = 0;
        for (byte b : bytes) {
            // Only the low bits are read, so the bits shifted out of the int never matter.
            buffer = buffer << 8 | (b & 255);
            bits += 8;
            while (bits >= 5) {
                bits -= 5;
                sb.append(alphabet.charAt(buffer >> bits & 31));
            }
        }
        if (bits > 0) {
            // The 1 to 4 leftover bits are left-aligned into one last character, zero-filled.
            sb.append(alphabet.charAt(buffer << (5 - bits) & 31));
        }
        // Pads to a multiple of 8 characters; empty input gives empty text.
        while (sb.length() % 8 != 0) {
            sb.append('=');
        }
        return sb.toString();
    }
}
