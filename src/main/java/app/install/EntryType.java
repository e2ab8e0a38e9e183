package app.install;

/** NSEC3 hash algorithms. */
public enum EntryType {
    RESERVED(0), SHA1(1);

    private final int value;

    EntryType(int value) {
        this.value = value;
    }

    /** The algorithm with this number, or null when unknown. */
    public static EntryType forByte(byte value) {
        for (EntryType t : values()) {
            // Compared as a signed byte, so bytes above 127 never match, and an unknown value
            // gives null.
            if (t.value == value) {
                return t;
            }
        }
        return null;
    }
}
