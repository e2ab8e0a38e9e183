/*
 * Defines an unchecked exception whose message is given directly, built from a format string and
 * arguments with Helpers.format, or taken from the cause through Logs.describe.
 */
package app.install;

public class WrappedException extends RuntimeException {

	private static final long serialVersionUID = 8068509879445395353L;

	public WrappedException(String message) {
        super(message);
    }

    public WrappedException(String format, Object... args) {
        super(Helpers.format(format, args));
    }

    public WrappedException(Throwable cause) {
        super(Logs.describe(cause), cause);
    }

    public WrappedException(Throwable cause, String format, Object... args) {
        super(Helpers.format(format, args), cause);
    }

    public WrappedException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Passes the suppression and stack-trace flags straight to RuntimeException.
     */
    public WrappedException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
