package app.install;

/** Text helpers. */
public final class TextUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
