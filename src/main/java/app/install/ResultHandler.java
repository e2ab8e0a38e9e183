/*
 * Defines a single-method callback that receives a Payload for handling.
 */
package app.install;

public interface ResultHandler {
    void handle(Payload payload);
}
