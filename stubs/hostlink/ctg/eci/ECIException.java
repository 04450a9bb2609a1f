/*
 * Stand-in for the error class of the vendor's CICS transaction gateway client
 * (package hostlink.ctg.eci). Checked: its callers catch it.
 */
package hostlink.ctg.eci;

public class ECIException extends Exception {
	public ECIException(String message) {
		super(message);
	}

	ECIException(String message, Throwable cause) {
		super(message, cause);
	}
}
