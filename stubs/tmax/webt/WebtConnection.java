/*
 * Stand-in for the vendor's transaction-monitor client library (package tmax.webt): one
 * connection to a service server at host:port (with an optional backup address), over a plain
 * TCP socket. It carries the frames below; the peer is the project's stand-in server.
 *
 * FRAME FORMAT (the same for requests and replies, in both directions; every int is 4 bytes
 * big-endian, as java.io.DataOutputStream writes it):
 *
 *   int    length   number of bytes that follow in this frame = 24 + nameLen + dataLen
 *   int    kind     1 = request, a reply is wanted
 *                   2 = request, no reply is wanted (TPNOREPLY): the peer sends nothing back
 *                   3 = reply
 *   int    cd       call descriptor: the client numbers its requests 1, 2, 3, ... per connection
 *                   (0 for kind 2); the peer copies it into the reply
 *   int    status   requests: 0. Replies: 0 = success, else a TP error code, e.g.
 *                   6 (TPENOENT) no such service, 11 (TPESVCFAIL) the service failed,
 *                   12 (TPESYSTEM) the server failed
 *   int    urcode   requests: 0. Replies: the service's user return code (also on errors)
 *   int    nameLen, then nameLen bytes UTF-8:
 *                   requests: the service name; replies: "" on success, else the error text
 *   int    dataLen, then dataLen bytes: the buffer (carray bytes as the caller set them; a null
 *                   buffer is sent as 0 bytes). On an error reply the data is still handed to the
 *                   caller as the receive buffer.
 *
 * A connection carries any number of frames. The peer answers every kind 1 request with one
 * kind 3 frame carrying the same cd, on the same socket; replies may come in any order.
 * Client side: a reply with status 0 is returned by tpcall (or handed to the event handler of a
 * WebtEventConnection); a reply with another status raises WebtServiceException(status, text)
 * whose getReceiveBuffer() holds data, urcode and cd. Local failures raise WebtException:
 * 28 (TPECLOSE) the address and the backup address refuse the connection, 13 (TPETIME) no reply
 * within the TP timeout, 12 (TPESYSTEM) the socket failed or closed during a call. After any such
 * failure the socket is closed and the next call connects again. The connection is opened at
 * first use (isAlive, tpcall, tpacall).
 */
package tmax.webt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

public class WebtConnection {
	static final int REQUEST = 1, REQUEST_NOREPLY = 2, REPLY = 3;
	static final int TPETIME = 13, TPESYSTEM = 12, TPECLOSE = 28;

	private final String groupName, address, backupAddress;
	private final int port, backupPort;
	private int tpTimeout;
	private int lastCd;
	/** The pool group that lent this connection, or null. */
	Object pool;
	Socket socket;
	DataInputStream in;
	private DataOutputStream out;

	public WebtConnection(String host, int port) {
		this(null, host, port, null, 0);
	}

	WebtConnection(String group, String host, int port, String backupHost, int backupPort) {
		this.groupName = group;
		this.address = host;
		this.port = port;
		this.backupAddress = backupHost;
		this.backupPort = backupPort;
	}

	public String getGroupName() { return groupName; }
	public String getAddress() { return address; }
	public int getPort() { return port; }
	public String getBackupAddress() { return backupAddress; }
	public int getBackupPort() { return backupPort; }
	/** Seconds to wait for a reply; 0 waits without limit. */
	public int getTPtimeout() { return tpTimeout; }
	public void setTPtimeout(int seconds) { tpTimeout = seconds; }

	/** The open socket, or null before the first use and after close. */
	public Object getConnection() { return socket; }

	/** Opens the connection if it is not open; true when it is open. */
	public synchronized boolean isAlive() {
		try {
			connect();
			return true;
		} catch (WebtException e) {
			return false;
		}
	}

	public synchronized void close() {
		if (socket != null) {
			try { socket.close(); } catch (IOException ignored) { }
		}
		socket = null;
	}

	synchronized void connect() {
		if (socket != null) return;
		Socket s;
		try {
			s = new Socket(address, port);
		} catch (IOException e) {
			if (backupAddress == null || backupAddress.length() == 0) {
				throw new WebtException(TPECLOSE, "cannot connect to " + address + ":" + port, e);
			}
			try {
				s = new Socket(backupAddress, backupPort);
			} catch (IOException e2) {
				throw new WebtException(TPECLOSE, "cannot connect to " + address + ":" + port
						+ " nor to backup " + backupAddress + ":" + backupPort, e2);
			}
		}
		try {
			in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
		} catch (IOException e) {
			try { s.close(); } catch (IOException ignored) { }
			throw new WebtException(TPESYSTEM, e.toString(), e);
		}
		socket = s;
		opened();
	}

	/** Called after the socket has been opened. */
	void opened() { }

	/** Sends one request frame; returns its call descriptor (0 for a request without reply). */
	synchronized int send(int kind, String service, byte[] data) {
		connect();
		int cd = kind == REQUEST_NOREPLY ? 0 : ++lastCd;
		byte[] name = service == null ? new byte[0] : service.getBytes(StandardCharsets.UTF_8);
		if (data == null) data = new byte[0];
		try {
			out.writeInt(24 + name.length + data.length);
			out.writeInt(kind);
			out.writeInt(cd);
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(name.length);
			out.write(name);
			out.writeInt(data.length);
			out.write(data);
			out.flush();
		} catch (IOException e) {
			close();
			throw new WebtException(TPESYSTEM, "send to " + service + " failed: " + e, e);
		}
		return cd;
	}

	/** Sends a request and waits for the reply with the same call descriptor. */
	synchronized WebtBuffer call(String service, byte[] data) {
		int cd = send(REQUEST, service, data);
		try {
			socket.setSoTimeout(tpTimeout > 0 ? tpTimeout * 1000 : 0);
			WebtBuffer reply;
			do {
				reply = readFrame(in);
			} while (reply.getCallDescriptor() != cd);
			return checked(reply);
		} catch (SocketTimeoutException e) {
			close();
			throw new WebtException(TPETIME, "no reply from " + service + " within " + tpTimeout + " s", e);
		} catch (IOException e) {
			close();
			throw new WebtException(TPESYSTEM, "reply from " + service + " failed: " + e, e);
		}
	}

	/** Reads one frame; the buffer keeps cd, urcode, status and error text. */
	static WebtBuffer readFrame(DataInputStream in) throws IOException {
		in.readInt();
		in.readInt();
		WebtBuffer buf = new WebtBuffer();
		buf.cd = in.readInt();
		buf.status = in.readInt();
		buf.urcode = in.readInt();
		byte[] text = new byte[in.readInt()];
		in.readFully(text);
		buf.text = new String(text, StandardCharsets.UTF_8);
		byte[] data = new byte[in.readInt()];
		in.readFully(data);
		buf.setBytes(data);
		return buf;
	}

	/** Returns a successful reply, or raises the error a reply carries. */
	static WebtBuffer checked(WebtBuffer reply) {
		if (reply.status != 0) {
			throw new WebtServiceException(reply.status, reply.text, reply);
		}
		return reply;
	}
}
