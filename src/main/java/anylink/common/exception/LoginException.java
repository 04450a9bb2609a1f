package anylink.common.exception;

/**
 * A failed tool login; err_code goes into the user log entry of the attempt.
 */
public class LoginException extends Exception {

	int err_code;

	public LoginException(int err_code) {
		this.err_code = err_code;
	}

	public int getErr_code() {
		return err_code;
	}
}
