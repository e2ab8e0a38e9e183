package app.install;

/** What every job step is given: the stored state, this start's config, session and slot, and the runtime. */
public final class JobState {
    public final JobController controller;
    public final InstanceConfig config;
    public final SessionInfo session;
    public final JobSlot slot;
    public final TaskRunner runner;
    public final JobListener listener;
    public final TriggerLog triggers;
    public final DependencyChecker dependencies;

    /**
     * Parts may be null; the re-validation state in JobController.initialize passes null session,
     * triggers and dependencies.
     */
    public JobState(JobController controller, InstanceConfig config, SessionInfo session, JobSlot slot,
                    TaskRunner runner, JobListener listener, TriggerLog triggers, DependencyChecker dependencies) {
        this.controller = controller;
        this.config = config;
        this.session = session;
        this.slot = slot;
        this.runner = runner;
        this.listener = listener;
        this.triggers = triggers;
        this.dependencies = dependencies;
    }
}
