package app.install;

/** The queue that a job step or a task callback runs on; every mode runs on the tracker's worker. */
public enum ExecutionMode {
    Primary
}
