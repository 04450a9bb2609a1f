/*
 * Stand-in for the service-error class of the vendor's transaction-monitor client library
 * (package tmax.webt): the peer answered with an error status; getReceiveBuffer() holds that
 * reply (data, user return code, call descriptor).
 */
package tmax.webt;

public class WebtServiceException extends WebtException {
	public WebtServiceException(int tpError, String message, WebtBuffer receiveBuffer) {
		super(tpError, message, null, receiveBuffer);
	}
}
