package app.install;

/** Base of the route descriptors. */
public abstract class RouteBase {
}
