package app.install;

/** Kinds of tagged values. */
public enum ValueKind {
    /**
     * The only constant, so every getKind returns UNKNOWN.
     */
    UNKNOWN
}
