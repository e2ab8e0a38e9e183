package app.install;

/** The app's install times (from the package manager) and the stored device and attribution ids. */
public final class InstallHistory extends StoredState {
    private final long installTime;
    public final long lastInstallTime;
    public String deviceId;
    public String attributionId;

    public InstallHistory(KeyValueStore storage, long installTime, long lastInstallTime) {
        super(storage);
        this.installTime = installTime;
        this.lastInstallTime = lastInstallTime;
        // Null until an id is stored; the install times come from the constructor, never from
        // storage.
        deviceId = storage.prefs.getString("deviceId", null);
        attributionId = storage.prefs.getString("attributionId", null);
    }

    public long getInstallTime() {
        return installTime;
    }

    public synchronized void setDeviceId(String id) {
        // Field and stored value change together under this monitor; the store writes with apply.
        deviceId = id;
        storage.putString("deviceId", id);
    }

    public synchronized void setAttributionId(String id) {
        attributionId = id;
        storage.putString("attributionId", id);
    }
}
