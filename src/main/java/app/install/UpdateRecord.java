package app.install;

/** A payload kept for sending, and for sending again. */
public interface UpdateRecord {
    /**
     * The payload's JSON, the form that is sent.
     */
    JsonMap toJson();
}
