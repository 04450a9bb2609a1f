package anylink.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import anylink.common.object.AnyLinkHeader;
import anylink.common.object.CommonCache;
import anylink.common.object.MasterLogReq;
import anylink.common.object.MasterLogRes;
import anylink.common.tmax.TmaxService;
import anylink.common.util.DbUtil;
import anylink.engine.numbering.MessageNumber;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * E8, E10-E13 on the demo applications of alserver.Setup.online through the running engine:
 * logging, numbering, duplicate, flow and pause control of online transactions.
 */
public class ControlTest {
	static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());

	@BeforeClass
	public static void start() throws Exception {
		// the custom log table made from the DDL Setup writes, as the database opens
		System.setProperty("appserver.db.url", "jdbc:h2:mem:anylink;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM '"
				+ new File("target/engine-demo/customlog.sql").getAbsolutePath() + "'");
		System.setProperty("alserver.db_chk_interval", "1");
		OnlineTest.start();
	}

	/** A request of the demo layout for the group; the reply document without the gateway cache bytes. */
	static AnyLinkHeader.ServiceAnyLinkHeader call(String inst, String appl, String tx, String txUid, String text) throws Exception {
		AnyLinkHeader h = OnlineTest.header(101, appl, tx);
		h.setInst_code(inst);
		String cache = inst.equals("DEMO") && appl.equals("ONLN") ? "C003" : "";
		AnyLinkHeader.ServiceAnyLinkHeader r = OnlineTest.call(h, (cache + OnlineTest.request(tx, txUid, text)).getBytes());
		r.document = new String(r.document).substring(cache.length()).getBytes();
		return r;
	}

	/** The first column of the first row of the query, or null. */
	static String select(String sql, Object... args) throws Exception {
		try (Connection c = DbUtil.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** The error code of the master log the stand-in server got (ALMSTLOGINS) for the log id. */
	static int masterLogError(String inst, String logId) throws Exception {
		MasterLogReq req = new MasterLogReq();
		req.setStrt_date(TODAY);
		req.setEnd_date(TODAY);
		req.setInst_code(inst);
		for (Object o : TmaxService.callMSTLOGSEL(req).getMstResList()) {
			if (((MasterLogRes) o).getLog_id().equals(logId)) return ((MasterLogRes) o).getErr_code();
		}
		return -1;
	}

	/**
	 * E10, E8: the image log file of the kind, the ALMSTLOG rows of log points 2, 3, 6, 7 (3 holds
	 * the request in the target's layout, mapped by the demo classes of the node's class path)
	 * and the row of the custom log table for the field UID.
	 */
	@Test
	public void logging() throws Exception {
		AnyLinkHeader.ServiceAnyLinkHeader r = call("DEMO", "ONLN", "DIRECT", "", "logged");
		String logId = r.alh.getLog_id(), uid = new String(r.document, 10, 6).trim();
		File image = new File("target/engine-demo/logs/j.DEMO.ONLN.01." + TODAY);
		assertTrue(TestEngine.await(() -> new String(Files.readAllBytes(image.toPath())).split(logId, -1).length == 5));
		assertTrue(TestEngine.await(() -> "4".equals(select("SELECT COUNT(*) FROM ALMSTLOG WHERE LOG_ID=?", logId))));
		String sent = select("SELECT UTF8TOSTRING(MSG_DATA) FROM ALMSTLOG WHERE LOG_POINT=3 AND LOG_ID=?", logId);
		assertEquals("00001234LOGGED", sent.substring(26, 40));
		assertNull(getClass().getClassLoader().getResource("demo/ToHost.class"));
		assertTrue(TestEngine.await(() -> uid.equals(select("SELECT ALUID FROM AL_DEMO_ONLN_1 WHERE LOG_ID=? AND LOG_POINT=7", logId))));
	}

	/** E11: uid and tx uid numbers kept in memory and written to ALMSGNO (flag 1), or kept in ALMSGNO (flag 2). */
	@Test
	public void numbering() throws Exception {
		for (String inst : new String[] { "DEMO", "DEM2" }) {
			int uid = Integer.parseInt(new String(call(inst, "ONLN", "DIRECT", "", "n").document, 10, 6).trim());
			String next = new String(call(inst, "ONLN", "DIRECT", "", "n").document, 10, 16);
			assertEquals(String.format("%-6d%-10d", uid + 1, uid + 1), next);
			if (inst.equals("DEMO")) assertEquals(uid + 1, ((MessageNumber) CommonCache.messageNumberHashtable.get("DEMO:ONLN")).getUid_no());
			assertTrue(TestEngine.await(() -> String.valueOf(uid + 1).equals(select("SELECT UID_NO FROM ALMSGNO WHERE INST_CODE=? AND APPL_CODE='ONLN'"
					+ " AND TX_UID_NO=UID_NO", inst))));
		}
	}

	/** E12: a repeated tx uid gets the stored reply (DUPR, tx_uid_type 1: 406) or is rejected (DUPX, 2: 407). */
	@Test
	public void duplicates() throws Exception {
		for (String appl : new String[] { "DUPR", "DUPX" }) {
			AnyLinkHeader.ServiceAnyLinkHeader first = call("DEMO", appl, "DIRECT", "D000000001", "first");
			assertTrue(TestEngine.await(() -> select("SELECT MSTLOG_KEY FROM ALDUPCHK WHERE APPL_CODE=?", appl) != null));
			AnyLinkHeader.ServiceAnyLinkHeader again = call("DEMO", appl, "DIRECT", "D000000001", "again");
			if (appl.equals("DUPR")) {
				assertEquals(2, again.alh.getReqtype());
				assertArrayEquals(first.document, again.document);
			} else {
				assertEquals(3, again.alh.getReqtype());
				assertEquals(407, masterLogError("DEMO", again.alh.getLog_id()));
			}
		}
	}

	/** E13: a flow move TXPROTOCOL does not allow is refused (132); a paused request too (208). */
	@Test
	public void flowAndPause() throws Exception {
		assertEquals(2, call("DEM3", "ONLN", "OPEN", "", "x").alh.getReqtype());
		assertEquals(2, call("DEM3", "ONLN", "DATA", "", "x").alh.getReqtype());
		AnyLinkHeader.ServiceAnyLinkHeader refused = call("DEM3", "ONLN", "OPEN", "", "x");
		assertEquals(3, refused.alh.getReqtype());
		assertEquals(132, masterLogError("DEM3", refused.alh.getLog_id()));

		assertEquals(2, call("DEMO", "ONLN", "PAUSED", "", "GO").alh.getReqtype());
		AnyLinkHeader.ServiceAnyLinkHeader paused = call("DEMO", "ONLN", "PAUSED", "", "STOP");
		assertEquals(3, paused.alh.getReqtype());
		assertEquals(208, masterLogError("DEMO", paused.alh.getLog_id()));
	}
}
