package app.install;

import android.util.Log;

/** A named logger of one group; it writes through its factory. */
public final class TaskContext {
    public final LoggerFactory factory;
    public final String group;
    public final String name;

    public TaskContext(LoggerFactory factory, String group, String name) {
        this.factory = factory;
        this.group = group;
        this.name = name;
    }

    public void debug(Object message) {
        factory.log(Log.DEBUG, group, name, message);
    }

    /**
     * The same as debug; Util.info writes at info level.
     */
    public void log(Object message) {
        debug(message);
    }
}
