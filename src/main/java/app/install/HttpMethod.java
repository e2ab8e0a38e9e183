package app.install;

/** The HTTP method of a request. */
public enum HttpMethod {
    /**
     * The only value, so every request is a POST.
     */
    Post
}
