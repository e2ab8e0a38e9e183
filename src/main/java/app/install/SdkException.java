package app.install;

/** Unchecked exception of the SDK. */
public class SdkException extends RuntimeException {
    /**
     * Unchecked, so callers need not declare it; the message is its only detail.
     */
    public SdkException(String message) {
        super(message);
    }
}
