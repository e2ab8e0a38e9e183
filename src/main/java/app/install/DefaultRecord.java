/*
 * A final subtype of BaseRecord that adds no members of its own.
 */
package app.install;

public final class DefaultRecord extends BaseRecord {
}
