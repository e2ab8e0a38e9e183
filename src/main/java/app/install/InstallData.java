package app.install;

/** The install referrers of this start, published for payloads; written under this holder's monitor. */
public final class InstallData {
    public ReferrerResult googleReferrer;
    public MetaReferrer metaReferrer;

    /** The referrers as a payload's data points. */
    public synchronized JsonMap toJson() {
        // Referrers not yet known are left out instead of written as null.
        JsonMap json = JsonMap.empty();
        if (googleReferrer != null) {
            json.putWrapper("googleReferrer", googleReferrer.toJson());
        }
        if (metaReferrer != null) {
            json.putWrapper("metaReferrer", metaReferrer.toJson());
        }
        return json;
    }
}
