package app.install;

import com.android.installreferrer.api.ReferrerDetails;

/**
 * The Play install referrer as read: the attempts and seconds it took, its status and, when Ok,
 * the referrer with its click and install-begin times (seconds).
 */
public final class ReferrerResult {
    public final int attempts;
    public final double elapsed;
    public final ReferrerStatus status;
    public final String referrer;
    public final long clickTime;
    public final long installBeginTime;

    private ReferrerResult(int attempts, double elapsed, ReferrerStatus status, String referrer, long clickTime, long installBeginTime) {
        this.attempts = attempts;
        this.elapsed = elapsed;
        this.status = status;
        this.referrer = referrer;
        this.clickTime = clickTime;
        this.installBeginTime = installBeginTime;
    }

    public static ReferrerResult build(int attempts, double elapsed, ReferrerStatus status) {
        // Any status but Ok carries no referrer and zero times.
        return new ReferrerResult(attempts, elapsed, status, null, 0L, 0L);
    }

    public static ReferrerResult build(int attempts, double elapsed, ReferrerDetails details) {
        return new ReferrerResult(attempts, elapsed, ReferrerStatus.Ok, details.getInstallReferrer(),
                details.getReferrerClickTimestampSeconds(), details.getInstallBeginTimestampSeconds());
    }

    public JsonMap toJson() {
        JsonMap json = JsonMap.empty();
        json.putInt(attempts, "attempts");
        json.putDouble(elapsed, "elapsed");
        json.putString("status", status.name());
        // The referrer is null unless the status is Ok.
        json.putString("referrer", referrer);
        json.putLong("clickTime", clickTime);
        json.putLong("installBeginTime", installBeginTime);
        return json;
    }

    /** The stored result, or null when none was stored. */
    public static ReferrerResult fromJson(String stored) {
        if (stored == null) {
            return null;
        }
        JsonMap json = JsonMap.parse(stored, true);
        // Missing keys give zeros and NotGathered, so an old entry is read again. An unknown
        // status name throws.
        return new ReferrerResult(json.optInteger("attempts", 0), json.optDouble("elapsed", 0.0),
                ReferrerStatus.valueOf(json.optString("status", "NotGathered")), json.optString("referrer", null),
                json.optLong("clickTime", 0L), json.optLong("installBeginTime", 0L));
    }
}
