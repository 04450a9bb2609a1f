/*
 * Stand-in for the service error of the vendor's Tuxedo client library (package tmax.jtc): the
 * peer answered with an error status (TP error) and the service's user return code (urcode).
 */
package tmax.jtc;

public class WebtServiceException extends WebtException {
	public WebtServiceException(int tpError, String message, int urcode) {
		super(tpError, message, urcode, null);
	}
}
