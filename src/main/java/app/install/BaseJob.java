package app.install;

import java.util.List;

/**
 * A tracker job. The runtime checks isUpToDate, then calls getRetryPolicy, restoreState and
 * execute, handles each step's result, and calls applyResult once at the end.
 */
public abstract class BaseJob implements PropertyHolder {
    public final String name;
    public final List dependencies;
    public final ExecutionMode mode;
    /**
     * Fields read from other threads are guarded by this object's monitor.
     */
    private JobStatus status = JobStatus.Pending;
    private boolean enabled;
    private boolean active;
    private boolean started;
    private long startedAt;
    /**
     * Long.MIN_VALUE, so finishedBefore is true for any time until the first finish.
     */
    private long finishedAt = Long.MIN_VALUE;
    private int delays;
    private RetryPolicy policy;
    private Scheduled timer;
    private TaskExecutor executor;
    private JobState state;

    public BaseJob(String name, List dependencies, JobQueue queue, ExecutionMode mode, TaskContext logger) {
        this.name = name;
        this.dependencies = dependencies;
        this.mode = mode;
    }

    /** True when there is nothing to do: the job is then met without running. */
    public abstract boolean isUpToDate(JobState state);

    public abstract JobResult execute(JobState state, JobSignal signal);

    public abstract RetryPolicy getRetryPolicy(JobState state);

    public abstract void applyResult(JobState state, Object data, boolean success);

    public abstract void restoreState(JobState state);

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final List getItems() {
        return dependencies;
    }

    @Override
    public final synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final synchronized boolean isEnabled() {
        return enabled;
    }

    public final synchronized boolean isActive() {
        return active;
    }

    final synchronized boolean hasStarted() {
        return started;
    }

    /** True when the job last finished before the given System.nanoTime. */
    final synchronized boolean finishedBefore(long time) {
        return finishedAt < time;
    }

    final synchronized JobStatus getStatus() {
        return status;
    }

    /** Seconds since the current run started. */
    public final double elapsed() {
        // Uses wall-clock millis, so 1500 ms gives 1.5, and a clock change during the run shifts
        // it.
        return (System.currentTimeMillis() - startedAt) / 1000.0;
    }

    /** Posts to the worker, where the answer is taken only while the job is still in the expected status. */
    public final void resume(JobResult result, JobStatus expected) {
        state.runner.post(() -> {
            synchronized (this) {
                // A late answer for a step that was cancelled, finished or moved on is dropped.
                if (!active || status != expected) {
                    return;
                }
                // The pending timer is stopped before the step runs again.
                cancelTimer();
                status = JobStatus.Running;
            }
            // A resume signal runs the next step, and any other answer is handled as that step's
            // result.
            handle(result.action.isResume() ? execute(state, result.action) : result);
        });
    }

    /** Starts a run on the worker (the executor calls it there). */
    final void start(TaskExecutor executor, JobState state) {
        this.executor = executor;
        this.state = state;
        synchronized (this) {
            started = true;
        }
        // An up-to-date job is enabled and marked finished without becoming active, so no policy,
        // restore or applyResult happens.
        if (isUpToDate(state)) {
            setEnabled(true);
            synchronized (this) {
                finishedAt = System.nanoTime();
            }
            return;
        }
        // The policy is read once per run, and the delay count restarts below.
        policy = getRetryPolicy(state);
        synchronized (this) {
            active = true;
            status = JobStatus.Running;
            startedAt = System.currentTimeMillis();
            delays = 0;
        }
        // State is restored before the first execute.
        restoreState(state);
        handle(execute(state, JobSignal.Start));
    }

    private void handle(JobResult result) {
        synchronized (this) {
            // Results that arrive after the job stopped are ignored, except Cancel, which still
            // completes it.
            if (!active && result.action != JobSignal.Cancel) {
                return;
            }
            switch (result.action) {
                case GoDelay:
                    // With maxAttempts 3, the first two delays wait and the third ends the run as
                    // failed.
                    if (++delays < policy.maxAttempts) {
                        status = JobStatus.RunningDelay;
                        arm(1, result.delayMillis);
                        return;
                    }
                    break;
                case GoAsync:
                    status = JobStatus.RunningAsync;
                    // An async wait arms the timer without counting against maxAttempts.
                    arm(0, result.delayMillis);
                    return;
                case GoWaitForDependencies:
                    status = JobStatus.RunningWaitForDependencies;
                    // No timer is armed, so the job stays active until it is resumed.
                    return;
                default:
                    break;
            }
            // Every other action ends the run, and only Complete counts as success.
            active = false;
            status = JobStatus.Complete;
        }
        boolean success = result.action == JobSignal.Complete;
        long resetTime = state.controller.getResetTime();
        long finished = System.nanoTime();
        applyResult(state, success ? result.data : null, success);
        // Set after applyResult, so the events that it signals restart this job only when it
        // reset the stored state.
        synchronized (this) {
            finishedAt = state.controller.getResetTime() == resetTime ? System.nanoTime() : finished;
        }
        // Only a successful run enables the job, which is what meets its gate.
        if (success) {
            setEnabled(true);
        }
        // The executor re-evaluates on the worker once this job's state is final.
        state.runner.post(() -> executor.update(false));
    }

    private void arm(int kind, long delayMillis) {
        // kind 1 is used for a delay retry and kind 0 for an async wait.
        timer = state.runner.schedule(mode, new ResumeRunnable(this, kind));
        timer.start(delayMillis);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
