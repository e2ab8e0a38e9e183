package app.install;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

/**
 * One bean property: its field, with an optional getter and setter that are used before the
 * field.
 */
public final class PropertyInfo {
    public final Field field;
    public final Method getter;
    public final Method setter;

    public PropertyInfo(Field field, Method getter, Method setter) {
        this.field = field;
        this.getter = getter;
        this.setter = setter;
        // Made accessible up front so that private fields can be read and written. Readability
        // below still follows the modifiers.
        field.setAccessible(true);
    }

    /** A getter or a public field; with transientSupport, a transient field is not readable. */
    public boolean isReadable(boolean transientSupport) {
        int mod = field.getModifiers();
        // A private field with no getter is not readable even though it is accessible.
        return !(transientSupport && Modifier.isTransient(mod)) && (getter != null || Modifier.isPublic(mod));
    }

    /** A setter or a non-final field; with transientSupport, a transient field is not writable. */
    public boolean isWritable(boolean transientSupport) {
        int mod = field.getModifiers();
        return !(transientSupport && Modifier.isTransient(mod)) && (setter != null || !Modifier.isFinal(mod));
    }

    public Object getValue(Object bean) {
        try {
            return getter != null ? getter.invoke(bean) : field.get(bean);
        } catch (ReflectiveOperationException e) {
            // A getter's own exception is unwrapped before it is wrapped, so callers see its real
            // cause.
            throw new WrappedException(e instanceof InvocationTargetException ? e.getCause() : e);
        }
    }

    public Type getFieldType() {
        return field.getGenericType();
    }

    /**
     * Skips a null value when ignoreNull, and a target whose value is already non-null unless
     * override. A failed write throws WrappedException unless ignoreError.
     */
    public void setValue(Object bean, Object value, boolean ignoreNull, boolean ignoreError, boolean override) {
        // Without override the current value is read through the getter first. A primitive field
        // always reads non-null, so it is only written with override.
        if ((value == null && ignoreNull) || (!override && getValue(bean) != null)) {
            return;
        }
        try {
            if (setter != null) {
                setter.invoke(bean, value);
            } else {
                field.set(bean, value);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            if (!ignoreError) {
                throw new WrappedException(e instanceof InvocationTargetException ? e.getCause() : e);
            }
        }
    }
}
