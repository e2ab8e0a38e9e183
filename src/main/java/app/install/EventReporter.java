package app.install;

import org.json.JSONObject;

/** Hands the app's events to the running tracker's uploader as event payloads. */
public final class EventReporter {
    /** The tracker the screen started. */
    public static volatile TaskExecutor tracker;

    public static void report(String name, JSONObject data, boolean flag) {
        // Throws NullPointerException when no tracker has been set.
        JobState state = tracker.state;
        SessionInfo session = state.session;
        Payload payload = Payload.create(Permission.Event, state.config.timestamp, state.controller.getInstallHistory().getInstallTime(),
                System.currentTimeMillis(), session.startTime(), session.firstSession, session.getLaunchCount());
        // An Event payload's params must be a JsonMap, otherwise this throws ClassCastException.
        JsonMap body = (JsonMap) payload.params;
        body.putString("name", name);
        body.putWrapper("values", new JsonMap(data));
        body.putBoolean("flag", flag);
        state.controller.uploader().handle(payload);
    }
}
