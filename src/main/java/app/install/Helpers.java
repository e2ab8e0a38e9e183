package app.install;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/** Shared helpers of the library files. */
public final class Helpers {
    /** Resolves a type variable against the owner type's (or its superclasses') type arguments; else t. */
    public static Type actualType(Type owner, Type t) {
        // Classes and parameterized types come back unchanged.
        if (!(t instanceof TypeVariable)) {
            return t;
        }
        if (owner instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) owner;
            Class<?> raw = (Class<?>) p.getRawType();
            TypeVariable<?>[] vars = raw.getTypeParameters();
            for (int i = 0; i < vars.length; i++) {
                // Matches by position: the i-th declared parameter binds to the i-th actual
                // argument.
                if (vars[i].equals(t)) {
                    return p.getActualTypeArguments()[i];
                }
            }
            // If this type does not declare t, its generic superclass may bind it through its own
            // arguments.
            return actualType(raw.getGenericSuperclass(), t);
        }
        // A raw class carries no arguments, so only its superclass can bind t. A null owner, such
        // as Object's superclass, ends the search with t.
        return owner instanceof Class ? actualType(((Class<?>) owner).getGenericSuperclass(), t) : t;
    }

    /** Fills each "{}" of the template with the next argument, in order. */
    public static String format(String template, Object... args) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = template.indexOf("{}", from);
            // Arguments beyond the last placeholder are dropped.
            if (at < 0) {
                break;
            }
            sb.append(template, from, at).append(arg);
            from = at + 2;
        }
        // Placeholders left without an argument stay literal; format("{} of {}", 3) gives "3 of
        // {}".
        return sb.append(template, from, template.length()).toString();
    }

    /** Four bytes at off, big-endian. */
    public static int readIntBigEndian(int off, byte[] bytes) {
        // Masks stop sign extension; bytes 00 00 01 02 give 258.
        return (bytes[off] & 0xFF) << 24 | (bytes[off + 1] & 0xFF) << 16 | (bytes[off + 2] & 0xFF) << 8 | bytes[off + 3] & 0xFF;
    }
}
