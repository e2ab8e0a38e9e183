package app.install;

import java.util.ArrayList;

/** Tells a snapshot of a queue's listeners of one change. */
public final class ListenerNotifier implements Runnable {
    /** Told of each change of a persistent queue, on the tracker's worker. */
    public interface Listener {
        void onQueueChanged(MatchWindow queue, QueueEvent event);
    }

    private final MatchWindow queue;
    private final ArrayList listeners;
    private final QueueEvent event;

    public ListenerNotifier(MatchWindow queue, ArrayList listeners, QueueEvent event) {
        this.queue = queue;
        this.listeners = listeners;
        this.event = event;
    }

    @Override
    public void run() {
        // Runs the list it was given. Each element must be a Listener or the cast throws, and a
        // throwing listener stops the rest.
        for (Object listener : listeners) {
            ((Listener) listener).onQueueChanged(queue, event);
        }
    }
}
