package anylink.engine.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anylink.common.tmax.TestServer;
import anylink.common.tmax.TmaxService;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.TxParameter;
import anylink.engine.AnyLink;
import anylink.engine.TestEngine;
import anylink.engine.Transaction;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import alserver.HttpPartner;
import alserver.Setup;

/**
 * E9: the target service types of application DEMO/SVC (one tx each, put in by alserver.Setup),
 * called through the engine from a Java caller (library mode). The stand-in server and the
 * partners answer with what they got.
 */
public class TargetServiceTest {
	static HttpPartner partner;

	@BeforeClass
	public static void start() throws Exception {
		TestEngine.start();
		partner = new HttpPartner(0);
		Setup.urls(TestEngine.httpPort(), partner.port());
		System.setProperty("ebxml.listener.SVCPARTNER", alserver.EbXmlPartner.class.getName());
	}

	@AfterClass
	public static void stop() {
		partner.stop();
	}

	static String doc(String tx) {
		return "<Req><Kind>01</Kind><Tx>" + tx + "</Tx><Echo>DIRECT</Echo><Text>hello</Text></Req>";
	}

	/** The reply of tx to doc, which must be a good one (an error reply carries the request). */
	static String call(String tx, String doc) throws Throwable {
		AnyLink al = new AnyLink("DEMO", "SVC", "01", tx, false);
		String reply = new String(al.process(doc.getBytes()));
		assertEquals(tx + ": " + al.getTransaction().getReasonCode(), AnyLinkHeader.EXTERNAL_RES_SUCCESS, al.getAnyLinkHeader().getReqtype());
		return reply;
	}

	static String call(String tx) throws Throwable {
		return call(tx, doc(tx));
	}

	@Test
	public void lu62HeaderGoesBeforeTheDocument() throws Throwable {
		assertEquals("LU62GW          HT01    HOSTPGM hostuserhostpw  " + doc("LU62TX"), call("LU62TX"));
		assertEquals("ECIGW           HT01    HOSTPGM hostuserhostpw  " + doc("ECITX"), call("ECITX"));
	}

	@Test
	public void cicsJavaClassTuxedoAndEbxml() throws Throwable {
		assertEquals(doc("CTGTX"), call("CTGTX"));
		assertEquals(doc("JAVATX").replace("hello", "HELLO"), call("JAVATX"));
		assertEquals(doc("JAVATX").replace("hello", "COST $5"), call("JAVATX", doc("JAVATX").replace("hello", "cost $5")));
		for (String tx : new String[] { "TUXCARR", "TUXSTR", "TUXFLD", "EBXMLTX", "EBCPATX" })
			assertEquals(tx, doc(tx), call(tx));
	}

	@Test
	public void httpTargets() throws Throwable {
		assertTrue(call("SOAPTX"), call("SOAPTX").endsWith("<Kind>01</Kind><Tx>SOAPTX</Tx><Echo>DIRECT</Echo><Text>hello</Text></Req>"));
		String noted = call("SOAPTX", "<!-- note -->" + doc("SOAPTX"));
		assertTrue(noted, noted.endsWith("<Text>hello</Text></Req>"));
		String envelope = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>" + doc("HTTPTX") + "</s:Body></s:Envelope>";
		assertTrue(call("HTTPTX", envelope), call("HTTPTX", envelope).matches("<(\\w+):Envelope .*<Tx>HTTPTX</Tx><Echo>DIRECT</Echo>.*</\\1:Envelope>"));
		assertEquals(doc("SRVLTX"), call("SRVLTX"));
		assertEquals("DATA=" + doc("SRVLTX"), new String(partner.last("/servlet")));
		assertEquals(doc("BIZTX"), call("BIZTX"));
	}

	@Test
	public void joltServiceGetsTheNamesAndValues() throws Throwable {
		AnyLink al = new AnyLink("DEMO", "JLT", "01", "JOLTTX", false);
		al.process(new String[] { "TXID", "NAME", "AMOUNT" }, new String[] { "T1", "Kim", "1200" });
		assertEquals(AnyLinkHeader.EXTERNAL_RES_SUCCESS, al.getAnyLinkHeader().getReqtype());
		// the items the service answered with, read back by the reply's message fields
		assertArrayEquals(new String[] { "TXID", "NAME", "AMOUNT" }, al.getResponseNames());
		assertArrayEquals(new String[] { "T1", "Kim", "1200" }, al.getResponseValues());
	}

	/** The HTTP gateway frame over Tmax: the stand-in gateway service HTTPGW posts to the engine's SOAP receiver. */
	@Test
	public void httpGatewayFraming() throws Exception {
		System.setProperty("alserver.httpgw.HTTPGW", "127.0.0.1:" + TestEngine.httpPort());
		AnyLinkHeader h = new AnyLinkHeader();
		h.setInst_code("DEMO");
		h.setAppl_code("SVC");
		h.setKind_code("01");
		h.setTx_code("DIRECT");
		TxParameter p = Setup.parm("SVC", "DIRECT", 1, "HTTPGW");
		p.setUrl("/anylink/AnyLinkSoapReceiver/echo");
		String reply = new String(new HttpGatewayService().service(true, new Transaction(h), p, null, "", doc("GW").getBytes(), null));
		assertTrue(reply, reply.endsWith("<Tx>GW</Tx><Echo>DIRECT</Echo><Text>hello</Text></Req>"));
	}

	@Test
	public void compositeCallsItsCalleesInTurn() throws Throwable {
		String doc = doc("COMPTX").replace("hello", "y".repeat(200));
		String reply = call("COMPTX", doc);
		// S2 (the servlet target) got the output of S1 (the Java class), and its answer is the reply
		assertEquals("DATA=" + doc.replace('y', 'Y'), new String(partner.last("/servlet")));
		assertTrue(reply, reply.contains(doc.replace('y', 'Y')));
		// a callee reply too short for the permit check fails the composite
		AnyLink al = new AnyLink("DEMO", "SVC", "01", "COMPTX", false);
		al.process(doc("COMPTX").getBytes());
		assertEquals(AnyLinkHeader.EXTERNAL_RES_ERROR, al.getAnyLinkHeader().getReqtype());
		assertEquals("320", al.getTransaction().getReasonCode().getInt_err_code());
	}

	@Test
	public void refusedConnectionIsError343() throws Throwable {
		TxParameter p = Setup.parm("SVC", "DOWNTX", 8, null);
		p.setServer_info("0");
		p.setHost_pgm_name("2");
		p.setParam("DATA=");
		p.setUrl("http://127.0.0.1:" + TestServer.closedPort() + "/servlet");
		TmaxService.callADM(TmaxService.makeRequestBytes(66, 1, p.getBytes()));
		AnyLink al = new AnyLink("DEMO", "SVC", "01", "DOWNTX", false);
		al.process(doc("DOWNTX").getBytes());
		assertEquals(AnyLinkHeader.EXTERNAL_RES_ERROR, al.getAnyLinkHeader().getReqtype());
		assertEquals("343", al.getTransaction().getReasonCode().getInt_err_code());
	}
}
