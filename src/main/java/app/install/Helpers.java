package app.install;

/** Shared helpers of the library files. */
public final class Helpers {
    private Helpers() {
    }
}
