package app.install;

/** The current session: its start, whether it is the first, the launch count and the last reset. */
public final class SessionInfo {
    public boolean enabled;
    private final long startTime;
    private final int type;
    private final JobController controller;

    public SessionInfo(long startTime, boolean enabled, int type, JobController controller) {
        this.startTime = startTime;
        this.enabled = enabled;
        this.type = type;
        this.controller = controller;
    }

    public long startTime() {
        return startTime;
    }

    public int getType() {
        return type;
    }

    /** When stored state was last reset. */
    public long lastResetTime() {
        return controller.getResetTime();
    }
}
