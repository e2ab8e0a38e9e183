package app.install;

/** An action run by a timer. */
public interface DelayedAction {
    void run();
}
