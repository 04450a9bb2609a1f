/*
 * Stands in for the AnyLink configuration/management server on Tmax: its management port
 * (ALSERVER_PORT + 10), to which anylink.engine.util.MapperThread connects, and the AMMSTATUS
 * service answered from the engines registered there.
 *
 * Every message on the port, both ways, is a TmaxHeader (44 bytes, size = the bytes after it)
 * followed by size bytes: a 120-byte AnyLinkHeader and a document. An engine registers with Tmax
 * type 101 and AnyLink type 100 (magic 5555, its container name in log_id) and is answered with
 * Tmax type 1101; it belongs to the node named by the short host name of its address. The server
 * pings each engine every alserver.ping seconds (AnyLink type 430; the engine answers Tmax type +
 * 1000, header only), answers a ping it gets the same way, pushes deploy messages (AnyLink type =
 * deploy type, etc2 1 add / 2 update / 3 delete, the document as the engine's DeployReflect
 * reads it) and asks an engine for its thread records (AnyLink type 515, answered with the
 * engine's document after the echoed AnyLinkHeader).
 *
 * AMMSTATUS: for a node not in the repository the reply is the request's header with msgtype
 * 511. 512 and 514 list the engines of the node (ComponentStatus, type 1), 513 the lines of the
 * node's gateway (LineStatus from Line records), 516 its URLs (URLStatus from URL records); 518
 * and 519 list host-link gateways and LUs, of which this server holds none. 515 answers with the
 * named engine's own reply; an engine that is not registered or does not answer gives user
 * return code -1000 (the callers' AMM_CANNOT_CONNECT).
 */
package alserver;

import alserver.AlServer.ServiceError;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.ComponentStatus;
import anylink.common.object.Line;
import anylink.common.object.LineStatus;
import anylink.common.object.Node;
import anylink.common.object.TmaxHeader;
import anylink.common.object.URL;
import anylink.common.object.URLStatus;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

final class Engines {
	/** One registered engine (container). */
	static final class Engine {
		final String name, node;
		final Socket socket;
		final OutputStream out;
		final BlockingQueue<byte[]> threadInfo = new LinkedBlockingQueue<>();

		Engine(String name, Socket socket) throws IOException {
			this.name = name;
			this.socket = socket;
			this.out = socket.getOutputStream();
			this.node = shortName(socket.getInetAddress());
		}
	}

	private final Repository repo;
	private final int ping, timeout;
	private final Map<String, Engine> engines = new LinkedHashMap<>();
	private ServerSocket server;

	Engines(Repository repo, int ping, int timeout) {
		this.repo = repo;
		this.ping = ping;
		this.timeout = timeout;
	}

	/** The host name up to the first '.', as the engine names its node; loopback is this host. */
	static String shortName(InetAddress a) throws IOException {
		String host = a.isLoopbackAddress() ? InetAddress.getLocalHost().getHostName() : a.getHostName();
		return host.indexOf('.') < 0 || Character.isDigit(host.charAt(0)) ? host : host.substring(0, host.indexOf('.'));
	}

	void start(ServerSocket ss) {
		server = ss;
		AlServer.daemon("alserver-management", () -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					AlServer.daemon("alserver-engine-" + s.getPort(), () -> read(s));
				} catch (IOException e) {
					// closed
				}
			}
		});
		AlServer.daemon("alserver-ping", () -> {
			while (!server.isClosed()) {
				try {
					Thread.sleep(ping * 1000L);
				} catch (InterruptedException e) {
					return;
				}
				for (Engine e : list()) send(e, 430, 430, 0, new AnyLinkHeader(), new byte[0]);
			}
		});
	}

	void close() throws IOException {
		server.close();
		for (Engine e : list()) e.socket.close();
	}

	synchronized List<Engine> list() {
		return new ArrayList<>(engines.values());
	}

	/** Reads the messages of one engine connection until it closes. */
	private void read(Socket s) {
		Engine engine = null;
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			while (true) {
				TmaxHeader th = new TmaxHeader(AlServer.readBytes(in, TmaxHeader.PREPARED_SIZE));
				byte[] body = AlServer.readBytes(in, Math.max(th.getSize(), 0));
				AnyLinkHeader alh = body.length >= 120 ? new AnyLinkHeader(Arrays.copyOf(body, 120)) : null;
				if (alh == null) {
					if (th.getMsgType() != 1430) System.out.println("alserver: engine " + name(engine) + " answered type " + th.getMsgType());
				} else if (th.getMsgType() == 101 && alh.getMsgtype() == 100) {
					engine = new Engine(alh.getLog_id(), s);
					Engine old;
					synchronized (this) {
						old = engines.put(engine.name, engine);
					}
					if (old != null && old.socket != s) old.socket.close();
					System.out.println("alserver: engine " + engine.name + " of node " + engine.node + " registered");
					write(engine, th.getBytes(1101, 120, 0), Arrays.copyOf(body, 120));
				} else if (alh.getMsgtype() == 515 && engine != null) {
					engine.threadInfo.offer(Arrays.copyOfRange(body, 120, body.length));
				} else if (alh.getMsgtype() == 430 && engine != null) {
					write(engine, th.getBytes(th.getMsgType() + 1000, 0, 0), new byte[0]);
				} else {
					System.out.println("alserver: engine " + name(engine) + " sent type " + th.getMsgType() + "/" + alh.getMsgtype()
							+ " flags " + alh.getFlags());
				}
			}
		} catch (IOException e) {
			// the engine closed the connection
		} finally {
			synchronized (this) {
				if (engine != null && engines.get(engine.name) == engine) engines.remove(engine.name);
			}
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}

	private static String name(Engine e) {
		return e == null ? "(unregistered)" : e.name;
	}

	private static void write(Engine e, byte[] head, byte[] rest) throws IOException {
		byte[] all = Arrays.copyOf(head, head.length + rest.length);
		System.arraycopy(rest, 0, all, head.length, rest.length);
		synchronized (e) {
			e.out.write(all);
			e.out.flush();
		}
	}

	/** Sends TmaxHeader + AnyLinkHeader (msgtype type, etc2 action, codes of req) + doc; false if the engine is gone. */
	private boolean send(Engine e, int tmaxType, int type, int action, AnyLinkHeader req, byte[] doc) {
		TmaxHeader th = new TmaxHeader();
		th.setMagic(9999);
		AnyLinkHeader alh = new AnyLinkHeader(req.getBytes());
		alh.setMagic(AnyLinkHeader.ALINK_MAGIC_NUMBER);
		alh.setMsgtype(type);
		alh.setEtc2(action);
		byte[] head = alh.getBytes();
		byte[] rest = Arrays.copyOf(head, head.length + doc.length);
		System.arraycopy(doc, 0, rest, head.length, doc.length);
		try {
			write(e, th.getBytes(tmaxType, rest.length, 0), rest);
			return true;
		} catch (IOException x) {
			System.out.println("alserver: engine " + e.name + " is gone: " + x);
			try {
				e.socket.close();
			} catch (IOException ignored) {
			}
			return false;
		}
	}

	/** Pushes a deploy message to every registered engine. */
	void push(int type, int action, byte[] doc, AnyLinkHeader req) {
		for (Engine e : list()) send(e, type, type, action, req, doc);
	}

	byte[] status(byte[] req) throws ServiceError, IOException {
		int id = Repository.header(req).getMsgtype();
		DataInputStream in = Repository.body(req);
		String node = Repository.readStr(in, 33);
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = Repository.reply(req, bout);
		if (id == 515) {
			Engine e;
			synchronized (this) {
				e = engines.get(node);
			}
			if (e == null) throw new ServiceError(AlServer.TPESVCFAIL, -1000, "container " + node + " is not registered");
			e.threadInfo.clear();
			byte[] info = null;
			try {
				if (send(e, 515, 515, 0, Repository.header(req), new byte[0])) info = e.threadInfo.poll(timeout, TimeUnit.SECONDS);
			} catch (InterruptedException x) {
				Thread.currentThread().interrupt();
			}
			if (info == null) throw new ServiceError(AlServer.TPESVCFAIL, -1000, "container " + node + " does not answer");
			out.write(info);
			return bout.toByteArray();
		}
		if (repo.one(41, n -> ((Node) n).getNodename().equals(node)) == null) {
			AnyLinkHeader h = Repository.header(req);
			h.setMsgtype(511);
			return h.getBytes();
		}
		List<byte[]> recs = new ArrayList<>();
		if (id == 512 || id == 514) {
			for (Engine e : list()) {
				if (!e.node.equals(node)) continue;
				ComponentStatus cs = new ComponentStatus();
				cs.setName(e.name);
				cs.setType(1);
				recs.add(cs.getBytes());
			}
		} else if (id == 513) {
			String gw = Repository.readStr(in, 33);
			for (Object o : repo.all(44, l -> ((Line) l).getNodename().equals(node) && (gw.isEmpty() || ((Line) l).getGwname().equals(gw)))) {
				LineStatus ls = new LineStatus();
				ls.setGwname(((Line) o).getGwname());
				ls.setSymbname(((Line) o).getSymbname());
				recs.add(ls.getBytes());
			}
		} else if (id == 516) {
			String gw = Repository.readStr(in, 33);
			for (Object o : repo.all(72, u -> ((URL) u).getNodename().equals(node) && (gw.isEmpty() || ((URL) u).getGwname().equals(gw)))) {
				URL u = (URL) o;
				URLStatus us = new URLStatus();
				us.setUrl(u.getUrl());
				us.setUrl_type(u.getUrl_type());
				us.setNodename(u.getNodename());
				us.setGwname(u.getGwname());
				us.setInst_code(u.getInst_code());
				us.setAppl_code(u.getAppl_code());
				recs.add(us.getBytes());
			}
		} else if (id != 518 && id != 519) {
			throw new ServiceError(AlServer.TPESVCFAIL, 0, "status request " + id + " is not served");
		}
		out.writeInt(recs.size());
		for (byte[] r : recs) out.write(r);
		return bout.toByteArray();
	}
}
