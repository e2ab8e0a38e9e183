package app.install;

/** The default values, shared through Defaults.INSTANCE. */
public final class DefaultValues {
}
