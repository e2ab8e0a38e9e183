/*
 * Job that reads the device's advertising identifier and limit-ad-tracking flag through AdIdReader
 * and stores them in the slot's IdentifierStore. execute reads only when the slot allows
 * Permission.Install, and it returns success on every path, with a null result on refusal or on
 * any error. applyResult then writes the pair, or clears both fields when the result is null, and
 * records lastRunTime. isUpToDate compares lastRunTime with the last init time and the session
 * reset time.
 */
package app.install;

import android.util.Pair;

import java.util.List;

public final class HuaweiAdIdJob extends BaseJob {
    public static final String JOB_NAME;
    public static final TaskContext LOG;
    public long lastRunTime;

    @Override
    public final boolean isUpToDate(JobState state) {
        JobController controller = state.controller;
        long lastTime = controller.getInitState().getLastInitTime();
        long resetTime = state.session.lastResetTime();
        long lastRunTime = this.lastRunTime;
        // The job is up to date only when its last finished run is no older than both the last
        // init and the last session reset, so either event makes it run again.
        return lastRunTime >= lastTime && lastRunTime >= resetTime;
    }

    @Override
    public final JobResult execute(JobState state, JobSignal signal) {
        boolean permitted = state.slot.isAllowed(Permission.Install, ObfStrings.decrypt(-178995129229898L));
        TaskContext logger = LOG;
        if (!permitted) {
            Util.info(logger, ObfStrings.decrypt(-179016604066378L));
            return JobResult.success(null);
        }
        try {
            Pair adId = AdIdReader.read(state.config.context);
            Util.info(logger, ObfStrings.decrypt(-179128273216074L));
            // The Pair holds the identifier string first and the limit-tracking Boolean second,
            // which is how applyResult casts them.
            return JobResult.success(adId);
        } catch (Throwable e) {
            Util.info(logger, ObfStrings.decrypt(-179252827267658L));
            logger.debug(e.getMessage());
            return JobResult.success(null);
        }
    }

    static {
        JOB_NAME = "JobHuaweiAdvertisingId";
        LoggerFactory factory = Util.getLoggerFactory();
        TaskContext logger = Loggers.create(factory, factory, ObfStrings.decrypt(-178960769491530L),
            "JobHuaweiAdvertisingId");
        LOG = logger;
    }

    @Override
    public final void applyResult(JobState state, Object result, boolean finished) {
        Pair adIdResult = (Pair) result;
        if (finished) {
            this.lastRunTime = System.currentTimeMillis();
            // Both fields change in one block under the store's lock, so a reader that also locks
            // sees them as a pair.
            if (adIdResult != null) {
                IdentifierStore identifiers = state.slot.getIdentifiers();
                String adId = (String) adIdResult.first;
                Boolean limitAdTracking = (Boolean) adIdResult.second;
                synchronized (identifiers) {
                    identifiers.huaweiAdId = adId;
                    identifiers.huaweiLimitAdTracking = limitAdTracking;
                }
            } else {
                IdentifierStore identifiers = state.slot.getIdentifiers();
                synchronized (identifiers) {
                    identifiers.huaweiAdId = null;
                    identifiers.huaweiLimitAdTracking = null;
                }
            }
        }
    }

    @Override
    public final RetryPolicy getRetryPolicy(JobState state) {
        return new RetryPolicy(20);
    }

    public HuaweiAdIdJob(String name, List dependencies, JobQueue queue, ExecutionMode mode, TaskContext logger) {
        super(name, dependencies, queue, mode, logger);
    }

    @Override
    public final void restoreState(JobState state) { }
}
