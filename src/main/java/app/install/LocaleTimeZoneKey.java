/*
 * Immutable key that combines a time zone, a style number and a locale, with value equality for
 * use in hash lookups.
 */
package app.install;

import java.util.Locale;
import java.util.TimeZone;

public final class LocaleTimeZoneKey {
    public final TimeZone timeZone;
    public final int style;
    public final Locale locale;

    public LocaleTimeZoneKey(TimeZone timeZone, boolean lenient, int style, Locale locale) {
        this.timeZone = timeZone;
        if (lenient) {
            // Lenient keys set the sign bit, so lenient style 2 becomes 0x80000002 and differs
            // from the non-lenient key with style 2.
            this.style = style | Integer.MIN_VALUE;
        } else {
            this.style = style;
        }
        this.locale = locale;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocaleTimeZoneKey)) {
            return false;
        }
        LocaleTimeZoneKey other = (LocaleTimeZoneKey) obj;
        return this.timeZone.equals(other.timeZone) && this.style == other.style && this.locale.equals(other.locale);
    }

    public final int hashCode() {
        // Combines the same three fields that equals compares, using multiply-by-31 steps.
        return (((this.style * 31) + this.locale.hashCode()) * 31) + this.timeZone.hashCode();
    }
}
