package app.install;

/** Where a route starts. */
public interface RouteOrigin {
}
