/*
 * Holds immutable policy settings: an enabled flag, a jitter ratio, a timeout in seconds, and an
 * optional listener.
 */
package app.install;

public final class PolicyConfig {
    public final EventPayload listener;
    public final boolean enabled;
    public final double jitterRatio;
    public final double timeoutSeconds;

    /**
     * The defaults are enabled, a jitter ratio of 0.25, a 30-second timeout and no listener.
     */
    public PolicyConfig() {
        this(true, 0.25, 30.0, (EventPayload) null);
    }

    public PolicyConfig(boolean enabled, double jitterRatio, double timeoutSeconds, EventPayload listener) {
        this.enabled = enabled;
        this.jitterRatio = jitterRatio;
        this.timeoutSeconds = timeoutSeconds;
        this.listener = listener;
    }
}
