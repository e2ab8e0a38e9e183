package app.install;

/**
 * Stand-in for the app's table of hidden strings. It decodes nothing: each id gets its own
 * placeholder text, built from the id's digits, so keys and log texts stay distinct.
 */
public final class StringTable {
    public static String get(long id) {
        // Example: id -36 gives "s10"; an id and its negation give the same key.
        return "s" + Long.toString(Math.abs(id), 36);
    }
}
