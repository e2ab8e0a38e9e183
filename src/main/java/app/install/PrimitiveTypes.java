package app.install;

import java.util.Map;

/** The eight primitive types and their wrapper classes. */
public final class PrimitiveTypes {
    /**
     * The map is immutable; a non-primitive class looks up to null.
     */
    public static final Map<Class<?>, Class<?>> PRIMITIVE_WRAPPER_MAP = Map.of(
            boolean.class, Boolean.class, byte.class, Byte.class, char.class, Character.class,
            double.class, Double.class, float.class, Float.class, int.class, Integer.class,
            long.class, Long.class, short.class, Short.class);
}
