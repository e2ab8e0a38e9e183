package app.install;

/** A value that can be put into a JsonMap, such as a JSON object (JsonValue). */
public interface DataValue {
}
