package anylink.common.exception;

/**
 * The user's password is older than the tool's password change interval.
 */
public class ToolLoginPasswordExpiredException extends Exception {

	public ToolLoginPasswordExpiredException(String message) {
		super(message);
	}
}
