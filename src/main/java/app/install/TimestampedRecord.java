/*
 * Record with a type code, kind, flags, serial number, validity window, version, extension and
 * payload. It writes these in a fixed binary layout and renders them as text. writeFields emits
 * the header and writeTo appends the payload. toString formats both dates in UTC and caches the
 * Base64 text of the payload.
 */
package app.install;

import java.io.DataOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.TimeZone;

public final class TimestampedRecord extends Asn1Record {
    public final RecordType code;
    public final byte kind;
    public final byte flags;
    public final long serial;
    public final Date notBefore;
    public final Date notAfter;
    public final int version;
    public final RecordExtension extension;
    public final RecordCategory category;
    public final byte[] data;
    /**
     * Lazily filled by toString, with no locking; a race only recomputes the same Base64 text.
     */
    public transient String cachedText;

    public TimestampedRecord(RecordType code, byte kind, byte flags, long serial, Date notBefore, Date notAfter, int version, RecordExtension extension,
                             byte[] payload) {
        super();
        this.code = code;
        this.kind = kind;
        // The category is derived from the kind byte once, at construction.
        this.category = RecordCategory.forByte(kind);
        this.flags = flags;
        this.serial = serial;
        this.notBefore = notBefore;
        this.notAfter = notAfter;
        this.version = version;
        this.extension = extension;
        this.data = payload;
    }

    @Override
    public final void writeTo(DataOutputStream out) throws IOException {
        this.writeFields(out);
        out.write(this.data);
    }

    public final void writeFields(DataOutputStream out) throws IOException {
        out.writeShort(this.code.getValue());
        out.writeByte(this.kind);
        out.writeByte(this.flags);
        // Only the low 32 bits of the serial are written.
        out.writeInt((int) this.serial);
        // Dates are written as whole seconds since the epoch, so 1,500,000,000,123 ms becomes
        // 1,500,000,000 and the milliseconds are dropped.
        out.writeInt((int) (this.notBefore.getTime() / 1000L));
        out.writeInt((int) (this.notAfter.getTime() / 1000L));
        out.writeShort(this.version);
        // The extension writes itself last, after the fixed-width fields.
        this.extension.writeToStream(out);
    }

    @Override
    public final String toString() {
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe. With
        // UTC set, the epoch prints as 19700101000000.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        TimeZone utc = TimeZone.getTimeZone("UTC");
        dateFormat.setTimeZone(utc);
        StringBuilder sb = new StringBuilder();
        sb.append(this.code).append(' ').append(this.category).append(' ').append(this.flags).append(' ').append(this.serial).append(' ');
        sb.append(dateFormat.format(this.notBefore)).append(' ').append(dateFormat.format(this.notAfter)).append(' ');
        sb.append(this.version).append(' ').append(this.extension).append(". ");
        if (this.cachedText == null) {
            this.cachedText = Base64.getEncoder().encodeToString(this.data);
        }
        sb.append(this.cachedText);
        return sb.toString();
    }
}
