/*
 * Stand-in for a session of the Jolt client library (package bea.jolt): a connection to
 * APPADDRESS opened at once (a refused address raises SessionException), carrying the frame
 * format of the tmax.webt stand-in (see tmax.webt.WebtConnection and JoltRemoteService).
 * User name, role and passwords are not sent: the peer has no use for them.
 */
package bea.jolt;

import tmax.webt.WebtConnection;

public class JoltSession {
	final WebtConnection conn;

	public JoltSession(JoltSessionAttributes attrs, String user, String role, String userPassword, String appPassword) {
		Object address = attrs.values.get("APPADDRESS");
		String a = address == null ? "" : address.toString().trim();
		if (a.startsWith("//")) a = a.substring(2);
		int colon = a.lastIndexOf(':');
		try {
			conn = new WebtConnection(a.substring(0, colon), Integer.parseInt(a.substring(colon + 1)));
		} catch (RuntimeException e) {
			throw new SessionException("invalid APPADDRESS [" + address + "]", e);
		}
		Object timeout = attrs.values.get("RECVTIMEOUT");
		if (timeout instanceof Integer) conn.setTPtimeout((Integer) timeout);
		if (!conn.isAlive()) throw new SessionException("cannot connect to " + address, null);
	}

	public void endSession() {
		conn.close();
	}
}
