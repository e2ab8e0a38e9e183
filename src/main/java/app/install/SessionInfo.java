package app.install;

/** The current session: its start, whether it is the first, the launch count and the last reset. */
public final class SessionInfo {
    /**
     * Unlike the other fields, this one is not final and can change after construction.
     */
    public boolean firstSession;
    private final long startTime;
    private final int launchCount;
    private final JobController controller;

    public SessionInfo(long startTime, boolean firstSession, int launchCount, JobController controller) {
        this.startTime = startTime;
        this.firstSession = firstSession;
        this.launchCount = launchCount;
        this.controller = controller;
    }

    public long startTime() {
        return startTime;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    /** When stored state was last reset. */
    public long lastResetTime() {
        // Asks the controller on each call, so it follows resets made after construction.
        return controller.getResetTime();
    }
}
