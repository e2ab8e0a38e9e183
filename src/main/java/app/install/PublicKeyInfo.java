package app.install;

/** Base of the public-key parameters that PublicKeyFactory makes. */
public abstract class PublicKeyInfo {
}
