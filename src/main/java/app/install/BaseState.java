package app.install;

/** Base of the state holders; keeps the value it is built with. */
public abstract class BaseState {
    public final int value;

    /**
     * The value is final, so a state holder never changes it.
     */
    public BaseState(int value) {
        this.value = value;
    }
}
