package anylink.common.exception;

/**
 * A user reached the tool login retry limit.
 */
public class ToolLoginMaxRetryException extends Exception {

	public ToolLoginMaxRetryException(String message) {
		super(message);
	}
}
