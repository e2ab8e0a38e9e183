package app.install;

/** A session saved in preferences, to be copied into the stored state. */
public final class SavedSession {
    public final String id;
    public final long startTimeMillis;
    public final long launchCount;
    public final long firstLaunch;
    public final long firstLaunchTimeMillis;
    /**
     * Not final, and boxed where a primitive would do, so each may stay null for absent and be set
     * after construction.
     */
    public String secondaryId;
    public Boolean installFlag;
    public JsonMap launchData;
    public String launchValue;
    public Boolean launchFlag;

    public SavedSession(String id, long startTimeMillis, long launchCount, long firstLaunch, long firstLaunchTimeMillis) {
        this.id = id;
        this.startTimeMillis = startTimeMillis;
        this.launchCount = launchCount;
        this.firstLaunch = firstLaunch;
        this.firstLaunchTimeMillis = firstLaunchTimeMillis;
    }
}
