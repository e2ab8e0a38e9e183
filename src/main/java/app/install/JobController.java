package app.install;

import android.content.Context;

/** The tracker's stored state, loaded from the tracker's preferences file. */
public final class JobController {
    public static final Object LOCK = new Object();
    public static final TaskContext LOG = Loggers.create(Util.getLoggerFactory(), Util.getLoggerFactory(), SdkMeta.TAG, "JobController");
    public static final String PREFERENCES = "app.install.tracker";
    public final KeyValueStore storage;
    public final PolicyManager initState;
    public final SessionState session;
    public final InstallRecord installRecord;
    public final StoredEntries eventStore;
    public final StoredEntries attribution;
    public final StoredEntries deeplinks;
    public final StoredEntries pushTokens;
    public final StoredEntries identityLinks;
    public final InstallProfile installProfile;
    public final LaunchState launchState;
    private final InstallHistory installHistory;
    private final InstallState installState;
    private final ConsentState consent;
    private final StoredEntries updateState;
    private final StoredEntries syncState;
    private ResultHandler uploader;

    public JobController(Context context, long installTime, long lastInstallTime) {
        // Every holder below shares this one file, so their keys must not collide.
        storage = new KeyValueStore(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE));
        initState = new PolicyManager(storage);
        session = new SessionState(storage);
        installRecord = new InstallRecord(storage);
        // Each list stores under its own name; names must stay distinct within the file.
        eventStore = new StoredEntries(storage, "events");
        attribution = new StoredEntries(storage, "attribution");
        deeplinks = new StoredEntries(storage, "deeplinks");
        pushTokens = new StoredEntries(storage, "pushTokens");
        identityLinks = new StoredEntries(storage, "identityLinks");
        installProfile = new InstallProfile(storage);
        launchState = new LaunchState(storage);
        // The install times come from the caller and are not read from storage.
        installHistory = new InstallHistory(storage, installTime, lastInstallTime);
        installState = new InstallState(storage);
        consent = new ConsentState(storage);
        updateState = new StoredEntries(storage, "update");
        syncState = new StoredEntries(storage, "sync");
    }

    public PolicyManager getInitState() {
        return initState;
    }

    public InstallHistory getInstallHistory() {
        return installHistory;
    }

    public InstallState installState() {
        return installState;
    }

    public InstallRecord getInstallRecord() {
        return installRecord;
    }

    public ConsentState getConsent() {
        return consent;
    }

    public StoredEntries getUpdateState() {
        return updateState;
    }

    public StoredEntries syncState() {
        return syncState;
    }

    /**
     * Synchronized to match initialize, which sets the uploader under the same monitor.
     */
    public synchronized ResultHandler uploader() {
        return uploader;
    }

    /** Marks the reset: jobs that ran before it count as stale. */
    public void beginReset() {
        // Wall-clock time; getResetTime gives 0 until a reset happens.
        storage.putLong("resetTime", System.currentTimeMillis());
    }

    long getResetTime() {
        return storage.prefs.getLong("resetTime", 0L);
    }

    /** Forgets the processed install, so that it is sent again. */
    public void resetInstallState() {
        installState.clear();
    }

    /**
     * Builds what depends on the current config and this start's parts: the uploader on the
     * first call, and on later calls it re-validates the queued payloads against the new config.
     */
    public synchronized void initialize(InstanceConfig config, JobSlot slot, TaskRunner runner, JobListener listener) {
        if (uploader == null) {
            uploader = new PayloadUploader(config.context, runner, this);
            // Sending starts on the runner, not inline. The casts hold because this class only
            // ever assigns a PayloadUploader.
            runner.post(((PayloadUploader) uploader)::send);
        } else {
            // Only controller, config, slot, runner and listener are set; session, triggers and
            // dependencies stay null.
            JobState state = new JobState(this, config, null, slot, runner, listener, null, null);
            ((PayloadUploader) uploader).queue.processPending(new ValueRef(new ValueRef(state)));
        }
    }
}
