package app.install;

import org.json.JSONArray;

/** A JSON array. */
public final class JsonList {
    public final JSONArray json;

    public JsonList(JSONArray json) {
        this.json = json;
    }

    @Override
    public boolean equals(Object other) {
        // Compares serialized text, so equal content that serializes differently counts as
        // unequal.
        return other instanceof JsonList && json.toString().equals(((JsonList) other).json.toString());
    }

    @Override
    public int hashCode() {
        // Hashes the same text that equals compares, keeping the two consistent.
        return json.toString().hashCode();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
