package app.install;

import java.nio.charset.StandardCharsets;

/** String and byte helpers of the job files. */
public final class ObfStrings {
    public static String decrypt(long id) {
        return StringTable.get(id);
    }

    /** The bytes as UTF-8 text, in a new builder on every call. */
    public static StringBuilder decode(byte[] bytes) {
        // Malformed UTF-8 becomes the replacement character rather than throwing.
        return new StringBuilder(new String(bytes, StandardCharsets.UTF_8));
    }
}
