package app.install;

/** The Play install referrer's connection retries and its timeout in milliseconds. */
public final class RetryConfig {
    private final int retries;
    /**
     * In milliseconds. Neither value is checked for being negative or zero.
     */
    private final long timeout;

    public RetryConfig(int retries, long timeout) {
        this.retries = retries;
        this.timeout = timeout;
    }

    public int retries() {
        return retries;
    }

    public long timeout() {
        return timeout;
    }
}
