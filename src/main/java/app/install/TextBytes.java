/*
 * Tagged byte value whose text forms both come from ObfStrings.decode of its bytes, with its kind
 * reported as UNKNOWN.
 */
package app.install;

public final class TextBytes extends TaggedBytes {
    @Override
    public final CharSequence asCharSequence() {
        return ObfStrings.decode(this.data);
    }

    @Override
    public final ValueKind getKind() {
        return ValueKind.UNKNOWN;
    }

    @Override
    public final StringBuilder toStringBuilder() {
        return ObfStrings.decode(this.data);
    }

    public TextBytes(int tag, byte[] bytes) {
        super(tag, bytes);
    }
}
