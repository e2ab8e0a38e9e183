package app.install;

import org.json.JSONArray;

/** The config that the backend returns on init; missing entries take their defaults. */
public final class InitConfig {
    public final Intervals intervals;
    public final Retry retry;
    public final Privacy privacy;
    public final Token primaryToken;
    public final Token secondaryToken;
    public final IdentityOverride identityOverride;
    public final Switches install;
    public final Switches sync;
    public final MetaReferrerConfig metaReferrer;
    private final RetryConfig googleReferrer;
    private final JsonMap source;

    private InitConfig(JsonMap json) {
        // Default refresh is one day, 86400 seconds.
        intervals = new Intervals(json.optDouble("refresh", 86400.0));
        JsonList delays = json.optArray("retryDelays", true);
        // Without retryDelays, retries wait 1000, 5000 and 30000 ms.
        retry = new Retry(delays == null ? new long[]{1000L, 5000L, 30000L} : toLongs(delays.json));
        JsonMap consent = section(json, "consent");
        // Consent defaults to off and unrestricted; its manual switch is always false.
        privacy = new Privacy(new Switches(consent.optBoolean("enabled", false), consent.optBoolean("restricted", false), false));
        primaryToken = new Token(json.optString("primaryToken", ""));
        secondaryToken = new Token(json.optString("secondaryToken", ""));
        identityOverride = new IdentityOverride(json.optString("deviceId", ""), json.optString("attributionId", ""));
        JsonMap installJson = section(json, "install");
        // Install is the only section enabled by default; the backend must send enabled false to
        // turn it off.
        install = new Switches(installJson.optBoolean("enabled", true), false, installJson.optBoolean("manual", false));
        sync = new Switches(section(json, "sync").optBoolean("enabled", false), false, false);
        JsonMap meta = section(json, "metaReferrer");
        metaReferrer = new MetaReferrerConfig(meta.optBoolean("enabled", false), meta.optString("id", ""), meta.optString("token", ""));
        JsonMap google = section(json, "googleReferrer");
        // The referrer waits 10000 ms per attempt and retries twice unless configured otherwise.
        googleReferrer = new RetryConfig(google.optInteger("retries", 2), google.optLong("timeout", 10000L));
        // Holds the received map without defaults filled in, so toJson gives back what came in.
        source = json.copy();
    }

    public static InitConfig fromJson(JsonMap json) {
        // A null json gives the all-defaults config.
        return new InitConfig(json == null ? JsonMap.empty() : json);
    }

    /** The config as it was received, so a stored config reads back the same. */
    public JsonMap toJson() {
        return source.copy();
    }

    public RetryConfig googleReferrer() {
        return googleReferrer;
    }

    private static JsonMap section(JsonMap json, String key) {
        return (JsonMap) json.optObject(key, true);
    }

    private static long[] toLongs(JSONArray array) {
        long[] values = new long[array.length()];
        for (int i = 0; i < values.length; i++) {
            // Entries that can't be read as numbers become 0, as JSONArray.optLong does.
            values[i] = array.optLong(i);
        }
        return values;
    }

    /** Refresh interval of init, in seconds. */
    public static final class Intervals {
        /**
         * Seconds, unlike the retry delays, which are milliseconds.
         */
        public final double refresh;

        Intervals(double refresh) {
            this.refresh = refresh;
        }
    }

    /** Payload retry delays, in milliseconds. */
    public static final class Retry {
        private final long[] delays;

        Retry(long[] delays) {
            this.delays = delays;
        }

        public long[] getDelays() {
            // Cloned so callers can't change the delays this config holds.
            return delays.clone();
        }
    }

    public static final class Privacy {
        public final Switches consent;

        Privacy(Switches consent) {
            this.consent = consent;
        }
    }

    /** A feature's switches: consent uses enabled and restricted, install enabled and manual. */
    public static final class Switches {
        public final boolean enabled;
        public final boolean restricted;
        public final boolean manual;

        Switches(boolean enabled, boolean restricted, boolean manual) {
            this.enabled = enabled;
            this.restricted = restricted;
            this.manual = manual;
        }
    }

    public static final class Token {
        public final String value;

        Token(String value) {
            this.value = value;
        }
    }

    public static final class IdentityOverride {
        public final String deviceId;
        public final String attributionId;

        IdentityOverride(String deviceId, String attributionId) {
            this.deviceId = deviceId;
            this.attributionId = attributionId;
        }
    }
}
