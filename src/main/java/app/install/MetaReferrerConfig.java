package app.install;

/** Whether the Meta install referrer is read, and the app id and token it is read with. */
public final class MetaReferrerConfig {
    public final boolean enabled;
    public final String id;
    public final String token;

    /**
     * Stored as given; nothing here checks the id or token for null or empty.
     */
    public MetaReferrerConfig(boolean enabled, String id, String token) {
        this.enabled = enabled;
        this.id = id;
        this.token = token;
    }
}
