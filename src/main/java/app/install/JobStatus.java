package app.install;

/** Where a job is in its run. */
public enum JobStatus {
    /**
     * A cancelled job has no status of its own here.
     */
    Pending, Running, RunningAsync, RunningDelay, RunningWaitForDependencies, Complete
}
