package anylink.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import anylink.common.object.AnyLinkHeader;
import anylink.common.object.CommonCache;
import anylink.common.object.TmaxHeader;
import anylink.common.object.URL;
import anylink.common.tmax.GatewayProxy;
import anylink.common.tmax.TmaxService;
import anylink.common.util.AnyClassLoader;
import anylink.common.util.ClassLoaderObjectInputStream;
import anylink.engine.logging.MessageLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

import tmax.webt.WebtConnection;
import tmax.webt.WebtServiceException;

/**
 * E2, E3, E7, E8, E9: online transactions of the demo applications (alserver.Setup.online)
 * through the running engine. The stand-in server routes service ONLINE to the engine's TCP
 * listener, so GatewayProxy reaches AnyLinkTmaxServlet as a client of the Tmax server does.
 */
public class OnlineTest {
	static GatewayProxy proxy;

	@BeforeClass
	public static void start() throws Exception {
		TestEngine.start();
		System.setProperty("alserver.route.ONLINE", "127.0.0.1:" + TestEngine.tcpPort());
		proxy = new GatewayProxy("127.0.0.1", Integer.getInteger("ALSERVER_PORT"));
	}

	/** A request of the demo layout: header (kind, tx, uid, tx uid) and client body (text, amount). */
	static String request(String tx, String txUid, String text) {
		return String.format("01%-8s%-6s%-10s%-20s%8s", tx, "", txUid, text, "00001234");
	}

	/** Header and document of a reply of the stand-in server's service ONLINE. */
	static AnyLinkHeader.ServiceAnyLinkHeader call(AnyLinkHeader h, byte[] document) throws Exception {
		WebtConnection conn = new WebtConnection("127.0.0.1", Integer.getInteger("ALSERVER_PORT"));
		try {
			return AnyLinkHeader.removeAnyLinkHeader(TmaxService.call(conn, "ONLINE", AnyLinkHeader.addAnyLinkHeader(h, document)));
		} finally {
			conn.close();
		}
	}

	static AnyLinkHeader header(int msgtype, String appl, String tx) {
		AnyLinkHeader h = new AnyLinkHeader();
		h.setReqtype(1);
		h.setMsgtype(msgtype);
		h.setInst_code("DEMO");
		h.setAppl_code(appl);
		h.setKind_code("01");
		h.setTx_code(tx);
		return h;
	}

	/** Sends a TmaxHeader of the type and flag and the body to port; answers the reply's header and body. */
	static byte[][] tcp(int port, int type, int flag, String xid, byte[] body) throws Exception {
		TmaxHeader th = new TmaxHeader();
		th.setMagic(9999);
		th.setSvc_name("ONLINE");
		byte[] head = th.getBytes(type, body.length, flag);
		System.arraycopy(xid.getBytes(), 0, head, head.length - 8, xid.length());
		try (Socket s = new Socket("127.0.0.1", port)) {
			s.setSoTimeout(15000);
			s.getOutputStream().write(head);
			s.getOutputStream().write(body);
			DataInputStream in = new DataInputStream(s.getInputStream());
			byte[] reply = new byte[TmaxHeader.PREPARED_SIZE];
			in.readFully(reply);
			byte[] data = new byte[new TmaxHeader(reply).getSize()];
			in.readFully(data);
			return new byte[][] { reply, data };
		}
	}

	/** E2, E8, E9: the stream request mapped to the target's layout, sent, and mapped back, for svc_type 0 to 4. */
	@Test
	public void streamRequestThroughEachServiceType() throws Exception {
		for (String tx : new String[] { "DIRECT", "TPCALL1", "TPCALL2", "TPCALL3", "TPCALL4" }) {
			String reply = new String(proxy.call("DEMO", "ONLN", "01", tx, "ONLINE", ("C001" + request(tx, "", "hello")).getBytes()));
			assertTrue(reply, reply.matches("C00101" + String.format("%-8s", tx) + "\\d+ +\\d+ +HELLO {15}00001234"));
		}
	}

	/** E2: an unknown tx code is answered with the error flag (110) as the user return code. */
	@Test
	public void unknownTxCodeIsAnErrorReply() throws Exception {
		try {
			proxy.call("DEMO", "ONLN", "01", "NOSUCHTX", "ONLINE", ("C001" + request("NOSUCHTX", "", "x")).getBytes());
			fail();
		} catch (WebtServiceException e) {
			assertEquals(110, e.getReceiveBuffer().getUserReturnCode());
		}
	}

	/** E2: a value object (resvd "01") after the application's 4 mapper cache bytes. */
	@Test
	public void valueObjectRequest() throws Exception {
		ClassLoader cl = AnyClassLoader.getClassLoader(AnyClassLoader.classPath, getClass().getClassLoader());
		Object vo = cl.loadClass("demo.EchoVo").getConstructor().newInstance();
		vo.getClass().getMethod("setText", String.class).invoke(vo, "value object");
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		bout.write("K001".getBytes());
		try (ObjectOutputStream out = new ObjectOutputStream(bout)) {
			out.writeObject(vo);
		}
		AnyLinkHeader h = header(101, "ONVO", "DIRECT");
		h.setResvd("01");
		byte[] reply = call(h, bout.toByteArray()).document;
		assertEquals("K001", new String(reply, 0, 4));
		Object back = new ClassLoaderObjectInputStream(cl, new ByteArrayInputStream(reply, 4, reply.length - 4)).readObject();
		assertEquals("VALUE OBJECT", back.getClass().getMethod("getText").invoke(back));
		assertEquals("01", back.getClass().getMethod("getKind").invoke(back));
	}

	/** E2: message type 72 drops a URL from the engine's caches; the reply has no body. */
	@Test
	public void urlDeployEvictsTheCachedUrl() throws Exception {
		URL url = (URL) CommonCache.getURL("DEMO", "ONLN").get(0);
		assertTrue(CommonCache.url2Hashtable.containsKey("DEMO:ONLN"));
		byte[][] reply = tcp(TestEngine.tcpPort(), 3, 0, "", AnyLinkHeader.addAnyLinkHeader(header(72, "ONLN", "DIRECT"), url.getBytes()));
		assertEquals(1003, new TmaxHeader(reply[0]).getMsgType());
		assertEquals(0, reply[1].length);
		assertFalse(CommonCache.url2Hashtable.containsKey("DEMO:ONLN"));
	}

	/**
	 * E2: a Tmax message of another type than 3 and 4 goes to the conveyor named by property
	 * txConveyor; the demo conveyor stores the type as state of the master log rows of its xid.
	 */
	@Test
	public void otherTmaxTypeGoesToTheConveyor() throws Exception {
		tcp(TestEngine.tcpPort(), 3, 0x02000000, "XID00001", AnyLinkHeader.addAnyLinkHeader(header(101, "ONLN", "DIRECT"),
				("C004" + request("DIRECT", "", "xa")).getBytes()));
		String xid = MessageLogger.textizeXid("XID00001".getBytes());
		assertTrue(TestEngine.await(() -> ControlTest.select("SELECT COUNT(*) FROM ALMSTLOG WHERE XID=?", xid).equals("4")));
		byte[][] reply = tcp(TestEngine.tcpPort(), 5, 0x02000000, "XID00001", new byte[0]);
		assertEquals(1005, new TmaxHeader(reply[0]).getMsgType());
		assertEquals("4", ControlTest.select("SELECT COUNT(*) FROM ALMSTLOG WHERE XID=? AND TX_STATE=5", xid));
	}

	/** E3: the asynchronous servlet answers when the direct reply or the asynchronous TP reply (AsyncEventHandler) is mapped. */
	@Test
	public void asynchronousServlet() throws Exception {
		for (String tx : new String[] { "DIRECT", "TPCALL1", "TPCALL2" }) {
			byte[][] reply = tcp(TestEngine.asyncPort(), 3, 0, "", AnyLinkHeader.addAnyLinkHeader(header(101, "ONLN", tx),
					("C002" + request(tx, "", "async")).getBytes()));
			assertEquals(29, new TmaxHeader(reply[0]).getMsgType());
			AnyLinkHeader.ServiceAnyLinkHeader r = AnyLinkHeader.removeAnyLinkHeader(reply[1]);
			assertEquals(2, r.alh.getReqtype());
			assertTrue(new String(r.document), new String(r.document).matches("C00201" + String.format("%-8s", tx) + "\\d+ +\\d+ +ASYNC {15}00001234"));
		}
		// a body shorter than the AnyLink header is answered too, as an error
		assertEquals(29, new TmaxHeader(tcp(TestEngine.asyncPort(), 3, 0, "", new byte[50])[0]).getMsgType());
	}

	/** E7: library mode, the example's call. */
	@Test
	public void libraryMode() throws Throwable {
		byte[] reply = new AnyLink("DEMO", "ONLN", "01", "DIRECT").process(request("DIRECT", "", "library").getBytes());
		assertTrue(new String(reply), new String(reply).matches("01DIRECT  \\d+ +\\d+ +LIBRARY {13}00001234"));
	}
}
