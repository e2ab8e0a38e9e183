package app.install;

/** The user's consent, as the app recorded it. */
public enum ConsentStatus {
    UNKNOWN("unknown"), GRANTED("granted"), DECLINED("declined");

    public final String key;

    ConsentStatus(String key) {
        this.key = key;
    }

    static ConsentStatus of(String key) {
        for (ConsentStatus status : values()) {
            // key.equals(null) is false, so a null key falls through to UNKNOWN.
            if (status.key.equals(key)) {
                return status;
            }
        }
        return UNKNOWN;
    }
}
