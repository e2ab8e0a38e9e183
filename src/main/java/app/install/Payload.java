package app.install;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A payload for the backend: its JSON body (params) holds the request info, the extra data and
 * the data points gathered by prepare. execute POSTs it to its type's URL.
 */
public final class Payload implements UpdateRecord {
    public static final TaskContext LOG = Loggers.create(Util.getLoggerFactory(), Util.getLoggerFactory(), SdkMeta.TAG, "Payload");
    public final RequestInfo info;
    public final JsonValue params;

    /**
     * The arguments after uri are transport options of the request (priority and flags); this
     * runtime sends every payload the same way and does not keep them.
     */
    public Payload(RequestInfo info, JsonMap params, JsonMap data, Uri uri, int priority, boolean a, boolean b, boolean c, boolean d, Object tag, boolean e) {
        this.info = info;
        this.params = params;
        // Writes the request info into params itself, so the map passed in is changed.
        info.writeTo(params);
        // Empty extra data adds no "data" key to the body.
        if (data.length() > 0) {
            params.putWrapper("data", data);
        }
    }

    public static Payload create(Permission type, long start, long install, long now, long sessionStart, boolean firstSession, int launchCount) {
        RequestInfo info = new RequestInfo(type, HttpMethod.Post, start, install, now, sessionStart, firstSession, launchCount);
        // Every payload starts with empty params and data, and the request info is its only
        // content until prepare.
        return new Payload(info, JsonMap.empty(), JsonMap.empty(), Uri.EMPTY, 0, true, true, true, false, null, false);
    }

    /** A payload read back from its JSON (the persistent queue keeps payloads so). */
    public static Payload fromParams(JsonMap json) {
        // The stored JSON becomes params again, and writeTo rewrites the request keys with the
        // values just read from it.
        return new Payload(RequestInfo.fromJson(json), json, JsonMap.empty(), Uri.EMPTY, 0, true, true, true, false, null, false);
    }

    @Override
    public JsonMap toJson() {
        // The queue stores this copy's text, so later changes to params do not reach a queued
        // entry.
        return ((JsonMap) params).copy();
    }

    /** Fills the data points from the app and the slot. */
    public void prepare(Context context, JobSlot slot) {
        JsonMap body = (JsonMap) params;
        // The identifiers and the install data are taken under one hold of the slot's lock, so
        // they come from the same state.
        synchronized (slot.getLock()) {
            body.putString("app", context.getPackageName());
            body.putWrapper("identifiers", slot.getIdentifiers().toJson());
            body.putWrapper("installData", slot.installData().toJson());
        }
    }

    /** False when the payload could not be read back or its data may no longer be sent. */
    public boolean isValid(JobSlot slot) {
        // A stored payload without a type fails here before isAllowed is asked.
        return info.permission != null && slot.isAllowed(info.permission, info.permission.name());
    }

    /** Sends the payload once; the result carries the delay that this attempt's retry waits. */
    public ResultHolder execute(Context context, int attempt, long[] delays) {
        long started = System.currentTimeMillis();
        boolean success = false;
        JsonMap content = JsonMap.empty();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(info.permission.getUrl().toString()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(info.method.name().toUpperCase());
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Only 2xx counts as success. Redirects and other codes count as failures and are
            // retried.
            success = connection.getResponseCode() / 100 == 2;
            // The error stream can be null when the response has no body, hence the check.
            try (InputStream in = success ? connection.getInputStream() : connection.getErrorStream()) {
                if (in != null) {
                    content = JsonMap.parse(read(in), true);
                }
            }
        } catch (IOException e) {
            // An I/O failure leaves success false and content empty, and a result is still
            // returned.
            LOG.debug(info.permission + " failed: " + e);
        }
        // The attempt is clamped to the delay list: with delays {1000, 5000, 30000}, attempt 5
        // waits 30000 and attempt 0 waits 1000. An empty list waits 0.
        long delay = delays.length == 0 ? 0L : delays[Math.min(Math.max(attempt, 1), delays.length) - 1];
        long now = System.currentTimeMillis();
        return new ResultHolder(success, delay, now - started, new ResponseBody(content), now);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
