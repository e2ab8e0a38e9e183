package app.install;

/** Text helpers. */
public final class TextUtil {
    private TextUtil() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
