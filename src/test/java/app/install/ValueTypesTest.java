package app.install;

import static org.junit.Assert.*;

import java.io.IOException;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Supplier;
import org.junit.Test;

public class ValueTypesTest {
    /**
     * Its generic interface, Supplier<String>, shows up in toString below.
     */
    static class TextLambda extends AbstractLambda implements Supplier<String> {
        TextLambda() {
            super(0);
        }

        @Override
        public String get() {
            return "";
        }
    }

    @Test
    public void eventPayloadLeavesOutNullFieldsAndNestsDetails() {
        JsonMap details = JsonMap.empty();
        details.putString("k", "v");
        JsonMap json = new EventPayload(true, null, details).toJson();
        // The null field is left out: two entries with details, one without.
        assertEquals(2, json.length());
        assertEquals(details, json.getValue(StringTable.get(-109476788576842L)));
        assertEquals(1, new EventPayload(false, null, null).toJson().length());
    }

    @Test
    public void rangesAndKeysCompareByValue() {
        IntInterval range = new IntInterval(1, 3, 1);
        assertEquals("1..3", range.toString());
        // 31 × 1 + 3 = 34. A start above the end collapses to EMPTY, whose hash is -1.
        assertEquals(34, range.hashCode());
        assertNotEquals(new IntInterval(1, 4, 1), range);
        assertEquals(IntInterval.EMPTY, new IntInterval(5, 2, 1));
        assertEquals(-1, IntInterval.EMPTY.hashCode());
        // With step 4 from 1, the values are 1, 5 and 9, so the last is 9, not 10.
        assertEquals(9, new IntInterval(1, 10, 4).last);

        assertEquals(new IntKey(5), new IntKey(5));
        assertNotEquals(new IntKey(5), 5);

        LocaleTimeZoneKey key = new LocaleTimeZoneKey(TimeZone.getTimeZone("UTC"), true, 2, Locale.US);
        // The true flag sets the top bit: 0x80000000 | 2.
        assertEquals(0x80000002, key.style);
        assertEquals(key, new LocaleTimeZoneKey(TimeZone.getTimeZone("UTC"), true, 2, Locale.US));
        assertNotEquals(key, new LocaleTimeZoneKey(TimeZone.getTimeZone("UTC"), false, 2, Locale.US));
    }

    @Test
    public void exceptionsFormatTheirMessages() {
        IOException cause = new IOException("boom");
        WrappedException wrapped = new WrappedException(cause);
        assertEquals("IOException: boom", wrapped.getMessage());
        assertSame(cause, wrapped.getCause());
        // Placeholders are filled in order. A third {} without an argument stays as written.
        assertEquals("a 1 b x {}", new WrappedException("a {} b {} {}", 1, "x").getMessage());
    }

    @Test
    public void textsAndQueries() {
        assertEquals("java.util.function.Supplier<java.lang.String>", new TextLambda().toString());

        TextBytes text = new TextBytes(4, "hi".getBytes());
        assertEquals("hi", text.toStringBuilder().toString());

        InstantTemporalQuery query = new InstantTemporalQuery();
        assertEquals(Instant.parse("2020-01-01T00:00:00Z"), query.queryFrom(ZonedDateTime.of(2020, 1, 1, 0, 0, 0, 0, ZoneOffset.UTC)));
        // A LocalDate carries no instant, so the query throws DateTimeException.
        assertThrows(DateTimeException.class, () -> query.queryFrom(LocalDate.of(2020, 1, 1)));

        // A wrapper around null throws NullPointerException from toString.
        assertThrows(NullPointerException.class, () -> new Wrapper(null) {
        }.toString());
    }
}
