package anylink.common.exception;

/**
 * A password breaks a rule of PasswordUtil.validate: 1 null or too short, 2 not letters and
 * digits mixed, 3 contains the user id, 4 a run of repeated characters.
 */
public class PasswordException extends Exception {

	int err_code;

	public PasswordException(int err_code) {
		super("password rule " + err_code);
		this.err_code = err_code;
	}

	public int getErr_code() {
		return err_code;
	}
}
