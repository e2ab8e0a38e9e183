package app.install;

import android.util.Log;

/** Writes log lines through android.util.Log, tagged with the logger's group and name. */
public class LoggerFactory {
    public void log(int level, String group, String name, Object message) {
        // The group becomes the Log tag, and the name is prefixed to the message.
        Log.println(level, group, name + ": " + message);
    }
}
