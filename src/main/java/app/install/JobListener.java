package app.install;

/** Told of each tracker event. */
public interface JobListener {
    /**
     * Called on the runner's worker, since JobSlot.signal posts it there.
     */
    void onEvent(Consent event);
}
