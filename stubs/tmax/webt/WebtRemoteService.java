/*
 * Stand-in for the remote-service class of the vendor's transaction-monitor client library
 * (package tmax.webt): calls one named service over a WebtConnection (frame format there).
 */
package tmax.webt;

public class WebtRemoteService {
	private final String service;
	private final WebtConnection conn;

	public WebtRemoteService(String service, WebtConnection conn) {
		this.service = service;
		this.conn = conn;
	}

	public WebtBuffer createCarrayBuffer() {
		return new WebtBuffer();
	}

	/** Sends the buffer and returns the reply. */
	public WebtBuffer tpcall(WebtBuffer buf) {
		return conn.call(service, buf.getBytes());
	}

	/** Sends the buffer; the reply goes to the connection's event handler. Returns the call descriptor. */
	public int tpacall(WebtBuffer buf) {
		return tpacall(buf, null);
	}

	/** With TPNOREPLY only sends, and returns 0. */
	public int tpacall(WebtBuffer buf, WebtAttribute attr) {
		boolean noReply = attr != null && attr.noReply;
		return conn.send(noReply ? WebtConnection.REQUEST_NOREPLY : WebtConnection.REQUEST, service, buf.getBytes());
	}
}
