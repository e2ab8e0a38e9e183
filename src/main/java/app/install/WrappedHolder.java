package app.install;

/**
 * A final HolderBase subtype that only passes its Source to the parent constructor.
 */
public final class WrappedHolder extends HolderBase {
	public WrappedHolder(Source source) {
		super(source);
	}
}
