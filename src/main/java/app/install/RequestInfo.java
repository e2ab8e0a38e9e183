package app.install;

/**
 * What a payload reports of its request: its type and method, this start's time, the install
 * time, the send time, the session's start, whether it is the first session, and the launch launchCount.
 */
public final class RequestInfo {
    // The three values that change with every send are kept under the keys that
    // UpdateInstallJob removes before it compares install data.
    static final String TIME = StringTable.get(-122327330726474L);
    /**
     * These keys come from the string table, so they match the ones UpdateInstallJob removes.
     */
    static final String SESSION_START = StringTable.get(-122365985432138L);
    static final String START = StringTable.get(-122396050203210L);
    public final Permission permission;
    public final HttpMethod method;
    public final long start;
    public final long install;
    public final long now;
    public final long sessionStart;
    public final boolean firstSession;
    public final int launchCount;

    public RequestInfo(Permission permission, HttpMethod method, long start, long install, long now, long sessionStart, boolean firstSession, int launchCount) {
        this.permission = permission;
        this.method = method;
        this.start = start;
        this.install = install;
        this.now = now;
        this.sessionStart = sessionStart;
        this.firstSession = firstSession;
        this.launchCount = launchCount;
    }

    /** The request info of a stored payload; one that can't be read has no type. */
    static RequestInfo fromJson(JsonMap json) {
        String type = json.optString("type", null);
        // An unknown type or method name throws. A missing method defaults to Post.
        return new RequestInfo(type == null ? null : Permission.valueOf(type), HttpMethod.valueOf(json.optString("method", "Post")),
                json.optLong(START, 0L), json.optLong("installTime", 0L), json.optLong(TIME, 0L), json.optLong(SESSION_START, 0L),
                json.optBoolean("active", false), json.optInteger("count", 0));
    }

    void writeTo(JsonMap json) {
        // A null type is written as a null value, and fromJson then reads the type back as null.
        json.putString("type", permission == null ? null : permission.name());
        json.putString("method", method.name());
        json.putLong(START, start);
        json.putLong("installTime", install);
        json.putLong(TIME, now);
        json.putLong(SESSION_START, sessionStart);
        // firstSession is stored as "active" and launchCount as "count"; fromJson reads the same
        // keys.
        json.putBoolean("active", firstSession);
        json.putInt(launchCount, "count");
    }
}
