/*
 * Runs an install job around a pending UpdateRecord kept in InstallState. execute reuses the
 * pending record or builds a new Payload, prepares it and stores it as pending. It then returns a
 * pair of null and the record when manual mode or an invalid payload rules out installing, waits
 * on unmet dependencies, retries with a delay on failure, and otherwise returns the pair of
 * outcome and record. applyResult turns a null outcome into a failed state and a real outcome into
 * a success. Either way it raises the attempt count, stores a report built from the record and
 * count, and clears the pending record. restoreState resets the per-run attempt number.
 */
package app.install;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class InstallJob extends BaseJob {
    public static final String NAME;
    public static final TaskContext LOG;
    /**
     * Attempt number given to the installer; restoreState sets it to 1 and each failed install raises
     * it.
     */
    public int attempt;

    static {
        NAME = "JobInstall";
        LoggerFactory root = Util.getLoggerFactory();
        LOG = Loggers.create(root, root, Util.decode(-118109672841802L), "JobInstall");
    }

    public InstallJob(String name, List dependencies, JobQueue queue, ExecutionMode mode, TaskContext logger) {
        super(name, dependencies, queue, mode, logger);
    }

    @Override
    public final void applyResult(JobState context, Object obj, boolean success) {
        Pair pair = (Pair) obj;
        // Unsuccessful results and a null pair change nothing.
        if (success && pair != null) {
            // A null first element means no install ran, as in manual mode or with an invalid
            // payload, and it is recorded as a failure.
            if (pair.first == null) {
                context.controller.installState().setFailed(true);
                JobController store = context.controller;
                store.installState().setLastAttemptTime(System.currentTimeMillis());
                InstallState counter = store.installState();
                InstallState current = store.installState();
                long attempts;
                synchronized (current) {
                    attempts = current.attemptCount;
                }
                // The count is read under the state's lock and written back raised by one; the
                // report then reads it again, so a count of 2 becomes 3 and the report carries 3.
                counter.setAttemptCount(attempts + 1);
                InstallState reportTarget = store.installState();
                UpdateRecord record = (UpdateRecord) pair.second;
                InstallState latest = store.installState();
                long count;
                synchronized (latest) {
                    count = latest.attemptCount;
                }
                reportTarget.setReport(InstallReport.of(record, count, store.getInitState().getConfig().install.manual));
                // Clearing the pending record makes the next execute build a fresh Payload instead
                // of reusing this one.
                store.installState().setPending(null);
                Util.info(LOG, Util.decode(-118856997151306L) + TimeFormat.format(context.config.timestamp) + Util.decode(-118951486431818L));
                LOG.log(Util.decode(-119157644862026L));
                return;
            }
            InstanceConfig config = context.config;
            boolean hasSyncService = config.syncService != null;
            JobController jobStore = context.controller;
            // Sync state is reset only when a sync service exists, sync is enabled in both the
            // instance and init config, and items are pending.
            if (hasSyncService && config.syncEnabled && jobStore.getInitState().getConfig().sync.enabled && jobStore.syncState().pendingCount() > 0) {
                LOG.log(Util.decode(-119269314011722L));
                jobStore.syncState().reset();
            }
            jobStore.installState().setFailed(false);
            jobStore.installState().setLastAttemptTime(System.currentTimeMillis());
            InstallState counter = jobStore.installState();
            InstallState current = jobStore.installState();
            long attempts;
            synchronized (current) {
                attempts = current.attemptCount;
            }
            counter.setAttemptCount(attempts + 1);
            InstallState reportTarget = jobStore.installState();
            UpdateRecord record = (UpdateRecord) pair.second;
            InstallState latest = jobStore.installState();
            long count;
            synchronized (latest) {
                count = latest.attemptCount;
            }
            reportTarget.setReport(InstallReport.of(record, count, jobStore.getInitState().getConfig().install.manual));
            jobStore.installState().setPending(null);
            // The outcome's duration in milliseconds is divided by 1000.0 for seconds, so 2500 is
            // logged as 2.5.
            Util.info(LOG, Util.decode(-119479767409226L) + TimeFormat.format(config.timestamp) + Util.decode(-119574256689738L) + ((ResultHolder) pair.first).durationMillis / 1000.0 + Util.decode(-119733170479690L));
        }
    }

    @Override
    public final boolean isUpToDate(JobState context) {
        boolean failed;
        boolean hasUpdate = context.controller.installState().hasUpdate();
        JobController store = context.controller;
        InstallState state = store.installState();
        synchronized (state) {
            failed = state.failed;
        }
        // Up to date once an update was processed without failing; a failed one counts as done
        // only in manual mode or when an Install trigger has fired.
        if (!hasUpdate || failed) {
            if (hasUpdate && failed) {
                boolean manual = store.getInitState().getConfig().install.manual;
                TriggerLog triggers = context.triggers;
                ArrayList fired;
                synchronized (triggers) {
                    fired = triggers.fired;
                }
                // The fired list is read under the trigger log's lock; the contains check runs
                // after the lock is released.
                boolean triggered = fired.contains(Permission.Install);
                if (manual || triggered) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final RetryPolicy getRetryPolicy(JobState context) {
        return new RetryPolicy(20);
    }

    @Override
    public final JobResult execute(JobState context, JobSignal signal) {
        InstallState state = context.controller.installState();
        UpdateRecord record;
        synchronized (state) {
            // A pending record left by an earlier run is reused, so a retry or a dependency wait
            // executes the same payload again.
            record = state.pending;
        }
        if (record == null) {
            Permission type = Permission.Install;
            long timestamp = context.config.timestamp;
            long firstInstall = context.controller.getInstallHistory().getInstallTime();
            // This value is replaced below by the chosen reference time. For example, a last
            // install 10 days ago is used as is; with a last install 40 days ago and a config
            // timestamp 5 days ago the timestamp is used; when both are older the current time
            // stays.
            long currentTimeMillis = System.currentTimeMillis();
            InstallHistory history = context.controller.getInstallHistory();
            long lastInstall;
            synchronized (history) {
                lastInstall = history.lastInstallTime;
            }
            // Use the first reference time that lies within the last 30 days, else the current time.
            if (currentTimeMillis < lastInstall + TimeUnit.DAYS.toMillis(30)) {
                currentTimeMillis = lastInstall;
            } else if (currentTimeMillis < context.config.timestamp + TimeUnit.DAYS.toMillis(30)) {
                currentTimeMillis = context.config.timestamp;
            }
            long startTime = context.session.startTime();
            SessionInfo session = context.session;
            boolean firstSession;
            synchronized (session) {
                firstSession = session.firstSession;
            }
            record = Payload.create(type, timestamp, firstInstall, currentTimeMillis, startTime, firstSession, context.session.getLaunchCount());
        }
        Context appContext = context.config.context;
        JobSlot slot = context.slot;
        Payload update = (Payload) record;
        update.prepare(appContext, slot);
        // The record is stored as pending before any outcome is known, which is what makes later
        // runs reuse it.
        context.controller.installState().setPending(record);
        if (context.controller.getInitState().getConfig().install.manual) {
            LOG.log(Util.decode(-118144032580170L));
            // Manual mode never installs; the null outcome makes applyResult record a failure.
            return JobResult.success(new Pair<>(null, record));
        } else if (!update.isValid(context.slot)) {
            LOG.log(Util.decode(-118242816827978L));
            return JobResult.success(new Pair<>(null, record));
        } else {
            DependencyChecker dependencies = context.dependencies;
            ResultFlags flags;
            synchronized (dependencies) {
                flags = dependencies.check(true);
            }
            if (!flags.allowed) {
                LOG.log(Util.decode(-118358780944970L));
                // Not allowed yet: the job waits for dependencies with no result and a delay of
                // -1.
                return new JobResult(JobSignal.GoWaitForDependencies, null, -1L);
            }
            Util.info(LOG, Util.decode(-118552054473290L) + TimeFormat.format(context.config.timestamp) + Util.decode(-118637953819210L));
            ResultHolder outcome = update.execute(context.config.context, this.attempt, context.controller.getInitState().getConfig().retry.getDelays());
            // Activity is checked after the install call returns, so a job cancelled meanwhile
            // reports cancellation and its outcome is dropped.
            if (!isActive()) {
                return JobResult.cancelled();
            } else if (!outcome.success) {
                LOG.log(Util.decode(-118676608524874L) + outcome.retryDelay / 1000.0 + Util.decode(-118818342445642L));
                // The attempt number rises only on a failed install and is passed to the next
                // execute together with the configured retry delays.
                this.attempt = this.attempt + 1;
                return JobResult.retryAfter(outcome.retryDelay);
            }
            return JobResult.success(new Pair<>(outcome, record));
        }
    }

    @Override
    public final void restoreState(JobState context) {
        this.attempt = 1;
        context.slot.signal(Consent.InstallStarted);
    }
}
