package app.install;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs the tracker's jobs: it attaches the scheduled tasks, starts each job once its dependencies
 * are met, resumes jobs waiting for dependencies, and re-checks finished jobs after each event.
 */
public final class TaskExecutor {
    public final JobState state;
    public final List<BaseJob> jobs;
    public final List<ScheduledTask> tasks;

    public TaskExecutor(JobState state, List<BaseJob> jobs, List<ScheduledTask> tasks) {
        this.state = state;
        this.jobs = jobs;
        this.tasks = tasks;
        // Registers itself in the slot on construction, so jobs can reach the executor through
        // their state.
        state.slot.executor = this;
    }

    /**
     * The tracker's start: loads the stored state, builds the runtime, the jobs with their
     * dependencies and the scheduled tasks, and sets them going.
     */
    public static TaskExecutor launch(Context context, JobListener listener) {
        long now = System.currentTimeMillis();
        // Both times stay at now when the package info cannot be read.
        long installTime = now;
        long lastInstallTime = now;
        try {
            // Flag 0: only the install and update times are read.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            installTime = info.firstInstallTime;
            lastInstallTime = info.lastUpdateTime;
        } catch (Exception e) {
            Logs.DEFAULT.debug("no package info: " + e);
        }
        JobController controller = new JobController(context, installTime, lastInstallTime);
        // The first start copies a session saved by an earlier SDK; the argument less an hour is the default start.
        if (!controller.storage.prefs.getBoolean("sessionRestored", false)) {
            ReferrerStore.restoreSession(context, now, controller.session, controller.installProfile, controller.launchState);
            // Set only after the copy, so if restoreSession throws, the flag stays unset and the
            // copy is tried again on the next start.
            controller.storage.putBoolean("sessionRestored", true);
        }
        TaskRunner runner = new TaskRunner();
        JobSlot slot = new JobSlot(controller, runner, listener);
        long launches = controller.session.launchCount;
        // A stored count of 0 or 1 marks a first session.
        SessionInfo session = new SessionInfo(now, launches <= 1, (int) launches, controller);
        List<String> afterInit = Collections.singletonList(InitializedTask.NAME);
        List<BaseJob> jobs = new ArrayList<>();
        // No dependencies, so this job is met on the first update.
        jobs.add(new InitJob(InitJob.JOB_NAME, Collections.emptyList(), JobQueue.Default, ExecutionMode.Primary, InitJob.LOG));
        jobs.add(new InstallJob(InstallJob.NAME, afterInit, JobQueue.Default, ExecutionMode.Primary, InstallJob.LOG));
        List<BaseJob> installGates = new ArrayList<>();
        installGates.add(new GoogleReferrerJob(GoogleReferrerJob.name, afterInit, JobQueue.Default, ExecutionMode.Primary, GoogleReferrerJob.log));
        installGates.add(new GoogleAppSetIdJob(GoogleAppSetIdJob.NAME, afterInit, JobQueue.Default, ExecutionMode.Primary, GoogleAppSetIdJob.LOG));
        installGates.add(new HuaweiAdIdJob(HuaweiAdIdJob.JOB_NAME, afterInit, JobQueue.Default, ExecutionMode.Primary, HuaweiAdIdJob.LOG));
        installGates.add(new MetaReferrerJob(MetaReferrerJob.referrerName, afterInit, JobQueue.Default, ExecutionMode.Primary, MetaReferrerJob.log));
        // The update compares install data only once this start's referrers and ids are read.
        List<String> afterInstall = new ArrayList<>(Collections.singletonList(InstallJob.NAME));
        for (BaseJob gate : installGates) {
            afterInstall.add(gate.getName());
        }
        // The install job and every gate must all be met before this job starts.
        jobs.add(new UpdateInstallJob(UpdateInstallJob.JOB_NAME, afterInstall, JobQueue.Default, ExecutionMode.Primary, UpdateInstallJob.LOG));
        // Gates come after the update job in the list, and update starts jobs in list order.
        jobs.addAll(installGates);
        InstanceConfig config = new InstanceConfig(now, context, null, false);
        // The same gate list goes to DependencyChecker, so both see the same jobs.
        JobState state = new JobState(controller, config, session, slot, runner, listener, new TriggerLog(), new DependencyChecker(installGates));
        // Runs before the executor is built; the executor's constructor then fills slot.executor.
        controller.initialize(config, slot, runner, listener);
        TaskExecutor executor = new TaskExecutor(state, jobs, Collections.singletonList(new InitializedTask()));
        // start only posts to the worker, so launch does not wait for any job.
        executor.start();
        return executor;
    }

    /** Sets everything going on the worker. */
    public void start() {
        state.runner.post(() -> {
            for (ScheduledTask task : tasks) {
                // Tasks attach on the worker before the first update, so they exist when
                // dependencies are checked.
                task.attach(new AttachContext(state, state.runner, this));
            }
            update(true);
        });
    }

    /**
     * Re-evaluates the tasks, then starts or resumes the jobs whose dependencies are met. A job
     * that ran before starts again only on a re-check (an event or a task's timer).
     */
    public void update(boolean recheck) {
        // Without a re-check, since is the smallest long, which precedes every nanoTime reading.
        update(recheck ? System.nanoTime() : Long.MIN_VALUE);
    }

    /** As update, where a re-check (an event signalled at that System.nanoTime) restarts only jobs that finished before it. */
    void update(long since) {
        for (ScheduledTask task : tasks) {
            // Every pass re-enables all tasks before any job's dependencies are checked.
            task.setEnabled(true);
        }
        for (BaseJob job : jobs) {
            if (!met(job)) {
                continue;
            }
            // A job parked on its dependencies is resumed in place, not started again.
            if (job.getStatus() == JobStatus.RunningWaitForDependencies) {
                job.resume(new JobResult(JobSignal.ResumeWaitForDependencies, null, -1L), JobStatus.RunningWaitForDependencies);
            } else if (!job.isActive() && (!job.hasStarted() || job.finishedBefore(since))) {
                job.start(this, state);
            }
        }
    }

    /** True when every dependency named by the holder is enabled. */
    public boolean met(PropertyHolder holder) {
        // Names are cast to String, so a non-String item throws ClassCastException; an empty list
        // is always met.
        for (Object name : holder.getItems()) {
            PropertyHolder dependency = find((String) name);
            // An unknown name counts as unmet, so a misspelt dependency keeps the job from
            // starting.
            if (dependency == null || !dependency.isEnabled()) {
                return false;
            }
        }
        return true;
    }

    private PropertyHolder find(String name) {
        // Jobs are searched before tasks, so a job wins when a job and a task share a name.
        for (BaseJob job : jobs) {
            if (job.getName().equals(name)) {
                return job;
            }
        }
        for (ScheduledTask task : tasks) {
            if (task.getName().equals(name)) {
                return task;
            }
        }
        return null;
    }
}
