/*
 * Fetches the install referrer through the Android Install Referrer client as a job that waits
 * asynchronously for the connection callback. execute hands off to tryConnect, which builds a
 * client, starts its connection with a ReferrerStateListener tied to this job, and returns goAsync
 * with the configured timeout. When the job resumes because that timeout passed, the old client is
 * ended and a new connection is tried until the retry budget runs out. applyResult copies a
 * successful result into both the install state and the slot's install data, then signals that the
 * referrer step is complete. isUpToDate tells the queue whether the job still needs to run.
 */
package app.install;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import java.util.List;

public final class GoogleReferrerJob extends BaseJob {
    public static final String name;
    public static final TaskContext log;
    /**
     * Static, so creating and ending clients is serialized across every instance of the job, not
     * just within one.
     */
    public static final Object lock;
    public InstallReferrerClient client;
    /**
     * Counts connection attempts; restoreState sets it back to 1, so the first attempt is 1.
     */
    public int retryCount;

    static {
        name = "JobGoogleReferrer";
        LoggerFactory provider = Util.getLoggerFactory();
        log = Loggers.create(provider, provider, StringTable.get(-178703071453770L), "JobGoogleReferrer");
        lock = new Object();
    }

    public GoogleReferrerJob(String name, List dependencies, JobQueue queue, ExecutionMode mode, TaskContext logger) {
        super(name, dependencies, queue, mode, logger);
    }

    @Override
    public final RetryPolicy getRetryPolicy(JobState state) {
        return new RetryPolicy(20);
    }

    @Override
    public final JobResult execute(JobState state, JobSignal reason) {
        return tryConnect(state, reason);
    }

    @Override
    public final void restoreState(JobState state) {
        this.retryCount = 1;
    }

    public final void disconnect() {
        synchronized (lock) {
            try {
                InstallReferrerClient current = this.client;
                if (current != null) {
                    current.endConnection();
                }
            } catch (Throwable t) {
                log.debug(StringTable.get(-178539862696522L) + t.getMessage());
            }
            this.client = null;
        }
    }

    @Override
    public final boolean isUpToDate(JobState state) {
        // The job is considered done unless install collection is enabled, the slot permits it,
        // and no usable referrer has been stored yet.
        boolean enabled = state.controller.getInitState().getConfig().install.enabled;
        boolean complete = true;
        if (enabled) {
            Permission type = Permission.Install;
            String key = StringTable.get(-178737431192138L);
            if (state.slot.isAllowed(type, key)) {
                InstallState install = state.controller.installState();
                ReferrerResult stored;
                synchronized (install) {
                    stored = install.googleReferrer;
                }
                // A missing result and one marked NotGathered both count as not done, so the job
                // runs again in either case.
                if (stored == null || stored.status == ReferrerStatus.NotGathered) {
                    complete = false;
                }
            }
        }
        return complete;
    }

    @Override
    public final void applyResult(JobState state, Object result, boolean success) {
        ReferrerResult r = (ReferrerResult) result;
        // A failed run or a null result leaves both stores untouched and sends no signal.
        if (success && r != null) {
            state.controller.installState().setGoogleReferrer(r);
            JobSlot dataPoints = state.slot;
            InstallData installData = dataPoints.installData();
            synchronized (installData) {
                installData.googleReferrer = r;
            }
            dataPoints.signal(Consent.GoogleReferrerCompleted);
        }
    }

    public final JobResult tryConnect(JobState state, JobSignal reason) {
        RetryConfig cfg = state.controller.getInitState().getConfig().googleReferrer();
        // With retries() = 2, retryCount goes 1 to 2 on the first timeout and 2 to 3 on the
        // second, and the third timeout ends with TimedOut and count 3, so there are retries() + 1
        // attempts in all.
        if (reason == JobSignal.ResumeAsyncTimeOut) {
            // The timed-out client is ended before a new one replaces it in the field.
            disconnect();
            if (this.retryCount < cfg.retries() + 1) {
                this.retryCount++;
            } else {
                return JobResult.success(ReferrerResult.build(this.retryCount, elapsed(), ReferrerStatus.TimedOut));
            }
        }
        try {
            synchronized (lock) {
                this.client = InstallReferrerClient.newBuilder(state.config.context).build();
                this.client.startConnection(newListener());
            }
        } catch (Throwable t) {
            log.debug(StringTable.get(-178810445636170L) + t.getMessage());
            return JobResult.success(ReferrerResult.build(this.retryCount, elapsed(), ReferrerStatus.MissingDependency));
        }
        // The listener finishes the job later, and if it does not do so within the timeout, the
        // job re-enters here with ResumeAsyncTimeOut.
        return JobResult.goAsync(cfg.timeout());
    }

    public final InstallReferrerStateListener newListener() {
        return new ReferrerStateListener(this);
    }
}
