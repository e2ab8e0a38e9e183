package app.install;

import java.lang.reflect.Method;

/** Picks one of two methods found for the same key: the first is kept. */
public final class MethodSelector {
    public static Method choose(Method first, Method second) {
        // The second argument is never used, so argument order decides.
        return first;
    }
}
