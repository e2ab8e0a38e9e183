/*
 * Runs a job that fetches the app set ID with its scope and keeps them in the slot's identifier
 * store. execute returns a successful result in every case: null when the Install permission is
 * denied or the fetch throws, and the fetched pair otherwise. applyResult then stores the pair or
 * clears both fields. isUpToDate compares the time of the last applied result with the last init
 * and reset times, so either event makes the job due again.
 */
package app.install;

import android.util.Pair;

import java.util.List;

public final class GoogleAppSetIdJob extends BaseJob {
    public static final String NAME;
    public static final TaskContext LOG;
    /**
     * Starts at 0, so the job counts as due until a result is applied, unless both reference times
     * are zero or less.
     */
    public long lastFetchTime;

    static {
        NAME = "JobGoogleAppSetId";
        LoggerFactory root = Util.getLoggerFactory();
        LOG = Loggers.create(root, root, Util.decode(-168708682555978L), "JobGoogleAppSetId");
    }

    public GoogleAppSetIdJob(String name, List dependencies, JobQueue queue, ExecutionMode mode, TaskContext logger) {
        super(name, dependencies, queue, mode, logger);
    }

    @Override
    public final void applyResult(JobState context, Object obj, boolean success) {
        Pair<String, Integer> pair = (Pair) obj;
        if (success) {
            // Set on every successful result, including null, so isUpToDate sees this run as newer
            // than the last config change or reset.
            this.lastFetchTime = System.currentTimeMillis();
            if (pair != null) {
                IdentifierStore identity = context.slot.getIdentifiers();
                String appSetId = (String) pair.first;
                Integer scope = (Integer) pair.second;
                // Both fields are written under the store's lock so a reader taking the same lock
                // never sees an ID and scope from different results.
                synchronized (identity) {
                    identity.appSetId = appSetId;
                    identity.appSetIdScope = scope;
                }
                return;
            }
            IdentifierStore cleared = context.slot.getIdentifiers();
            synchronized (cleared) {
                cleared.appSetId = null;
                cleared.appSetIdScope = null;
            }
        }
    }

    @Override
    public final boolean isUpToDate(JobState context) {
        long changeTime = context.controller.getInitState().getLastInitTime();
        long resetTime = context.session.lastResetTime();
        long fetched = this.lastFetchTime;
        return fetched >= changeTime && fetched >= resetTime;
    }

    @Override
    public final RetryPolicy getRetryPolicy(JobState context) {
        return new RetryPolicy(20);
    }

    @Override
    public final JobResult execute(JobState context, JobSignal signal) {
        if (!context.slot.isAllowed(Permission.Install, Util.decode(-168743042294346L))) {
            Util.info(LOG, Util.decode(-168764517130826L));
            return JobResult.success(null);
        }
        try {
            Pair appSetId = AppSetIdClient.fetch(context.config.context);
            Util.info(LOG, Util.decode(-168876186280522L));
            return JobResult.success(appSetId);
        } catch (Throwable th) {
            Util.info(LOG, Util.decode(-169000740332106L));
            LOG.log(th.getMessage());
            return JobResult.success(null);
        }
    }

    @Override
    public final void restoreState(JobState context) {
    }
}
