package app.install;

/** Base of the records. */
public abstract class BaseRecord {
}
