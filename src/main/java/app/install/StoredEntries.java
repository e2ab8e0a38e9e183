package app.install;

import org.json.JSONArray;

/**
 * A stored list of entries of one kind (events, attribution, deep links, push tokens, identity
 * links, sync items) with its current entry and timestamp, kept under one key.
 */
public final class StoredEntries extends StoredState {
    private final String key;

    public StoredEntries(KeyValueStore storage, String key) {
        super(storage);
        this.key = key;
    }

    public synchronized void clear() {
        storage.remove(key);
        // The .time key is left in place, so a clear keeps the last timestamp.
        storage.remove(key + ".current");
    }

    public void reset() {
        clear();
    }

    public synchronized int pendingCount() {
        try {
            // A missing key reads as an empty list; text that does not parse counts as zero.
            return new JSONArray(storage.prefs.getString(key, "[]")).length();
        } catch (Exception e) {
            return 0;
        }
    }

    public synchronized void setCurrent(Object current) {
        // Null removes the entry rather than storing the text "null".
        if (current == null) {
            storage.remove(key + ".current");
        } else {
            storage.putString(key + ".current", current.toString());
        }
    }

    public synchronized void setTimestamp(long time) {
        storage.putLong(key + ".time", time);
    }
}
