package app.install;

/**
 * The stored install state: the report of the processed install, its failure flag and attempts,
 * the payload kept for a retry, the baseline of install data that updates are compared with,
 * and the time install data last changed.
 */
public final class InstallState extends StoredState {
    public boolean failed;
    public long attemptCount;
    public long lastAttemptTime;
    public UpdateRecord pending;
    public JsonValue params;
    public boolean initialized;
    public long updatedAt;
    public ReferrerResult googleReferrer;
    public MetaReferrer metaReferrer;
    private JsonMap report;

    public InstallState(KeyValueStore storage) {
        super(storage);
        failed = storage.prefs.getBoolean("install.failed", false);
        attemptCount = storage.prefs.getLong("install.attempts", 0L);
        lastAttemptTime = storage.prefs.getLong("install.lastAttempt", 0L);
        String pendingJson = storage.prefs.getString("install.pending", null);
        // Any stored string counts as a payload waiting for a retry.
        pending = pendingJson == null ? null : Payload.fromParams(JsonMap.parse(pendingJson, true));
        params = storage.getJson("install.params");
        initialized = getBoolean(-155488773218890L);
        updatedAt = storage.prefs.getLong("install.updatedAt", 0L);
        String reportJson = storage.prefs.getString("install.report", null);
        // Only whether a report is present matters to hasUpdate.
        report = reportJson == null ? null : JsonMap.parse(reportJson, true);
        // A null string is passed to fromJson as it is.
        googleReferrer = ReferrerResult.fromJson(storage.prefs.getString("install.googleReferrer", null));
        metaReferrer = MetaReferrer.fromJson(storage.prefs.getString("install.metaReferrer", null));
    }

    /** True once an install was processed and its report stored. */
    public synchronized boolean hasUpdate() {
        return report != null;
    }

    public synchronized void setFailed(boolean failed) {
        this.failed = failed;
        storage.putBoolean("install.failed", failed);
    }

    public synchronized void setLastAttemptTime(long time) {
        lastAttemptTime = time;
        storage.putLong("install.lastAttempt", time);
    }

    public synchronized void setAttemptCount(long count) {
        attemptCount = count;
        storage.putLong("install.attempts", count);
    }

    public synchronized void setReport(InstallReport report) {
        // Field and storage are set together so hasUpdate reads the same after a restart.
        this.report = report == null ? null : report.json;
        if (report == null) {
            // Removing the key makes the next load's report null, so hasUpdate turns false.
            storage.remove("install.report");
        } else {
            storage.putJson("install.report", report.json);
        }
    }

    public synchronized void setPending(UpdateRecord record) {
        pending = record;
        if (record == null) {
            // Removed rather than stored empty, since load treats any stored string as a pending
            // payload.
            storage.remove("install.pending");
        } else {
            storage.putJson("install.pending", record.toJson());
        }
    }

    public synchronized void setParams(JsonMap params) {
        this.params = params;
        // params must not be null; putJson calls toString on it.
        storage.putJson("install.params", params);
    }

    public synchronized void setGoogleReferrer(ReferrerResult referrer) {
        googleReferrer = referrer;
        // A referrer change counts as an install data change, so updatedAt moves too.
        storage.putJson("install.googleReferrer", referrer.toJson());
        touch();
    }

    public synchronized void setMetaReferrer(MetaReferrer referrer) {
        metaReferrer = referrer;
        storage.putJson("install.metaReferrer", referrer.toJson());
        touch();
    }

    /** Marks install data as changed, so the update job compares it again. */
    synchronized void touch() {
        updatedAt = System.currentTimeMillis();
        storage.putLong("install.updatedAt", updatedAt);
    }

    /** Forgets the processed install, so that it is sent again. */
    synchronized void clear() {
        // Params, referrers and updatedAt are kept, so the baseline for updates survives a resend.
        setReport(null);
        setFailed(false);
        setAttemptCount(0L);
        setPending(null);
    }
}
