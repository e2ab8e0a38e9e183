/*
 * Holds the immutable result of a dependency check; InstallJob goes ahead only when allowed is
 * true.
 */
package app.install;

public final class ResultFlags {
    public final boolean allowed;
    public final boolean forced;
    public final long delay;

    public ResultFlags(boolean allowed, boolean forced, long delay) {
        this.allowed = allowed;
        this.forced = forced;
        this.delay = delay;
    }
}
