package app.install;

/** The device identifiers the id jobs read, for payloads; written under this holder's monitor. */
public final class IdentifierStore {
    public String huaweiAdId;
    public Boolean huaweiLimitAdTracking;
    public String appSetId;
    public Integer appSetIdScope;

    /** The identifiers as a payload's data points. */
    public synchronized JsonMap toJson() {
        // Synchronized so all four values come from one consistent write; null fields go to
        // putValue as they are.
        JsonMap json = JsonMap.empty();
        json.putValue(huaweiAdId, "huaweiAdId");
        json.putValue(huaweiLimitAdTracking, "huaweiLimitAdTracking");
        json.putValue(appSetId, "appSetId");
        json.putValue(appSetIdScope, "appSetIdScope");
        return json;
    }
}
