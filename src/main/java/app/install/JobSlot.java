package app.install;

/** The data-point slot of a start: events go through it, and it says which data may be gathered. */
public final class JobSlot {
    private final Object lock = new Object();
    private final JobController controller;
    private final TaskRunner runner;
    private final JobListener listener;
    private final IdentifierStore identifiers = new IdentifierStore();
    private final InstallData installData = new InstallData();
    /**
     * Null until set, so until then a signal reaches only the listener.
     */
    TaskExecutor executor;

    public JobSlot(JobController controller, TaskRunner runner, JobListener listener) {
        this.controller = controller;
        this.runner = runner;
        this.listener = listener;
        // Starts from the stored referrers so payloads of this start carry them before new ones
        // arrive.
        installData.googleReferrer = controller.installState().googleReferrer;
        installData.metaReferrer = controller.installState().metaReferrer;
    }

    /** Tells the listener and re-checks every task and job on the worker, never inline. */
    public void signal(Consent event) {
        // Taken at the signal, not when the worker runs, so update sees when the event happened.
        long at = System.nanoTime();
        runner.post(() -> {
            listener.onEvent(event);
            // Without an executor only the listener is told.
            if (executor != null) {
                executor.update(at);
            }
        });
    }

    /** Held while data points are gathered. */
    public Object getLock() {
        return lock;
    }

    /** Data may be gathered for any payload unless the user declined consent and the config restricts it. */
    public boolean isAllowed(Permission type, String key) {
        // The answer is the same for every type and key: only consent and the config decide.
        return controller.getConsent().getStatus() != ConsentStatus.DECLINED
                || !controller.getInitState().getConfig().privacy.consent.restricted;
    }

    public IdentifierStore getIdentifiers() {
        return identifiers;
    }

    /** The install referrers, starting from the stored ones. */
    public InstallData installData() {
        return installData;
    }
}
