package app.install;

/** A task's re-evaluated state: whether it is met, and when to check again (negative: no re-check). */
public final class RunInfo {
    public final boolean enabled;
    /**
     * A negative value asks for no re-check; otherwise a delay in milliseconds.
     */
    public final long delayMillis;

    public RunInfo(boolean enabled, long delayMillis) {
        this.enabled = enabled;
        this.delayMillis = delayMillis;
    }
}
