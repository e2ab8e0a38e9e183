package app.install;

/** The hash-chain match finder's settings: how many chain links one search follows. */
public final class HcConfig {
    /**
     * Stored as given; this constructor checks no range.
     */
    public final int maxAttempts;

    public HcConfig(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }
}
