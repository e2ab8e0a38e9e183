package app.install;

/** A JSON map kept as one stored value. */
public final class JsonPayload {
    public final JsonMap data;

    private JsonPayload(JsonMap data) {
        this.data = data;
    }

    /**
     * Wraps data as given; null is not rejected here.
     */
    public static JsonPayload of(JsonMap data) {
        return new JsonPayload(data);
    }
}
