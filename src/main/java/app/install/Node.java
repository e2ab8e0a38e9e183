package app.install;

/** A value that a Wrapper wraps; its toString is the wrapper's. */
public interface Node {
}
