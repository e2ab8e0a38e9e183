package app.install;

/** The stored session: id, start, launch count, attributes, properties and pending events. */
public final class SessionState extends StoredState {
    public JsonMap attributes;
    public JsonMap properties;
    public String id;
    public String secondaryId;
    public long startTimeMillis;
    public long launchCount;

    public SessionState(KeyValueStore storage) {
        super(storage);
        // Read once at construction; the setters below update the field and storage together.
        attributes = storage.getJson(StringTable.get(-156098658574922L));
        properties = storage.getJson(StringTable.get(-156193147855434L));
        id = storage.prefs.getString(StringTable.get(-159195329995338L), null);
        // These keys are plain literals, unlike the ids passed to the table.
        secondaryId = storage.prefs.getString("session.secondaryId", null);
        startTimeMillis = getLong(-158675638952522L);
        launchCount = getLong(-158800193004106L);
    }

    public synchronized void setStartTime(long time) {
        startTimeMillis = time;
        // Same id the constructor reads, so a stored start reads back on the next load.
        putLong(-158675638952522L, time);
    }

    public synchronized void setPending(PendingEvents pending) {
        // Only stored, never kept in a field, so nothing here reads it back.
        storage.putString("session.pending", pending.events.toString());
    }

    public synchronized void setSecondaryId(String secondaryId) {
        this.secondaryId = secondaryId;
        storage.putString("session.secondaryId", secondaryId);
    }
}
