/*
 * Stand-in for the service class of the vendor's Tuxedo client library (package tmax.jtc):
 * tpcall sends a carray, string or field buffer to the service set by setServiceName and returns
 * the reply buffer. It speaks the frame format of the tmax.webt stand-in (see
 * tmax.webt.WebtConnection), one connection per call, service name = the service name, data =
 * the buffer as tmax.jtc.io.TuxBufferImpl encodes it; the reply's data is read back in the type
 * of the sent buffer.
 *
 * Address of the domain set by setDomain(D), read at each call: the system property
 * "jtc.domain.D" = "host:port"; else ALSERVER_IP (default 127.0.0.1) and ALSERVER_PORT
 * (default 8811). Failures: WebtServiceException (the peer's error status as TP error, its user
 * return code as urcode), WebtIOException (no connection, timeout, broken connection).
 */
package tmax.jtc;

import tmax.jtc.io.TuxBufferImpl;
import tmax.jtc.util.TuxFieldTable;
import tmax.webt.WebtBuffer;
import tmax.webt.WebtConnection;
import tmax.webt.WebtRemoteService;

public class TuxService {
	private String domain;
	private String serviceName;

	/** Nothing to prepare: the domain's address is read at each call. */
	public void init() {
	}

	public void setDomain(String domain) { this.domain = domain; }
	public void setServiceName(String serviceName) { this.serviceName = serviceName; }

	public TuxBufferImpl createCarrayBuffer() { return new TuxBufferImpl(TuxBufferImpl.CARRAY); }
	public TuxBufferImpl createStringBuffer() { return new TuxBufferImpl(TuxBufferImpl.STRING); }
	public TuxBufferImpl createFieldBuffer(TuxFieldTable table) { return new TuxBufferImpl(TuxBufferImpl.FIELD); }

	public TuxBufferImpl tpcall(TuxBufferImpl buf) {
		return tpcall(buf, null);
	}

	/** The attribute (TPNOTRAN) changes nothing: the stand-in has no transactions. */
	public TuxBufferImpl tpcall(TuxBufferImpl buf, WebtAttribute attr) {
		String host = System.getProperty("ALSERVER_IP", "127.0.0.1");
		int port = Integer.getInteger("ALSERVER_PORT", 8811);
		String address = domain == null ? null : System.getProperty("jtc.domain." + domain.trim());
		if (address != null) {
			int colon = address.lastIndexOf(':');
			host = address.substring(0, colon).trim();
			port = Integer.parseInt(address.substring(colon + 1).trim());
		}
		WebtConnection conn = new WebtConnection(host, port);
		try {
			WebtBuffer sent = new WebtBuffer();
			sent.setBytes(buf.encode());
			return buf.decodeReply(new WebtRemoteService(serviceName, conn).tpcall(sent).getBytes());
		} catch (tmax.webt.WebtServiceException e) {
			throw new WebtServiceException(e.getTPError(), e.getTPErrorMessage(), e.getReceiveBuffer().getUserReturnCode());
		} catch (tmax.webt.WebtException e) {
			throw new WebtIOException(e.getTPError(), e.getTPErrorMessage(), e.getRootCause());
		} finally {
			conn.close();
		}
	}
}
