/*
 * Stand-in for the error class of the vendor's Tuxedo client library (package tmax.jtc): a failed
 * call with its TP error code (as in tmax.webt.WebtConnection) and user return code. Unchecked.
 */
package tmax.jtc;

public class WebtException extends RuntimeException {
	private final int tpError;
	private final int urcode;

	public WebtException(String message) {
		this(0, message, 0, null);
	}

	WebtException(int tpError, String message, int urcode, Throwable rootCause) {
		super(message, rootCause);
		this.tpError = tpError;
		this.urcode = urcode;
	}

	public int getTPError() { return tpError; }
	public String getTPErrorMessage() { return getMessage(); }
	public int getUrcode() { return urcode; }
	public Throwable getRootCause() { return getCause(); }
}
