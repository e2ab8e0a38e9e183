package app.install;

/** Bytes with a tag; each kind gives its own text and value kind. */
public abstract class TaggedBytes {
    public final int tag;
    /**
     * Held as given, not copied.
     */
    public final byte[] data;

    public TaggedBytes(int tag, byte[] data) {
        this.tag = tag;
        this.data = data;
    }

    public abstract CharSequence asCharSequence();

    public abstract ValueKind getKind();

    public abstract StringBuilder toStringBuilder();
}
