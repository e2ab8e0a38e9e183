package app.install;

/** The stored launch value and launch flag. */
public final class LaunchState extends StoredState {
    public String launchValue;
    public boolean launchFlag;

    public LaunchState(KeyValueStore storage) {
        super(storage);
        // Null until a value is stored.
        launchValue = storage.prefs.getString(StringTable.get(-150948992787018L), null);
        launchFlag = getBoolean(-151043482067530L);
    }
}
