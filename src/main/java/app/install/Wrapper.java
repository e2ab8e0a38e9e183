/*
 * Abstract holder of one Node, whose string form is the Node's own string form.
 */
package app.install;

public abstract class Wrapper {
    public final Node value;

    public Wrapper(Node value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return this.value.toString();
    }
}
