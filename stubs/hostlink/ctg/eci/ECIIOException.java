/*
 * Stand-in for the call error of the vendor's CICS transaction gateway client
 * (package hostlink.ctg.eci): an ECI error code (see ECIManager) with its message and cause.
 */
package hostlink.ctg.eci;

public class ECIIOException extends ECIException {
	private final int code;

	public ECIIOException(int code, String message, Throwable rootCause) {
		super(message, rootCause);
		this.code = code;
	}

	public int getECIError() { return code; }
	public String getECIErrorMessage() { return getMessage(); }
	public int getReturnCode() { return code; }
	public Throwable getRootCause() { return getCause(); }
}
