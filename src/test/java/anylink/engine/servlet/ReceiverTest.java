/*
 * Sends SOAP requests over HTTP to two receiver servlets of an engine started once for the class,
 * sends ebXML messages to two listeners through a provider connection, and runs the SOAP test
 * client as a separate Java process. Each test checks the status, the transaction-code header and
 * the answer body. request builds the XML document every test sends, post wraps the HTTP exchange,
 * and ebxml puts that document into a single-payload message. start must run before any test,
 * because post and the client URLs read the engine's HTTP port.
 */
package anylink.engine.servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import anylink.engine.TestEngine;
import anylink.tsclient.soap.SOAPClient;

import com.tmax.ebxml.trp.messaging.EBXMLMessageFactory;
import com.tmax.ebxml.trp.messaging.EBXMLProviderConnectionImpl;
import com.tmax.ebxml.trp.messaging.MessagingRuntimeException;
import com.tmax.ebxml.trp.packaging.EBXMLMessage;
import com.tmax.ebxml.trp.packaging.PayloadContainer;
import com.tmax.ebxml.trp.utils.ByteArrayDataSource;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/** E4, E5, E6 and T11: SOAP and ebXML requests of application DEMO/SVC (tx DIRECT answers with the request). */
public class ReceiverTest {
	/**
	 * The single %s takes the body content, filled in with String.format(ENVELOPE, request(...)).
	 */
	static final String ENVELOPE = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>%s</s:Body></s:Envelope>";

	/**
	 * tx is put into the XML without escaping. Tx DIRECT is answered with this same document,
	 * which the checks on the answers rely on.
	 */
	static String request(String tx) {
		return "<Req><Kind>01</Kind><Tx>" + tx + "</Tx><Text>hello</Text></Req>";
	}

	@BeforeClass
	public static void start() throws Exception {
		TestEngine.start();
		// The engine's HTTP port is passed to alserver.Setup.urls once, before any test.
		alserver.Setup.urls(TestEngine.httpPort(), 0);
	}

	/** Status, the X-ANYLINK-3.0-TXCODE header and the body of the answer to a POST. */
	static String[] post(String servlet, String body, String... headers) throws Exception {
		// Every request goes to loopback at /anylink/<servlet>/svc, e.g.
		// /anylink/AnyLinkSoapReceiver/svc.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestEngine.httpPort() + "/anylink/" + servlet + "/svc").openConnection();
		c.setDoOutput(true);
		c.setReadTimeout(30000);
		c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		// headers holds name/value pairs. ("X-ANYLINK-3.0-LOGID", "E4") sets one header, and an
		// odd count throws ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < headers.length; i += 2)
			c.setRequestProperty(headers[i], headers[i + 1]);
		c.getOutputStream().write(body.getBytes("UTF-8"));
		// For a status of 400 or more, getInputStream throws, so the fault body is read from the
		// error stream.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		// Index 0 is the status as text, 1 is the header value (null when absent) and 2 is the
		// body.
		return new String[] { String.valueOf(c.getResponseCode()), c.getHeaderField("X-ANYLINK-3.0-TXCODE"), new String(in.readAllBytes(), "UTF-8") };
	}

	@Test
	public void soapRequestIsAnsweredWithAnEnvelopeOrAFault() throws Exception {
		String[] r = post("AnyLinkSoapReceiver", String.format(ENVELOPE, request("DIRECT")), "X-ANYLINK-3.0-LOGID", "E4");
		assertEquals("200", r[0]);
		assertEquals("DIRECT", r[1]);
		// The backreference \1 accepts any envelope prefix as long as Body and Envelope use the
		// same one. The Req element may carry attributes.
		assertTrue(r[2], r[2].matches("<(\\w+):Envelope .*<\\1:Body><Req[^>]*><Kind>01</Kind><Tx>DIRECT</Tx><Text>hello</Text></Req></\\1:Body></\\1:Envelope>"));

		// An unknown transaction must produce a 500 whose body holds a SOAP Fault element.
		r = post("AnyLinkSoapReceiver", String.format(ENVELOPE, request("NOSUCHTX")));
		assertEquals("500", r[0]);
		assertTrue(r[2], r[2].contains("Fault>"));
	}

	@Test
	public void asyncSoapRequestIsAnswered() throws Exception {
		// This receiver takes institution, application and request type from these headers.
		String[] r = post("AnyLinkAsyncSoapReceiver", String.format(ENVELOPE, request("DIRECT")),
				"X-ANYLINK-3.0-INSTCODE", "DEMO", "X-ANYLINK-3.0-APPLCODE", "SVC", "X-ANYLINK-3.0-REQTYPE", "1");
		assertEquals("200", r[0]);
		assertEquals("DIRECT", r[1]);
		assertTrue(r[2], r[2].contains("<Tx>DIRECT</Tx><Text>hello</Text></Req></soap:Body>"));
		// a Tmax service target is called asynchronously; its answer completes the request
		r = post("AnyLinkAsyncSoapReceiver", String.format(ENVELOPE, request("TPTX")),
				"X-ANYLINK-3.0-INSTCODE", "DEMO", "X-ANYLINK-3.0-APPLCODE", "SVC", "X-ANYLINK-3.0-REQTYPE", "1");
		assertEquals("200", r[0]);
		assertTrue(r[2], r[2].contains("<Tx>TPTX</Tx><Text>hello</Text></Req></soap:Body>"));
		// a request that fails before AnyLink takes it is answered with 500
		r = post("AnyLinkAsyncSoapReceiver", String.format(ENVELOPE, request("NOSUCHTX")),
				"X-ANYLINK-3.0-INSTCODE", "DEMO", "X-ANYLINK-3.0-APPLCODE", "SVC", "X-ANYLINK-3.0-REQTYPE", "1");
		assertEquals("500", r[0]);
	}

	static EBXMLMessage ebxml(String service, String tx) throws Exception {
		PayloadContainer payload = new PayloadContainer(new ByteArrayDataSource(request(tx).getBytes(), "text/xml"));
		payload.setContentID("payload-1");
		payload.setContentType("text/xml");
		Vector<PayloadContainer> payloads = new Vector<>();
		payloads.add(payload);
		EBXMLMessage m = new EBXMLMessageFactory().createMessage("cpa-demo", "partner", "demo", service, "Request", null, payloads);
		m.getMimeHeaders().addHeader("X-ANYLINK-3.0-INSTCODE", "DEMO");
		m.getMimeHeaders().addHeader("X-ANYLINK-3.0-APPLCODE", "SVC");
		return m;
	}

	@Test
	public void ebxmlListenersProcessThePayload() throws Exception {
		// These properties map the service names E6REQ and E6ONE to the two listener classes. They
		// are set before the connection is created and before any message is sent.
		System.setProperty("ebxml.listener.E6REQ", AnyLinkEBXmlReqRespListener.class.getName());
		System.setProperty("ebxml.listener.E6ONE", AnyLinkEBXmlOneWayListener.class.getName());
		EBXMLProviderConnectionImpl msh = new EBXMLProviderConnectionImpl();

		EBXMLMessage reply = (EBXMLMessage) msh.sendMessage(ebxml("E6REQ", "DIRECT"));
		assertArrayEquals(request("DIRECT").getBytes(), reply.getPayloadContainer(0).getPayloadBytes());
		assertEquals("DIRECT", reply.getMimeHeaders().getHeader("X-ANYLINK-3.0-TXCODE")[0]);

		// A one-way exchange gives no reply message.
		assertNull(msh.sendMessage(ebxml("E6ONE", "DIRECT")));
		try {
			msh.sendMessage(ebxml("E6ONE", "NOSUCHTX"));
			fail("a one-way request of an unknown tx is refused");
		} catch (MessagingRuntimeException e) {
			// the listener's failure reaches the sender
		}
	}

	/** SOAPClient run in its own folder, where it finds headers.properties; its answer on stdout. */
	static String soapClient(File dir, String... args) throws Exception {
		// Four fixed slots come first (java binary, -cp, classpath, class name), then args are
		// copied in from index 4.
		String[] cmd = new String[args.length + 4];
		cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		cmd[3] = SOAPClient.class.getName();
		System.arraycopy(args, 0, cmd, 4, args.length);
		File out = new File(dir, "out.txt");
		// The working folder is dir, so the client finds headers.properties there. stdout and
		// stderr both go to out.txt.
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
		// After 30 seconds the process is killed, and whatever out.txt holds is still read, so a
		// hang shows up as a failed assertion.
		if (!p.waitFor(30, TimeUnit.SECONDS))
			p.destroyForcibly();
		return new String(Files.readAllBytes(out.toPath()));
	}

	@Test
	public void soapClientSendsTheFileWithItsHeadersAndAttachment() throws Exception {
		File dir = Files.createTempDirectory("t11").toFile();
		File batch = new File(dir, "batch");
		System.setProperty("soapbatch.dir", batch.getPath());
		// the asynchronous receiver takes institution and application from these headers only
		Files.write(new File(dir, "headers.properties").toPath(), "X-ANYLINK-3.0-INSTCODE=DEMO\nX-ANYLINK-3.0-APPLCODE=SVC\n".getBytes());
		Files.write(new File(dir, "req.xml").toPath(), request("DIRECT").getBytes());
		Files.write(new File(dir, "batch.xml").toPath(), "<Batch><HeaderArea><HDB_DOC_NAME>T11.DAT</HDB_DOC_NAME><HDB_RET_CODE/></HeaderArea></Batch>".getBytes());
		Files.write(new File(dir, "data.txt").toPath(), "batch data".getBytes());
		String url = "http://127.0.0.1:" + TestEngine.httpPort() + "/anylink/";

		String out = soapClient(dir, "v2", url + "AnyLinkAsyncSoapReceiver/svc", "req.xml");
		// The check starts at the response part of the output. If the marker is missing, indexOf
		// gives -1 and substring throws.
		out = out.substring(out.indexOf("Response SOAP Message"));
		assertTrue(out, out.contains("<Tx>DIRECT</Tx>") && out.contains("<Text>hello</Text>"));
		// with an attachment the receiver hands the message to the SOAP batch receiver
		out = soapClient(dir, "v2", url + "AnyLinkSoapReceiver/svc", "batch.xml", "", "1", "1", "data.txt");
		out = out.substring(out.indexOf("Response SOAP Message"));
		assertTrue(out, out.contains("<HDB_RET_CODE>000</HDB_RET_CODE>"));
		assertEquals("batch data", new String(Files.readAllBytes(new File(batch, "T11.DAT").toPath())));
		// the asynchronous receiver answers with the SOAP batch receiver's reply too
		out = soapClient(dir, "v2", url + "AnyLinkAsyncSoapReceiver/svc", "batch.xml", "", "1", "1", "data.txt");
		// The whole output is searched here, without cutting at the response marker.
		assertTrue(out, out.contains("<HDB_RET_CODE>000</HDB_RET_CODE>"));
	}
}
