package app.install;

/** A timer action of the executor; kind 2 re-evaluates the tasks and jobs. */
public final class DeferredCall implements DelayedAction {
    public final TaskExecutor executor;
    public final int kind;

    public DeferredCall(TaskExecutor executor, int kind) {
        this.executor = executor;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any other kind does nothing when the timer fires.
        if (kind == 2) {
            executor.update(true);
        }
    }
}
