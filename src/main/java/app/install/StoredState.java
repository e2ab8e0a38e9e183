package app.install;

/** A holder of stored state; its fields are written through its storage under its own monitor. */
public abstract class StoredState {
    public final KeyValueStore storage;

    public StoredState(KeyValueStore storage) {
        this.storage = storage;
    }

    /** Stores one value under the holder's monitor. */
    protected final synchronized void putLong(long id, long value) {
        storage.putLong(StringTable.get(id), value);
    }

    /**
     * Reads are not synchronized, unlike putLong; a missing key gives 0, or false below.
     */
    protected final long getLong(long id) {
        return storage.prefs.getLong(StringTable.get(id), 0L);
    }

    protected final boolean getBoolean(long id) {
        return storage.prefs.getBoolean(StringTable.get(id), false);
    }
}
