package app.install;

/** The report of a processed install: the payload, the attempts it took and whether install was manual. */
public final class InstallReport {
    public final JsonMap json;

    private InstallReport(JsonMap json) {
        this.json = json;
    }

    public static InstallReport of(UpdateRecord record, long attempts, boolean manual) {
        JsonMap json = JsonMap.empty();
        // Without a record the report holds only attempts and manual, with no payload key.
        if (record != null) {
            json.putWrapper("payload", record.toJson());
        }
        json.putLong("attempts", attempts);
        json.putBoolean("manual", manual);
        return new InstallReport(json);
    }
}
