/*
 * Stands in for the AnyLink configuration/management server on Tmax: one plain program that
 * answers the Tmax services anylink.common.tmax.TmaxService and the proxies call, over the frame
 * format of the tmax.webt stand-in (see tmax.webt.WebtConnection), on 127.0.0.1:ALSERVER_PORT,
 * and that keeps the engines registered on the management port ALSERVER_PORT + 10 (Engines).
 *
 * Settings (system properties): ALSERVER_PORT (default 8811); alserver.data, the folder of the
 * record files and the master log (default ./alserver-data); alserver.route.SVC=host:port sends
 * service SVC to an engine's TCP listener; alserver.httpgw.SVC=host:port makes service SVC an
 * HTTP gateway to host:port (HttpGateway); alserver.ping, seconds between pings of the engines
 * (default 30); alserver.timeout, seconds to wait for an engine's answer (default 10). The
 * server configuration (ALDBSVC 804) gives alserver.db_type (1 single database, 2 multiple,
 * 3 files only; default 1), alserver.db_chk_interval (seconds, default 60) and
 * alserver.db_chk_count (default 100), the ping interval, the data folder, and flow_svc
 * "ALTXFLOW,FLOWCHECK".
 *
 * Services: ALDBSVC, ALDEPLOY, ALDEPLOYDELT (Repository); AMMSTATUS (Engines); ALMSTLOGINS,
 * ALMSTLOGSEL, STICSDBSVC, STICSSEL (MasterLogs); FLOWCHECK, ALTXFLOW, ALSCHCOM (Flows). A
 * routed service goes to the engine as a synchronous Tmax TCP call (TmaxHeader msgType 3). Any
 * other name is a target service that answers with the request it got; a name longer than a
 * Tmax service name (15) is no service (TPENOENT).
 */
package alserver;

import anylink.common.object.Common;
import anylink.common.object.TmaxHeader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

public class AlServer {
	static final int TPENOENT = 6, TPESVCFAIL = 11, TPESYSTEM = 12;

	/** A failed service: the reply carries this TP error status, user return code and text. */
	static final class ServiceError extends Exception {
		final int status, urcode;

		ServiceError(int status, int urcode, String text) {
			super(text);
			this.status = status;
			this.urcode = urcode;
		}
	}

	final int port;
	final Repository repo;
	final Engines engines;
	final MasterLogs logs;
	final Flows flows;
	private ServerSocket webt;

	public AlServer(int port, File dataDir) throws IOException {
		this.port = port;
		int ping = Integer.getInteger("alserver.ping", 30);
		repo = new Repository(dataDir, ping);
		engines = new Engines(repo, ping, Integer.getInteger("alserver.timeout", 10));
		repo.engines = engines;
		logs = new MasterLogs(dataDir, repo);
		flows = new Flows(repo);
	}

	public static void main(String[] args) throws Exception {
		AlServer server = new AlServer(Integer.getInteger("ALSERVER_PORT", 8811),
				new File(System.getProperty("alserver.data", "alserver-data")));
		server.start();
		System.out.println("alserver: services on 127.0.0.1:" + server.port + ", management port " + (server.port + 10)
				+ ", data in " + server.repo.dir.getAbsolutePath());
		new CountDownLatch(1).await();
	}

	/** Binds both ports on 127.0.0.1 and serves them on daemon threads. */
	public void start() throws IOException {
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		webt = new ServerSocket(port, 50, lo);
		try {
			engines.start(new ServerSocket(port + 10, 50, lo));
		} catch (IOException e) {
			webt.close();
			throw e;
		}
		daemon("alserver-accept", () -> {
			while (!webt.isClosed()) {
				try {
					Socket s = webt.accept();
					daemon("alserver-" + s.getPort(), () -> serve(s));
				} catch (IOException e) {
					// closed
				}
			}
		});
	}

	public void close() throws IOException {
		webt.close();
		engines.close();
	}

	static void daemon(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	/** Reads request frames of one connection and answers each of kind 1 on it. */
	private void serve(Socket s) {
		try (Socket sock = s) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(sock.getInputStream()));
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(sock.getOutputStream()));
			while (true) {
				in.readInt();
				int kind = in.readInt(), cd = in.readInt();
				in.readInt();
				in.readInt();
				String svc = new String(readBytes(in, in.readInt()), StandardCharsets.UTF_8);
				byte[] data = readBytes(in, in.readInt());
				int status = 0, urcode = 0;
				String text = "";
				byte[] reply;
				try {
					reply = call(svc, data);
				} catch (ServiceError e) {
					status = e.status;
					urcode = e.urcode;
					text = e.getMessage();
					reply = new byte[0];
				} catch (RuntimeException | IOException e) {
					e.printStackTrace();
					status = TPESVCFAIL;
					text = svc + " failed: " + e;
					reply = new byte[0];
				}
				if (kind != 1) continue;
				byte[] t = text.getBytes(StandardCharsets.UTF_8);
				out.writeInt(24 + t.length + reply.length);
				out.writeInt(3);
				out.writeInt(cd);
				out.writeInt(status);
				out.writeInt(urcode);
				out.writeInt(t.length);
				out.write(t);
				out.writeInt(reply.length);
				out.write(reply);
				out.flush();
			}
		} catch (EOFException e) {
			// the client closed the connection
		} catch (IOException e) {
			System.err.println("alserver: connection failed: " + e);
		}
	}

	static byte[] readBytes(DataInputStream in, int n) throws IOException {
		byte[] b = new byte[n];
		in.readFully(b);
		return b;
	}

	/** Answers one service call with the reply data. */
	byte[] call(String svc, byte[] data) throws ServiceError, IOException {
		switch (svc) {
		case "ALDBSVC":
			return repo.query(data);
		case "ALDEPLOY":
			return repo.deploy(data);
		case "ALDEPLOYDELT":
			return repo.delete(data);
		case "AMMSTATUS":
			return engines.status(data);
		case "ALMSTLOGINS":
			return logs.insert(data);
		case "ALMSTLOGSEL":
			return logs.select(data);
		case "STICSDBSVC":
			return logs.stics(data);
		case "STICSSEL":
			return logs.statInfo(data);
		case "FLOWCHECK":
			return flows.check(data);
		case "ALTXFLOW":
			return flows.store(data);
		case "ALSCHCOM":
			return flows.schedule(data);
		}
		String route = System.getProperty("alserver.route." + svc);
		if (route != null) return forward(svc, route, data);
		String gateway = System.getProperty("alserver.httpgw." + svc);
		if (gateway != null) return HttpGateway.call(gateway, data);
		if (svc.length() > Common.LEN_SERVICE_NAME) throw new ServiceError(TPENOENT, 0, "no service " + svc);
		return data;
	}

	/**
	 * Calls svc on the engine's TCP listener at host:port: TmaxHeader (msgType 3, size = body
	 * length) and the body; the reply is read the same way. The engine answers msgType 1003 on
	 * success and 2003 with its error code as flag on failure.
	 */
	static byte[] forward(String svc, String route, byte[] data) throws ServiceError {
		int colon = route.lastIndexOf(':');
		TmaxHeader th = new TmaxHeader();
		th.setMagic(9999);
		th.setSvc_name(svc);
		try (Socket s = new Socket(route.substring(0, colon), Integer.parseInt(route.substring(colon + 1).trim()))) {
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
			out.write(th.getBytes(3, data.length, 0));
			out.write(data);
			out.flush();
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			TmaxHeader reply = new TmaxHeader(readBytes(in, TmaxHeader.PREPARED_SIZE));
			byte[] body = readBytes(in, reply.getSize());
			if (reply.getMsgType() != 1003) {
				throw new ServiceError(TPESVCFAIL, reply.getFlag(), svc + " at " + route + " answered type " + reply.getMsgType()
						+ " flag " + reply.getFlag());
			}
			return body;
		} catch (IOException e) {
			throw new ServiceError(TPESVCFAIL, 0, svc + " at " + route + ": " + e);
		}
	}
}
