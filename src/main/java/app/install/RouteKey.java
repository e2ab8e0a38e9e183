package app.install;

/** A key that bounds a route. */
public interface RouteKey {
}
