package app.install;

import static org.junit.Assert.*;

import org.junit.Test;

public class JsonMapTest {
    @Test
    public void buildsParsesAndCopiesNestedMaps() {
        JsonMap inner = JsonMap.empty();
        inner.putString("name", "x");
        JsonMap map = JsonMap.empty();
        map.putWrapper("inner", inner);
        map.putLong("n", 7L);
        map.putBoolean("b", true);

        // toString output parses back to an equal map with the same hash.
        JsonMap parsed = JsonMap.parse(map.toString(), false);
        assertEquals(map, parsed);
        assertEquals(map.hashCode(), parsed.hashCode());
        assertEquals("x", ((JsonMap) parsed.optObject("inner", false)).optString("name", null));
        assertEquals(Long.valueOf(7), parsed.optLong("n", 0L));
        // The value comes first and the key second. A plain int and a TypedValue of 7L both match
        // the stored 7.
        assertTrue(parsed.isEqualAt(7, "n"));
        assertTrue(parsed.isEqualAt(new TypedValue(7L), "n"));

        // Keys added to the copy do not appear in the original.
        JsonMap copy = map.copy();
        copy.putString("extra", "y");
        assertFalse(map.has("extra"));
        // Pretty output indents by two spaces.
        assertTrue(map.toPrettyString().contains("\n  \"b\": true"));
    }

    @Test
    public void parseToleratesOnlyWhenAsked() {
        // Malformed text gives null unless tolerance is asked for, and then an empty map.
        assertNull(JsonMap.parse("{oops", false));
        assertEquals(0, JsonMap.parse("{oops", true).length());
    }

    @Test
    public void putTakesValueBeforeKey() {
        JsonMap map = JsonMap.empty();
        // The put methods take the value first and the key second.
        map.putValue("v", "k");
        map.putInt(3, "i");
        map.putDouble(1.5, "d");
        assertEquals("v", map.optString("k", null));
        assertEquals(Integer.valueOf(3), map.optInteger("i", null));
        assertEquals(1.5, map.optDouble("d", null), 0);
    }

    @Test
    public void optionalReadsFallBack() {
        JsonMap map = JsonMap.parse("{\"s\":\"text\",\"list\":[1,2],\"one\":5}", false);
        // A value of the wrong type falls back to the default just like a missing one.
        assertEquals(Integer.valueOf(9), map.optInteger("s", 9));
        assertEquals(Integer.valueOf(9), map.optInteger("missing", 9));
        assertEquals(Boolean.TRUE, map.optBoolean("missing", true));
        assertNull(map.optObject("s", false));
        // With true, a non-object value gives an empty map instead of null.
        assertEquals(0, ((JsonMap) map.optObject("s", true)).length());
        assertEquals(2, map.optArray("list", false).json.length());
        assertNull(map.optArray("one", false));
        // With true, a single value is wrapped in a one-element array.
        assertEquals(1, map.optArray("one", true).json.length());
    }

    @Test
    public void putAllSkipsNullsAndOverwrites() {
        JsonMap target = JsonMap.parse("{\"a\":1,\"b\":2}", false);
        JsonMap source = JsonMap.parse("{\"b\":3,\"c\":null}", false);
        // putAll overwrites existing keys and skips null values.
        target.putAll(source);
        assertEquals(Integer.valueOf(3), target.optInteger("b", null));
        assertFalse(target.has("c"));
        // remove reports whether the key was present.
        assertTrue(target.remove("a"));
        assertFalse(target.remove("a"));
    }

    @Test
    public void nullValueLeavesDistinctMapsUnequal() {
        // Maps holding a null value are unequal even with the same content, but a map still equals
        // itself and empty maps are equal.
        JsonMap a = JsonMap.parse("{\"k\":null}", false);
        JsonMap b = JsonMap.parse("{\"k\":null}", false);
        assertNotEquals(a, b);
        assertEquals(a, a);
        assertEquals(JsonMap.empty(), JsonMap.empty());
        assertNotEquals(JsonMap.parse("{\"k\":1}", false), JsonMap.parse("{\"k\":2}", false));
    }
}
