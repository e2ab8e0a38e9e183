package app.install;

/**
 * What a payload reports of its request: its type and method, this start's time, the install
 * time, the send time, the session's start, whether it is the first session, and the launch count.
 */
public final class RequestInfo {
    // The three values that change with every send are kept under the keys that
    // UpdateInstallJob removes before it compares install data.
    static final String TIME = StringTable.get(-122327330726474L);
    static final String UPTIME = StringTable.get(-122365985432138L);
    static final String START = StringTable.get(-122396050203210L);
    public final Permission permission;
    public final HttpMethod method;
    public final long start;
    public final long install;
    public final long now;
    public final long uptime;
    public final boolean active;
    public final int count;

    public RequestInfo(Permission permission, HttpMethod method, long start, long install, long now, long uptime, boolean active, int count) {
        this.permission = permission;
        this.method = method;
        this.start = start;
        this.install = install;
        this.now = now;
        this.uptime = uptime;
        this.active = active;
        this.count = count;
    }

    /** The request info of a stored payload; one that can't be read has no type. */
    static RequestInfo fromJson(JsonMap json) {
        String type = json.optString("type", null);
        return new RequestInfo(type == null ? null : Permission.valueOf(type), HttpMethod.valueOf(json.optString("method", "Post")),
                json.optLong(START, 0L), json.optLong("installTime", 0L), json.optLong(TIME, 0L), json.optLong(UPTIME, 0L),
                json.optBoolean("active", false), json.optInteger("count", 0));
    }

    void writeTo(JsonMap json) {
        json.putString("type", permission == null ? null : permission.name());
        json.putString("method", method.name());
        json.putLong(START, start);
        json.putLong("installTime", install);
        json.putLong(TIME, now);
        json.putLong(UPTIME, uptime);
        json.putBoolean("active", active);
        json.putInt(count, "count");
    }
}
