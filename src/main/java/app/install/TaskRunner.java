package app.install;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** The tracker's one worker thread: it runs job steps, timers and listener calls in order. */
public final class TaskRunner {
    /**
     * A single thread runs everything in submission order, so steps never run at the same time.
     */
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "app.install.tracker");
        // Daemon, so the worker does not keep the process alive.
        thread.setDaemon(true);
        return thread;
    });

    public Scheduled schedule(ExecutionMode mode, DelayedAction action) {
        return new Scheduled(worker, action);
    }

    public void post(Runnable runnable) {
        worker.execute(guarded(runnable));
    }

    /** Logs what a task throws, so that one failing step does not pass unseen. */
    static Runnable guarded(Runnable runnable) {
        return () -> {
            try {
                // Throwable is caught, so a failure is logged instead of reaching the executor or
                // being lost.
                runnable.run();
            } catch (Throwable t) {
                Logs.DEFAULT.debug("task failed: " + t);
            }
        };
    }
}
