package app.install;

/** Met once an init has been stored; the jobs that need the backend's config wait on it. */
public final class InitializedTask extends ScheduledTask {
    public static final String NAME = "TaskInitialized";

    public InitializedTask() {
        super(Logs.DEFAULT, NAME);
    }

    @Override
    public RunInfo createState(JobState state) {
        // Enabled reflects whether an init is stored at creation time.
        return new RunInfo(evaluate(state).enabled, -1L);
    }

    @Override
    public Outcome evaluate(JobState state) {
        PolicyManager initState = state.controller.getInitState();
        // Read under initState's monitor so the check sees a write made under that lock.
        synchronized (initState) {
            return new Outcome(initState.initialized);
        }
    }
}
