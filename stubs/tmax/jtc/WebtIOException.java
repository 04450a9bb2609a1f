/*
 * Stand-in for the I/O error of the vendor's Tuxedo client library (package tmax.jtc): no
 * connection to the domain, no reply in time, or a broken connection.
 */
package tmax.jtc;

public class WebtIOException extends WebtException {
	public WebtIOException(int tpError, String message, Throwable rootCause) {
		super(tpError, message, 0, rootCause);
	}
}
