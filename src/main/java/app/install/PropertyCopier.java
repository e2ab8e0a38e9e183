package app.install;

import java.lang.reflect.Type;

/**
 * One copy from a source (a bean or a map) into a target bean, under its settings. The target's
 * generic type resolves fields typed by a type variable.
 */
public final class PropertyCopier {
    public final Object source;
    public final Object target;
    public final Type targetType;
    public final CopySettings options;

    /**
     * Stores the four values as given; nothing is checked or copied.
     */
    public PropertyCopier(Object source, Object target, Type targetType, CopySettings options) {
        this.source = source;
        this.target = target;
        this.targetType = targetType;
        this.options = options;
    }
}
