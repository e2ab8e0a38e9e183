package app.install;

/** A match found in the window: where it starts, where its earlier copy is, and its length. */
public final class MatchInfo {
    /**
     * All three fields are public and mutable, and start at zero.
     */
    public int start;
    public int ref;
    public int len;
}
