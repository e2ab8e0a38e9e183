package app.install;

import org.json.JSONArray;
import org.json.JSONObject;

/** Conversions between org.json values and the app's JSON types. */
public final class TypeUtil {
    /** org.json value to app value: objects become JsonMap, arrays JsonList, JSON null null. */
    public static Object fromJson(Object raw) {
        if (raw instanceof JSONObject) {
            return new JsonMap((JSONObject) raw);
        }
        if (raw instanceof JSONArray) {
            return new JsonList((JSONArray) raw);
        }
        // JSONObject.NULL becomes Java null; strings, numbers and booleans pass through unchanged.
        return raw == JSONObject.NULL ? null : raw;
    }

    /** App value to org.json value; null stays null, so a map leaves an absent value out. */
    public static Object toJson(Object value) {
        if (value instanceof JsonMap) {
            // Gives the wrapped org.json object itself, so changes show through both.
            return ((JsonMap) value).json;
        }
        if (value instanceof JsonList) {
            return ((JsonList) value).json;
        }
        if (value instanceof TypedValue) {
            // Unwraps recursively, so nested TypedValues reduce to the innermost value.
            return toJson(((TypedValue) value).value);
        }
        return value;
    }

    public static JsonValue asObject(Object value) {
        // Only a JsonMap passes; a list or anything else gives null.
        return value instanceof JsonMap ? (JsonMap) value : null;
    }

    public static Boolean asBoolean(Object value, Boolean defaultValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Only the exact lower-case texts convert; "TRUE" gives the default.
        if ("true".equals(value)) {
            return true;
        }
        if ("false".equals(value)) {
            return false;
        }
        return defaultValue;
    }

    public static Double asDouble(Object value, Double defaultValue) {
        Number number = asNumber(value);
        return number == null ? defaultValue : number.doubleValue();
    }

    public static Long asLong(Object value, Long defaultValue) {
        Number number = asNumber(value);
        // Fractions truncate toward zero: the text "2.9" gives 2.
        return number == null ? defaultValue : number.longValue();
    }

    public static Integer asInteger(Object value) {
        Number number = asNumber(value);
        return number == null ? null : number.intValue();
    }

    public static String asString(Object value) {
        // Numbers and booleans become text; maps, lists and null give null.
        return value instanceof String || value instanceof Number || value instanceof Boolean ? String.valueOf(value) : null;
    }

    /** The value as a list; a value that is no list is wrapped in one only when wrapNonArray is set. */
    public static JsonList asList(Object value, boolean wrapNonArray) {
        if (value instanceof JsonList) {
            return (JsonList) value;
        }
        // The wrapped value is converted back to org.json form before it is put.
        return value != null && wrapNonArray ? new JsonList(new JSONArray().put(toJson(value))) : null;
    }

    /** Equal values; numbers compare by value whatever their boxed type. */
    public static boolean equal(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            // Compared as doubles, so Integer 1 and Double 1.0 are equal.
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    private static Number asNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        try {
            // Double.valueOf trims surrounding whitespace and accepts forms like "1e3"; text that
            // does not parse gives null.
            return value instanceof String ? Double.valueOf((String) value) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Not null and not all blank. */
    public static boolean hasText(String text) {
        // Whitespace-only text counts as having none.
        return text != null && !text.isBlank();
    }
}
