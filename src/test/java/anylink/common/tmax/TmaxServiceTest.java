package anylink.common.tmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import anylink.common.exception.AnyLinkException;
import anylink.common.object.MasterLog;
import anylink.common.object.MasterLogReq;
import anylink.common.object.MasterLogResList;
import anylink.common.object.Node;
import anylink.common.object.Stics;

import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

import tmax.webt.WebtConnectionPool;

/** T1: TmaxService against the stand-in server (stubs/alserver). */
public class TmaxServiceTest {

	@BeforeClass
	public static void server() throws Exception {
		TestServer.port();
	}

	/** ALDEPLOY registers a record that ALDBSVC then reads by its key; ALDEPLOYDELT removes it. */
	@Test
	public void registeredNodeIsReadAndDeleted() throws Exception {
		Node node = new Node();
		node.setNodename("t1node");
		node.setClass_path("/demo/classes");
		TmaxService.callADM(TmaxService.makeRequestBytes(41, 1, node.getBytes()));

		Hashtable found = TmaxService.callNode("t1node");
		assertEquals("/demo/classes", ((Node) found.get("t1node")).getClass_path());
		assertTrue(TmaxService.callNode(null).containsKey("t1node"));

		TmaxService.deleteNode(node);
		assertTrue(TmaxService.callNode("t1node").isEmpty());
	}

	/** A master log record sent by ALMSTLOGINS is found by ALMSTLOGSEL and counted by STICSDBSVC. */
	@Test
	public void masterLogIsSearchedAndCounted() throws Exception {
		MasterLog log = new MasterLog("20240315", "101500123", "20240315101500000T1LOG", 1, "T1IN", "T1AP", "K1", "TX1", 40, 0);
		log.setMsg_data("request data".getBytes());
		TmaxService.callMSTLOGINS(log.getByte());

		MasterLogReq req = new MasterLogReq();
		req.setStrt_date("20240315");
		req.setEnd_date("20240315");
		req.setInst_code("T1IN");
		req.setPage_no(1);
		req.setRow_cnt(10);
		MasterLogResList list = TmaxService.callMSTLOGSEL(req);
		assertEquals(1, list.getTotal_count());
		assertEquals("request data", new String(list.getMstResList().get(0).getMsg_data()));

		Hashtable stics = TmaxService.callStics(Stics.BY_ITEM_TX, 0, "20240315", "00", "T1IN", null, null, null, 0);
		Stics s = (Stics) stics.values().iterator().next();
		assertEquals("TX1", s.getTx_code());
		assertEquals(1, s.getLog_count());
		assertEquals(40, s.getTx_time());
	}

	/** A status request for a node the server does not know is answered with type 511. */
	@Test
	public void statusOfUnknownNodeIsNodeDown() throws Exception {
		try {
			TmaxService.callComponentStatus("t1nosuchnode");
			fail();
		} catch (AnyLinkException e) {
			assertEquals(AnyLinkException.NODE_DOWN, e.getType());
		}
	}

	/** A service or request id the server does not serve fails the call (320). */
	@Test
	public void unservedCallsFail() throws Exception {
		try {
			TmaxService.call(TmaxService.POOL_NAME, "T1NOSUCHSERVICE1", TmaxService.makeRequestBytes(1, null, 32));
			fail();
		} catch (AnyLinkException e) {
			assertEquals(AnyLinkException.CALL_SERVICE, e.getType());
		}
		try {
			TmaxService.deleteObjects(999, 1, new byte[8]);
			fail();
		} catch (AnyLinkException e) {
			assertEquals(AnyLinkException.CALL_SERVICE, e.getType());
		}
	}

	/** A refused connection is reported with the TP error code TPECLOSE (28). */
	@Test
	public void refusedConnectionFails() throws Exception {
		WebtConnectionPool.createGroup("t1refused", "127.0.0.1", TestServer.closedPort(), 1, 1, 1);
		try {
			TmaxService.call("t1refused", TmaxService.DB_SVC, TmaxService.makeRequestBytes(1, null, 32));
			fail();
		} catch (AnyLinkException e) {
			assertEquals(28, e.getType());
		}
	}
}
