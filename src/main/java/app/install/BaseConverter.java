package app.install;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.StringJoiner;

/** Base of the value converters: convertInternal does a converter's work. */
public abstract class BaseConverter implements Serializable {
    private static final long serialVersionUID = 1L;

    protected abstract Object convertInternal(Object value);

    /** Null for null, the text of a CharSequence or Character, "[a, b]" for an array, else toString. */
    protected String convertToStr(Object value) {
        if (value == null) {
            return null;
        }
        if (value.getClass().isArray()) {
            StringJoiner items = new StringJoiner(", ", "[", "]");
            for (int i = 0; i < Array.getLength(value); i++) {
                items.add(String.valueOf(Array.get(value, i)));
            }
            return items.toString();
        }
        return value.toString();
    }
}
