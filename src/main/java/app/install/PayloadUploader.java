package app.install;

import android.content.Context;

/**
 * Sends payloads to the backend through a persistent queue: handle adds a payload to the queue,
 * and as the queue's listener the uploader sends its head and removes it once the backend took
 * it; a failed send is tried again after the config's retry delay.
 */
public final class PayloadUploader implements ResultHandler, ListenerNotifier.Listener {
    public static final String QUEUE = "app.install.queue";
    public final MatchWindow queue;
    private final Context context;
    private final TaskRunner runner;
    private final JobController controller;
    /**
     * Starts at 1 and is reset to 1 after each send the backend took, so the delays restart for
     * the next payload.
     */
    private int attempt = 1;
    /**
     * Non-null while a retry waits; queue changes then do not start a send.
     */
    private Scheduled retry;

    public PayloadUploader(Context context, TaskRunner runner, JobController controller) {
        this.context = context;
        this.runner = runner;
        this.controller = controller;
        queue = new MatchWindow(context, runner, QUEUE, 100);
        // The uploader registers itself, so every queue change can trigger send.
        queue.addListener(this);
    }

    @Override
    public void handle(Payload payload) {
        queue.tryAdd(payload.toJson().toString());
    }

    @Override
    public void onQueueChanged(MatchWindow changed, QueueEvent event) {
        // While a retry is pending, new entries wait for it rather than sending at once.
        if (retry == null) {
            send();
        }
    }

    /** Sends the queue's head until the queue is empty or a send fails; one retry is pending at a time. */
    void send() {
        String head;
        while ((head = queue.peekFirst()) != null) {
            // The head is parsed again on every pass because the queue holds text.
            Payload payload = Payload.fromParams(JsonMap.parse(head, true));
            ResultHolder result = payload.execute(context, attempt, controller.getInitState().getConfig().retry.getDelays());
            if (!result.success) {
                attempt++;
                retry = runner.schedule(ExecutionMode.Primary, () -> {
                    // Cleared before send so that a new failure can schedule the next retry.
                    retry = null;
                    send();
                });
                retry.start(result.retryDelay);
                return;
            }
            attempt = 1;
            // Removed only after success, so a payload is kept through any number of failed
            // attempts.
            queue.removeFirst();
        }
    }
}
