package app.install;

import java.lang.reflect.Field;

/** Property names of fields. */
public final class FieldNames {
    /** The field's own name. */
    public static String of(Field field) {
        return field.getName();
    }
}
