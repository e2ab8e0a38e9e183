package app.install;

import android.content.Context;

/** This start of the tracker: its time, the app's context and the local sync switches. */
public final class InstanceConfig {
    /**
     * Time of this start as given by the caller.
     */
    public final long timestamp;
    public final Context context;
    public final Object syncService;
    /**
     * The local switch; the backend's sync switch is InitConfig.sync.
     */
    public final boolean syncEnabled;

    public InstanceConfig(long timestamp, Context context, Object syncService, boolean syncEnabled) {
        this.timestamp = timestamp;
        this.context = context;
        this.syncService = syncService;
        this.syncEnabled = syncEnabled;
    }
}
