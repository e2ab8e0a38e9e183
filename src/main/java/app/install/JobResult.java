package app.install;

/** The result of one job step: what comes next, with the job's data or a delay. */
public final class JobResult {
    public final JobSignal action;
    public final Object data;
    public final long delayMillis;

    public JobResult(JobSignal action, Object data, long delayMillis) {
        this.action = action;
        this.data = data;
        this.delayMillis = delayMillis;
    }

    public static JobResult success(Object data) {
        // -1 means no delay. Only retryAfter and goAsync carry a time.
        return new JobResult(JobSignal.Complete, data, -1L);
    }

    public static JobResult success() {
        return success(null);
    }

    public static JobResult retryAfter(long delayMillis) {
        return new JobResult(JobSignal.GoDelay, null, delayMillis);
    }

    public static JobResult goAsync(long timeoutMillis) {
        // The timeout travels in delayMillis.
        return new JobResult(JobSignal.GoAsync, null, timeoutMillis);
    }

    public static JobResult cancelled() {
        return new JobResult(JobSignal.Cancel, null, -1L);
    }
}
