package app.install;

/** The stored consent status (key "consent"), written by the part of the app that asks for it. */
public final class ConsentState extends StoredState {
    public ConsentState(KeyValueStore storage) {
        super(storage);
    }

    public ConsentStatus getStatus() {
        // A missing or unrecognised value reads as UNKNOWN.
        return ConsentStatus.of(storage.prefs.getString("consent", null));
    }
}
