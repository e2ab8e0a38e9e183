package app.install;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.function.Function;

/**
 * Settings of a property copy: which keys and values pass, how keys are renamed and matched to
 * target properties, how values are converted, and how null values, errors and values already set
 * in the target are treated.
 */
public final class CopySettings {
    /** Transient fields are neither read nor written. */
    public boolean transientSupport = true;
    public boolean ignoreNullValue;
    public boolean ignoreError;
    /** Values already set (non-null) in the target are overwritten. */
    public boolean override = true;
    /** Renames a source key; a null result skips the key. Null means no rename. */
    public Function<String, String> fieldNameEditor;
    public Set<String> ignoredKeys = new HashSet<>();
    /** Source key to target property name. */
    public Map<String, String> fieldMapping = new HashMap<>();
    public boolean ignoreCase;
    /** Keeps a property when it accepts (source field, value). Null keeps all. */
    public BiPredicate<Field, Object> propertyFilter;

    public String editFieldName(String key) {
        return fieldNameEditor == null ? key : fieldNameEditor.apply(key);
    }

    public boolean testKeyFilter(String key) {
        return !ignoredKeys.contains(key);
    }

    /** The target property for a key, after the field mapping; by any case when ignoreCase. */
    public PropertyInfo findPropDesc(Map<?, ?> targetProps, String key) {
        // The mapping is looked up by the key as given, and an unmapped key is its own name.
        String name = fieldMapping.getOrDefault(key, key);
        Object prop = targetProps.get(name);
        // An exact match wins. Otherwise the first entry in map order that matches ignoring case
        // is taken, so two such names are chosen by iteration order.
        if (prop == null && ignoreCase) {
            for (Map.Entry<?, ?> e : targetProps.entrySet()) {
                // String.valueOf lets non-string keys be compared by their text.
                if (name.equalsIgnoreCase(String.valueOf(e.getKey()))) {
                    return (PropertyInfo) e.getValue();
                }
            }
        }
        return (PropertyInfo) prop;
    }

    public boolean testPropertyFilter(Field field, Object value) {
        return propertyFilter == null || propertyFilter.test(field, value);
    }

    /**
     * The value as the target type: unchanged when it already fits (or is null), its text for
     * String, parsed from its text for primitive and boxed types, else unchanged. A failed parse
     * gives null when ignoreError, else throws WrappedException.
     */
    public Object convertField(Type type, Object value) {
        // A type variable or wildcard falls back to Object, which accepts any value.
        Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                : type instanceof Class ? (Class<?>) type : Object.class;
        // Primitives become their wrapper, so isInstance accepts boxed values: int gives Integer.
        Class<?> target = raw.isPrimitive() ? PrimitiveTypes.PRIMITIVE_WRAPPER_MAP.get(raw) : raw;
        if (value == null || target.isInstance(value)) {
            return value;
        }
        if (target == String.class) {
            return String.valueOf(value);
        }
        // Only wrapper types are parsed, and other types get the value unchanged even if it does
        // not fit.
        if (!PrimitiveTypes.PRIMITIVE_WRAPPER_MAP.containsValue(target)) {
            return value;
        }
        // Trimmed, so " 42 " parses as Integer 42.
        String text = String.valueOf(value).trim();
        try {
            // Character takes the first char, and empty text throws into the catch.
            // Boolean.valueOf gives false for any text but "true" in any case.
            return target == Character.class ? (Object) text.charAt(0) : target.getMethod("valueOf", String.class).invoke(null, text);
        } catch (ReflectiveOperationException | RuntimeException e) {
            if (ignoreError) {
                return null;
            }
            // Unwraps the exception that valueOf threw, such as NumberFormatException.
            throw new WrappedException(e instanceof InvocationTargetException ? e.getCause() : e);
        }
    }

    public Object editFieldValue(String fieldName, Object value) {
        return value;
    }
}
