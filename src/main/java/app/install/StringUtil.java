package app.install;

/** String helpers. */
public final class StringUtil {
    private StringUtil() {
    }

    public static String decode(long id) {
        return StringTable.get(id);
    }
}
