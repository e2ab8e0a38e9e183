package app.install;

/**
 * The Meta install referrer: when it was read (ms; an empty referrer keeps the time of the failed
 * read), whether the install was a click-through (is_ct), the install's time (s) and the referrer.
 */
public final class MetaReferrer {
    public final long timestamp;
    public final int clickThrough;
    public final long installTime;
    public final JsonMap referrer;

    /**
     * The values are stored as given; nothing here checks ranges or null.
     */
    public MetaReferrer(long timestamp, int clickThrough, long installTime, JsonMap referrer) {
        this.timestamp = timestamp;
        this.clickThrough = clickThrough;
        this.installTime = installTime;
        this.referrer = referrer;
    }

    public JsonMap toJson() {
        JsonMap json = JsonMap.empty();
        json.putLong("timestamp", timestamp);
        // The provider's is_ct column is stored under isCt and install_time under actualTimestamp.
        json.putInt(clickThrough, "isCt");
        json.putLong("actualTimestamp", installTime);
        json.putWrapper("installReferrer", referrer.copy());
        return json;
    }

    /** The stored referrer, or null when none was stored. */
    public static MetaReferrer fromJson(String stored) {
        if (stored == null) {
            return null;
        }
        // fromJson reads the same keys toJson writes; a key renamed in only one of them reads back
        // as zero.
        JsonMap json = JsonMap.parse(stored, true);
        // A missing key gives 0 here, so an old or partial entry still loads.
        return new MetaReferrer(json.optLong("timestamp", 0L), json.optInteger("isCt", 0),
                json.optLong("actualTimestamp", 0L), (JsonMap) json.optObject("installReferrer", true));
    }
}
