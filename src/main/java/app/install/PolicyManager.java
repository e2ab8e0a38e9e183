package app.install;

/** The stored init state: the config, the last init time, the URL rotation and the initialized flag. */
public final class PolicyManager extends StoredState {
    public InitConfig config;
    public long lastInitTime;
    public boolean rotationRotated;
    public int rotationIndex;
    public int rotationDate;
    public boolean initialized;

    public PolicyManager(KeyValueStore storage) {
        super(storage);
        // Every value is read once here, and later storage writes do not update these fields.
        config = InitConfig.fromJson(storage.getJson(StringTable.get(-152559605523018L)));
        lastInitTime = getLong(-152447936373322L);
        rotationRotated = getBoolean(-152821598528074L);
        // Missing rotation values read as 0, the same as a fresh start in loadRotationUrl.
        rotationIndex = storage.prefs.getInt(StringTable.get(-152718519312970L), 0);
        rotationDate = storage.prefs.getInt(StringTable.get(-152619735065162L), 0);
        initialized = getBoolean(-152306202452554L);
    }

    public synchronized InitConfig getConfig() {
        return config;
    }

    public synchronized long getLastInitTime() {
        return lastInitTime;
    }
}
