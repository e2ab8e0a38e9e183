package app.install;

/** The tracker's constants. */
public final class SdkMeta {
    /**
     * Equal to the package name, app.install.
     */
    public static final String TAG = "app.install";
}
