package app.install;

/** A JSON object value. */
public interface JsonValue extends DataValue {
}
