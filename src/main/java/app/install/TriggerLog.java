package app.install;

import java.util.ArrayList;

/** The payload types that privacy logic flagged to be sent again. */
public final class TriggerLog {
    /**
     * A raw, unsynchronized list shared by whoever holds this instance.
     */
    public final ArrayList fired = new ArrayList();
}
