/*
 * Unchecked exception carrying only a message, so throwing it needs no throws clause.
 */
package app.garbage.scan;

/** Thrown on the main thread to leave the exception-catching main loop. */
public class QuitException extends RuntimeException {

    public QuitException(String message) {
        super(message);
    }
}
