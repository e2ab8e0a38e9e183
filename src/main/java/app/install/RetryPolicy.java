package app.install;

/** How many delayed retries one run of a job may take before it gives up. */
public final class RetryPolicy {
    public final int maxAttempts;

    public RetryPolicy(int maxAttempts) {
        // Stored unchecked; zero or a negative count is not refused here.
        this.maxAttempts = maxAttempts;
    }
}
