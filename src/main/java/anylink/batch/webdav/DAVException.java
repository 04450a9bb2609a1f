package anylink.batch.webdav;

/**
 * A WebDAV command that failed: a status the server refused with, or the cause below it.
 */
public class DAVException extends Exception {

	private static final long serialVersionUID = 1L;

	public DAVException(String message) {
		super(message);
	}

	public DAVException(Throwable cause) {
		super(cause);
	}
}
