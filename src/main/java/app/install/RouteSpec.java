/*
 * Immutable route description built from a source and target plus start and end keys. The
 * constructor derives two further values from source and target: a combined Bytes value and an
 * array of child nodes taken from a Dispatcher.
 */
package app.install;

public final class RouteSpec extends RouteBase {
    public final RouteOrigin source;
    public final RouteNode target;
    public final RouteKey startKey;
    public final RouteKey endKey;
    public final Bytes combined;
    public final RouteNode[] children;
    public final int length;
    public final int offset;
    public final Bytes metadata;

    /**
     * The length and offset come before the origin and target here, and targetKey is stored in the
     * metadata field.
     */
    public RouteSpec(int length, int offset, RouteOrigin source, RouteNode target,
                     RouteKey startKey, RouteKey endKey, Bytes targetKey) {
        super();
        this.offset = offset;
        this.length = length;
        this.source = source;
        this.target = target;
        this.metadata = targetKey;
        this.startKey = startKey;
        this.endKey = endKey;
        this.combined = Util.combine(source, target);
        // The cast needs Dispatcher.items to hold a RouteNode[] at runtime; any other array type
        // throws ClassCastException here.
        this.children = (RouteNode[]) (new Dispatcher(source, target)).items;
    }
}
