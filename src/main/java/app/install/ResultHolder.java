package app.install;

/** The outcome of sending a payload. */
public final class ResultHolder {
    public final boolean success;
    /** Delay before the next attempt, in milliseconds. */
    public final long retryDelay;
    public final long durationMillis;
    /**
     * Typed Object, though the constructor only accepts a ResponseBody, or null.
     */
    public final Object payload;
    public final long timestamp;

    public ResultHolder(boolean success, long retryDelay, long durationMillis, ResponseBody payload, long timestamp) {
        this.success = success;
        this.retryDelay = retryDelay;
        this.durationMillis = durationMillis;
        this.payload = payload;
        this.timestamp = timestamp;
    }
}
