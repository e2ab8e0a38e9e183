/*
 * Holds one shared DefaultValues instance, created when this class is initialized.
 */
package app.install;

public abstract class Defaults {
	public static final DefaultValues INSTANCE = new DefaultValues();
}
