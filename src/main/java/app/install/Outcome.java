package app.install;

/** A task's first evaluation: whether it is met. */
public final class Outcome {
    public final boolean enabled;

    /**
     * Fixed at construction; a later evaluation needs a new Outcome.
     */
    public Outcome(boolean enabled) {
        this.enabled = enabled;
    }
}
