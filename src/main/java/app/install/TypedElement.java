package app.install;

/** A value compared in its typed form. */
public interface TypedElement {
}
