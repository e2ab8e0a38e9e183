/*
 * Builds a JSON object from three event fields, always including the boolean flag and adding the
 * text value and details only when they are non-null.
 */
package app.install;

public final class EventPayload {
    public final boolean enabled;
    public final String value;
    public final DataValue details;

    public EventPayload(boolean enabled, String value, DataValue details) {
        this.enabled = enabled;
        this.value = value;
        this.details = details;
    }

    public final JsonMap toJson() {
        JsonMap obj = JsonMap.empty();
        obj.putBoolean(StringTable.get(-109420954001994L), this.enabled);
        if (this.value != null) {
            obj.putString(StringTable.get(-109446723805770L), this.value);
        }
        // Here the details value comes before its key, unlike the other two put calls.
        if (this.details != null) {
            obj.putValue(this.details, StringTable.get(-109476788576842L));
        }
        return obj;
    }
}
