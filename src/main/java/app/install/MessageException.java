/*
 * An SdkException built from a message alone, without a cause.
 */
package app.install;

public final class MessageException extends SdkException {
    public MessageException(String message) {
        super(message);
    }
}
