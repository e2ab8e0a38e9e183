package app.install;

/** A node a route leads to. */
public interface RouteNode {
}
