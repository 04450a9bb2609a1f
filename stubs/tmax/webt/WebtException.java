/*
 * Stand-in for the error class of the vendor's transaction-monitor client library
 * (package tmax.webt): a failed call with its TP error code (codes: see WebtConnection).
 * Unchecked, as its callers neither catch nor declare it everywhere.
 */
package tmax.webt;

public class WebtException extends RuntimeException {
	private final int tpError;
	private final WebtBuffer receiveBuffer;

	public WebtException(int tpError, String message, Throwable rootCause) {
		this(tpError, message, rootCause, null);
	}

	WebtException(int tpError, String message, Throwable rootCause, WebtBuffer receiveBuffer) {
		super(message, rootCause);
		this.tpError = tpError;
		this.receiveBuffer = receiveBuffer;
	}

	public int getTPError() { return tpError; }
	public String getTPErrorMessage() { return getMessage(); }
	public Throwable getRootCause() { return getCause(); }
	/** The reply that carried the error, or null when no reply came. */
	public WebtBuffer getReceiveBuffer() { return receiveBuffer; }
}
