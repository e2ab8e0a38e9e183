package app.install;

/** What a scheduled task is attached to: the job state, the runner and the executor. */
public final class AttachContext {
    public final Object jobState;
    public final Object dispatcher;
    public final Object executor;

    public AttachContext(JobState jobState, TaskRunner dispatcher, TaskExecutor executor) {
        this.jobState = jobState;
        this.dispatcher = dispatcher;
        this.executor = executor;
    }
}
