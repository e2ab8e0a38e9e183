package app.install;

/** The JSON body of a backend response. */
public final class ResponseBody {
    /**
     * The map is kept as given; getContent returns that same instance.
     */
    private final JsonMap content;

    public ResponseBody(JsonMap content) {
        this.content = content;
    }

    public JsonMap getContent() {
        return content;
    }
}
