/*
 * Holds raw bytes made of length-prefixed entries and turns them into display text. writeTo copies
 * the raw bytes back out unchanged. join parses the entries once into an unmodifiable list of
 * UTF-8 strings, joins them with " / ", and caches both results in transient fields. toString
 * quotes the joined text.
 */
package app.install;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class StringListRecord extends Asn1Record {
    public final byte[] raw;
    /**
     * Lazily filled by join, with no locking; concurrent callers may each build it, but they
     * produce the same text.
     */
    public transient String cachedString;
    public transient List parts;

    public StringListRecord(byte[] raw) {
        super();
        this.raw = raw;
    }

    @Override
    public final void writeTo(DataOutputStream out) throws IOException {
        out.write(this.raw);
    }

    /**
     * Example: raw {2, 'a', 'b', 1, 'c'} parses to ["ab", "c"] and joins to "ab / c". An empty raw
     * array gives "".
     */
    public final String join() {
        if (this.cachedString == null) {
            StringBuilder sb = new StringBuilder();
            if (this.parts == null) {
                // Each entry is prefixed with a one-byte length
                ArrayList<byte[]> temp = new ArrayList<byte[]>();
                int i = 0;
                while (i < this.raw.length) {
                    // The length is read as unsigned, so each entry holds 0 to 255 bytes.
                    int tempEntryLen = this.raw[i++] & 255;
                    // If a length runs past the end of raw, copyOfRange pads the entry with zero
                    // bytes rather than throwing, and the loop then ends.
                    byte[] tempEntry = Arrays.copyOfRange(this.raw, i, i + tempEntryLen);
                    temp.add(tempEntry);
                    i += tempEntryLen;
                }
                ArrayList<String> entries = new ArrayList<String>(temp.size());
                for (byte[] entry : temp) {
                    try {
                        entries.add(new String(entry, "UTF-8"));
                    } catch (UnsupportedEncodingException ex) {
                        // UTF-8 support is guaranteed by the Java platform, so this branch is not
                        // expected to run.
                        throw new AssertionError((Object) ex);
                    }
                }
                this.parts = Collections.unmodifiableList(entries);
            }
            Iterator<String> partIterator = this.parts.iterator();
            while (partIterator.hasNext()) {
                String part = partIterator.next();
                sb.append(part);
                // The separator goes only between parts, never after the last one.
                if (!partIterator.hasNext()) continue;
                sb.append(" / ");
            }
            this.cachedString = sb.toString();
        }
        return this.cachedString;
    }

    @Override
    public final String toString() {
        return "\"" + this.join() + "\"";
    }
}
