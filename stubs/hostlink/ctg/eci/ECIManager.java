/*
 * Stand-in for the program-call class of the vendor's CICS transaction gateway client
 * (package hostlink.ctg.eci): call sends the program name and commarea as one request of the
 * frame format of the tmax.webt stand-in (service name = program name, data = the first len
 * bytes of the commarea; see tmax.webt.WebtConnection) and keeps the reply data as the returned
 * commarea. Errors (ECIIOException.getECIError / getReturnCode): -3 the gateway refuses the
 * connection, -6 no reply within the timeout (seconds, 0 or less: none), -7 the peer answered
 * with an error status (e.g. no such program), -9 the connection failed during the call.
 */
package hostlink.ctg.eci;

import tmax.webt.WebtBuffer;
import tmax.webt.WebtException;
import tmax.webt.WebtRemoteService;
import tmax.webt.WebtServiceException;

public class ECIManager {
	private final ECIConnection eci;
	private final String cicsServer;
	private String pgmName;
	private byte[] rxCommarea;

	public ECIManager(ECIConnection eci, String cicsServer) {
		this.eci = eci;
		this.cicsServer = cicsServer;
	}

	public void setPgmName(String pgmName) { this.pgmName = pgmName; }

	/** The transaction id, server name and two-phase flag are not sent: the peer has no use for them. */
	public void call(String pgm, String txId, byte[] data, int len, boolean twoPhase, short timeout) throws ECIIOException {
		byte[] commarea = new byte[len];
		System.arraycopy(data, 0, commarea, 0, len);
		WebtBuffer buf = new WebtBuffer();
		buf.setBytes(commarea);
		eci.conn.setTPtimeout(Math.max(timeout, 0));
		try {
			rxCommarea = new WebtRemoteService(pgm != null ? pgm : pgmName, eci.conn).tpcall(buf).getBytes();
		} catch (WebtServiceException e) {
			throw new ECIIOException(-7, "program " + pgm + " failed: " + e.getTPErrorMessage(), e);
		} catch (WebtException e) {
			int code = e.getTPError() == 28 ? -3 : e.getTPError() == 13 ? -6 : -9;
			throw new ECIIOException(code, e.getTPErrorMessage(), e);
		}
	}

	public byte[] getRxCommarea() { return rxCommarea; }
}
