package app.install;

/** Wraps a JSON value so that it is compared and stored in its typed form. */
public final class TypedValue implements TypedElement {
    public final Object value;

    public TypedValue(Object value) {
        this.value = value;
    }

    public static TypedValue from(Object value) {
        return new TypedValue(value);
    }

    @Override
    public boolean equals(Object other) {
        // Uses TypeUtil.equal, so numbers of different boxed types can be equal.
        return other instanceof TypedValue && TypeUtil.equal(value, ((TypedValue) other).value);
    }

    @Override
    public int hashCode() {
        return String.valueOf(value).hashCode();
    }
}
