package app.install;

/** The stored first-launch profile: the install flag, the first launch, its time and its launch data. */
public final class InstallProfile extends StoredState {
    public boolean installFlag;
    public long firstLaunch;
    public long firstLaunchTime;
    public JsonPayload launchData;

    public InstallProfile(KeyValueStore storage) {
        super(storage);
        installFlag = getBoolean(-155755061191242L);
        // 0 means no first launch has been stored.
        firstLaunch = storage.prefs.getLong("profile.firstLaunch", 0L);
        firstLaunchTime = storage.prefs.getLong("profile.firstLaunchTime", 0L);
        // A missing entry is read from "{}", so launchData is never null right after load.
        launchData = JsonPayload.of(storage.getJson("profile.launchData"));
    }

    public synchronized void setFirstLaunch(long value) {
        firstLaunch = value;
        storage.putLong("profile.firstLaunch", value);
    }

    public synchronized void setFirstLaunchTime(long time) {
        firstLaunchTime = time;
        storage.putLong("profile.firstLaunchTime", time);
    }

    public synchronized void setLaunchData(JsonPayload data) {
        launchData = data;
        // Stores the wrapped map, so data must not be null.
        storage.putJson("profile.launchData", data.data);
    }
}
