package app.install;

import java.util.List;

public final class MetaReferrerJob extends JobBase {
    public static final String referrerName;
    public static final TaskContext log;

    static {
        String baseName = Constants.baseName;
        referrerName = "JobMetaReferrer";
        LogSink sink = Util.logSink();
        log = Logging.create(sink, sink,
                StringUtil.decode(-206508689728074L), "JobMetaReferrer");
    }

    public MetaReferrerJob(String name, List deps,
                           JobQueue qc, ExecutionMode mode, TaskContext ctx) {
        super(name, deps, qc, mode, ctx);
    }

    @Override
    public final boolean shouldRun(JobState state) {
        // Returns true unless the feature is enabled, the Install payload is allowed, and the
        // stored referrer is missing or has a non-positive timestamp.
        boolean enabled = state.dataStore.settings().current().metaReferrer.enabled;
        boolean result = true;
        if (enabled) {
            // Only runs again when no usable referrer has been stored yet
            if (state.instance.isAllowed(PayloadType.Install,
                    StringUtil.decode(-206543049466442L))) {
                ReferrerStore store = state.dataStore.referrers();
                MetaReferrer match;
                // The stored referrer is read under the store's own monitor.
                synchronized (store) {
                    match = store.metaReferrer;
                }
                if (match == null || match.timestamp <= 0L) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public final void onResult(
            JobState state, Object resultObj, boolean parcelled) {
        MetaReferrer result = (MetaReferrer) resultObj;
        // The result is kept only when parcelled and non-null. Store and instance results get it
        // before the completion event is dispatched.
        if (parcelled && result != null) {
            state.dataStore.referrers().setMetaReferrer(result);
            InstanceState instance = state.instance;
            InstanceResults results = instance.results();
            synchronized (results) {
                results.metaReferrer = result;
            }
            instance.dispatch(InstanceEvent.MetaReferrerCompleted);
        }
    }

    @Override
    public final JobPolicy getPolicy(JobState state) {
        return new JobPolicy(20);
    }

    @Override
    public final JobResult execute(
            JobState state, CancelToken canceler) {
        MetaReferrer result;
        MetaReferrerConfig config = state.dataStore.settings().current().metaReferrer;
        try {
            result = MetaReferrerClient.fetch(state.platform.appContext,
                    config.id, config.token);
        } catch (Throwable x) {
            log.log(StringUtil.decode(-206603179008586L)
                    + x.getMessage());
            result = new MetaReferrer(
                    System.currentTimeMillis(), 0, 0L, JsonMap.empty());
        }
        return JobResult.of(result);
    }

    @Override
    public final void onFinished(JobState state) {
    }
}
