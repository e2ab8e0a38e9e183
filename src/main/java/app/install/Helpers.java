package app.install;

/** Shared helpers of the library files. */
public final class Helpers {
    private Helpers() {
    }

    /** Resolves a type variable against the owner type's (or its superclasses') type arguments; else t. */
    public static java.lang.reflect.Type actualType(java.lang.reflect.Type owner, java.lang.reflect.Type t) {
        if (!(t instanceof java.lang.reflect.TypeVariable)) {
            return t;
        }
        if (owner instanceof java.lang.reflect.ParameterizedType) {
            java.lang.reflect.ParameterizedType p = (java.lang.reflect.ParameterizedType) owner;
            Class<?> raw = (Class<?>) p.getRawType();
            java.lang.reflect.TypeVariable<?>[] vars = raw.getTypeParameters();
            for (int i = 0; i < vars.length; i++) {
                if (vars[i].equals(t)) {
                    return p.getActualTypeArguments()[i];
                }
            }
            return actualType(raw.getGenericSuperclass(), t);
        }
        return owner instanceof Class ? actualType(((Class<?>) owner).getGenericSuperclass(), t) : t;
    }

    /** Fills each "{}" of the template with the next argument, in order. */
    public static String format(String template, Object... args) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = template.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            sb.append(template, from, at).append(arg);
            from = at + 2;
        }
        return sb.append(template, from, template.length()).toString();
    }

    /** Four bytes at off, big-endian. */
    public static int readIntBigEndian(int off, byte[] bytes) {
        return (bytes[off] & 0xFF) << 24 | (bytes[off + 1] & 0xFF) << 16 | (bytes[off + 2] & 0xFF) << 8 | bytes[off + 3] & 0xFF;
    }
}
