package app.install;

/** Holds the reflection factory that lambdas' toString needs. */
public final class Reflection {
    /**
     * One shared instance is made when the class loads.
     */
    public static final Reflection factory = new Reflection();
}
