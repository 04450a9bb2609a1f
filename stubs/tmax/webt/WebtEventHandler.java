/*
 * Stand-in for the event-handler interface of the vendor's transaction-monitor client library
 * (package tmax.webt): receives the asynchronous replies of a WebtEventConnection.
 */
package tmax.webt;

public interface WebtEventHandler {
	/** A successful reply; buf.getCallDescriptor() is the value tpacall returned. */
	void handleEvent(int type, WebtBuffer buf, int len, int flags);

	/** An error reply (WebtServiceException with its receive buffer) or a lost connection. */
	void handleError(WebtException e);
}
