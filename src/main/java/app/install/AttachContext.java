package app.install;

/** What a scheduled task is attached to: the job state, the runner and the executor. */
public final class AttachContext {
    public final JobState jobState;
    public final TaskRunner runner;
    public final TaskExecutor executor;

    /**
     * The three fields are final, so an attached task keeps the same ones throughout.
     */
    public AttachContext(JobState jobState, TaskRunner runner, TaskExecutor executor) {
        this.jobState = jobState;
        this.runner = runner;
        this.executor = executor;
    }
}
