package app.install;

/** Holds one source. */
public abstract class HolderBase {
    /**
     * Fixed at construction; subclasses read this one source.
     */
    public final Source source;

    public HolderBase(Source source) {
        this.source = source;
    }
}
