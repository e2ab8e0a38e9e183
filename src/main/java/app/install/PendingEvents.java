package app.install;

import org.json.JSONArray;

/** The session's events not sent yet. */
public final class PendingEvents {
    public final JsonList events = new JsonList(new JSONArray());
}
