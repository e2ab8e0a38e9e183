package app.install;

/** Time and byte-copy helpers. */
public final class TimeFormat {
    private TimeFormat() {
    }
}
