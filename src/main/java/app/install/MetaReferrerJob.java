/*
 * Job that fetches a referrer record from MetaReferrerClient, using the configured id and token,
 * and stores it in install state. isUpToDate decides whether the job needs to run. execute
 * performs the fetch and always reports success. applyResult writes the result into both the
 * controller's install state and the slot's install data, then signals the slot.
 */
package app.install;

import java.util.List;

public final class MetaReferrerJob extends BaseJob {
    public static final String referrerName;
    public static final TaskContext log;

    static {
        referrerName = "JobMetaReferrer";
        LoggerFactory sink = Util.getLoggerFactory();
        log = Loggers.create(sink, sink,
                StringUtil.decode(-206508689728074L), "JobMetaReferrer");
    }

    public MetaReferrerJob(String name, List dependencies,
                           JobQueue queue, ExecutionMode mode, TaskContext logger) {
        super(name, dependencies, queue, mode, logger);
    }

    /**
     * Returns false, meaning the job should run, only when the feature is enabled, the slot allows
     * the install permission, and the stored referrer is missing or has a timestamp of zero or
     * less. Every other case counts as up to date.
     */
    @Override
    public final boolean isUpToDate(JobState state) {
        boolean enabled = state.controller.getInitState().getConfig().metaReferrer.enabled;
        boolean result = true;
        if (enabled) {
            // Only runs again when no usable referrer has been stored yet
            if (state.slot.isAllowed(Permission.Install,
                    StringUtil.decode(-206543049466442L))) {
                InstallState store = state.controller.installState();
                MetaReferrer stored;
                synchronized (store) {
                    // The stored referrer is read under the install state's monitor, and the
                    // timestamp check uses that local copy.
                    stored = store.metaReferrer;
                }
                if (stored == null || stored.timestamp <= 0L) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public final void applyResult(
            JobState state, Object resultObj, boolean success) {
        // The cast assumes execute produced the result, and that returns a MetaReferrer on both of
        // its paths.
        MetaReferrer result = (MetaReferrer) resultObj;
        // The result is kept only when successful and non-null. Store and instance results get it
        // before the completion event is dispatched.
        if (success && result != null) {
            state.controller.installState().setMetaReferrer(result);
            JobSlot instance = state.slot;
            InstallData results = instance.installData();
            synchronized (results) {
                results.metaReferrer = result;
            }
            instance.signal(Consent.MetaReferrerCompleted);
        }
    }

    @Override
    public final RetryPolicy getRetryPolicy(JobState state) {
        return new RetryPolicy(20);
    }

    @Override
    public final JobResult execute(
            JobState state, JobSignal signal) {
        MetaReferrer result;
        // The id and token come from the init config read here, so a config change takes effect on
        // the next execution.
        MetaReferrerConfig config = state.controller.getInitState().getConfig().metaReferrer;
        try {
            result = MetaReferrerClient.fetch(state.config.context,
                    config.id, config.token);
        } catch (Throwable x) {
            log.log(StringUtil.decode(-206603179008586L)
                    + x.getMessage());
            // A fetch failure is logged and replaced by a placeholder built with the current time,
            // zeros and an empty JsonMap. It is still returned as a success, so applyResult stores
            // it like a fetched result.
            result = new MetaReferrer(
                    System.currentTimeMillis(), 0, 0L, JsonMap.empty());
        }
        return JobResult.success(result);
    }

    @Override
    public final void restoreState(JobState state) {
    }
}
