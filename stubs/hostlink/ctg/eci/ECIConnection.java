/*
 * Stand-in for a connection of the vendor's CICS transaction gateway client
 * (package hostlink.ctg.eci) to a gateway at host:port, over the frame format of the tmax.webt
 * stand-in (see tmax.webt.WebtConnection). The socket opens at first use and after close.
 */
package hostlink.ctg.eci;

import tmax.webt.WebtConnection;

public class ECIConnection {
	final String key;
	final WebtConnection conn;

	ECIConnection(String key, String host, int port) {
		this.key = key;
		this.conn = new WebtConnection(host, port);
	}

	/** Opens the connection to the gateway; a refused connection raises ECIException. */
	public void checkConnection() throws ECIException {
		if (!conn.isAlive()) {
			throw new ECIException("cannot connect to " + conn.getAddress() + ":" + conn.getPort());
		}
	}

	public void close() {
		conn.close();
	}
}
