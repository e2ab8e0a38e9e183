package app.install;

/** A reference to one value. */
public final class ValueRef {
    public final Object value;

    public ValueRef(Object value) {
        // The reference is kept as given; null is accepted.
        this.value = value;
    }
}
