package app.install;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** A timer on the tracker's worker; start arms (or re-arms) it, cancel stops it. */
public final class Scheduled {
    private final ScheduledExecutorService worker;
    private final DelayedAction action;
    private ScheduledFuture<?> future;

    Scheduled(ScheduledExecutorService worker, DelayedAction action) {
        this.worker = worker;
        this.action = action;
    }

    public synchronized void start(long delayMillis) {
        // Cancelling first means a re-arm never leaves two pending runs of the action.
        cancel();
        // A negative delay runs at once; guarded logs a throw the future would otherwise hold
        // unseen.
        future = worker.schedule(TaskRunner.guarded(action::run), Math.max(0L, delayMillis), TimeUnit.MILLISECONDS);
    }

    public synchronized void cancel() {
        if (future != null) {
            // false: a run already in progress finishes rather than being interrupted.
            future.cancel(false);
            future = null;
        }
    }
}
