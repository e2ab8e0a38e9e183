package app.install;

/** The stored record of the install that was sent: whether it was, its data and its time. */
public final class InstallRecord extends StoredState {
    public boolean sent;
    public JsonMap data;
    public long time;

    public InstallRecord(KeyValueStore storage) {
        super(storage);
        sent = getBoolean(-150579625599562L);
        // Missing data is read from "{}" rather than left null.
        data = storage.getJson("installRecord.data");
        // 0 until an install time is stored.
        time = storage.prefs.getLong("installRecord.time", 0L);
    }

    public synchronized boolean isSent() {
        return sent;
    }

    public synchronized void setData(JsonMap data) {
        this.data = data;
        storage.putJson("installRecord.data", data);
    }

    public synchronized void setTime(long time) {
        this.time = time;
        storage.putLong("installRecord.time", time);
    }
}
