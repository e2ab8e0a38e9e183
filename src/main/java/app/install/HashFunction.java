package app.install;

/** A tree digest: its name and output size in bytes. */
public final class HashFunction {
    public final String name;
    public final int size;

    public HashFunction(String name, int size) {
        this.name = name;
        // size is in bytes, so 32 for a 256-bit digest.
        this.size = size;
    }
}
