package app.install;

/** The tracker's constants; reading one makes sure the class is set up. */
public final class SdkMeta {
    public static final String TAG = "app.install";
}
