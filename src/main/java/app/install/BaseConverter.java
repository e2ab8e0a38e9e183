package app.install;

import java.io.Serializable;

/** Base of the value converters: convertInternal does a converter's work. */
public abstract class BaseConverter implements Serializable {
    private static final long serialVersionUID = 1L;

    protected abstract Object convertInternal(Object value);

    /** Null for null, else the value's toString. */
    protected String convertToStr(Object value) {
        // Null passes through, so a converter can tell a missing value from the text "null".
        if (value == null) {
            return null;
        }
        return value.toString();
    }
}
