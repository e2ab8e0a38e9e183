package app.install;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** A DNS name, such as "example.com". */
public final class RecordExtension {
    private final String name;

    public RecordExtension(String name) {
        this.name = name;
    }

    /** Writes the wire form: each label with a one-byte length, then a zero byte. */
    public void writeToStream(OutputStream out) throws IOException {
        for (String label : name.split("\\.")) {
            // Empty labels from a leading, trailing or doubled dot are skipped. An empty name
            // writes only the zero byte.
            if (label.isEmpty()) {
                continue;
            }
            // Characters outside US-ASCII are encoded as '?'.
            byte[] bytes = label.getBytes(StandardCharsets.US_ASCII);
            // Only the low eight bits of the length are written.
            out.write(bytes.length);
            out.write(bytes);
        }
        out.write(0);
    }

    /** The dotted name, without a trailing dot. */
    @Override
    public String toString() {
        return name;
    }
}
