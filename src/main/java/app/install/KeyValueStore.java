package app.install;

import android.content.SharedPreferences;

/** The tracker's stored values, kept in one preferences file. */
public final class KeyValueStore {
    public final SharedPreferences prefs;

    public KeyValueStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk asynchronously; prefs returns the new value at once.
        prefs.edit().putBoolean(key, value).apply();
    }

    /** Value first, as in JsonMap.putInt. */
    public void putInt(int value, String key) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putJson(String key, JsonMap value) {
        // Stored as text that getJson parses back.
        putString(key, value.toString());
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    /** The stored map, or an empty one. */
    public JsonMap getJson(String key) {
        // A missing key parses "{}", so no value and an empty map read the same.
        return JsonMap.parse(prefs.getString(key, "{}"), true);
    }
}
