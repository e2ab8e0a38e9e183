/*
 * Holds two object identifier constants that differ only in one arc.
 */
package app.install;

public interface OidConstants {
    public static final ObjectId ALGORITHM_13 = new ObjectId("0.4.0.127.0.15.1.1.13.0");
    public static final ObjectId ALGORITHM_14 = new ObjectId("0.4.0.127.0.15.1.1.14.0");
}
