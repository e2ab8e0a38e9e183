package app.install;

/** The queue a job belongs to; the runtime only carries it. */
public enum JobQueue {
    /**
     * The single value, so every job shares this queue.
     */
    Default
}
