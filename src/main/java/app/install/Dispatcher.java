package app.install;

/** Dispatches from a route's origin to its nodes; items is the RouteNode[] it sends to: the node it is built over. */
public final class Dispatcher {
    public final Object items;

    public Dispatcher(RouteOrigin origin, RouteNode node) {
        this.items = new RouteNode[] {node};
    }
}
