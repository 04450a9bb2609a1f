package anylink.common.tmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anylink.common.object.AdminCache;
import anylink.common.object.CommonCache;
import anylink.common.object.Message;
import anylink.common.object.MessageField;
import anylink.common.object.Node;
import anylink.common.object.StudioCache;
import anylink.common.object.TxFlow;
import anylink.common.object.TxProtocol;

import org.junit.Test;

/** T6: AdminCache, StudioCache and CommonCache load what was registered on the stand-in server. */
public class CacheLoadTest {

	@Test
	public void adminCacheLoadsNodesAndFlowState() throws Exception {
		TestServer.port();
		Node node = new Node();
		node.setNodename("t6node");
		// The request numbers pair with the record sent: 41 with a Node here and 57 with a TxFlow
		// below, later 40 with a Message, 59 with a MessageField and 56 with a TxProtocol.
		TmaxService.callADM(TmaxService.makeRequestBytes(41, 1, node.getBytes()));
		TxFlow flow = new TxFlow();
		flow.setInst_code("T6IN");
		flow.setAppl_code("T6AP");
		flow.setProc_date("20240501");
		flow.setCur_state("01/TX1");
		TmaxService.callADM(TmaxService.makeRequestBytes(57, 1, flow.getBytes()));

		// loadNode is called before the node table is checked. The flow state is then looked up by
		// institution and application code.
		AdminCache.loadNode();
		assertTrue(AdminCache.getNodeHashtable().containsKey("t6node"));
		assertEquals("01/TX1", AdminCache.getTxFlow("T6IN", "T6AP").getCur_state());
	}

	@Test
	public void studioCacheLoadsMessageFields() throws Exception {
		TestServer.port();
		Message msg = new Message();
		msg.setClass_name("t6.Msg");
		TmaxService.callADM(TmaxService.makeRequestBytes(40, 1, msg.getBytes()));
		// Two fields with seqno 1 and 2, so index 1 of getFields is the second, F2.
		for (int i = 1; i <= 2; i++) {
			MessageField field = new MessageField();
			field.setClass_name("t6.Msg");
			field.setSeqno(i);
			field.setFld_name("F" + i);
			field.setDef_val("48");
			TmaxService.callADM(TmaxService.makeRequestBytes(59, 1, field.getBytes()));
		}

		assertEquals("F2", ((MessageField) StudioCache.getFields("t6.Msg").get(1)).getFld_name());
		// the default character '0' (code 48) as the server stored and then sent it
		assertEquals("48", ((MessageField) StudioCache.getFields("t6.Msg").get(1)).getDef_val());
	}

	/** The flow protocols of an application, not those of one whose code starts with its code. */
	@Test
	public void txProtocolsOfOneApplication() throws Exception {
		TestServer.port();
		for (String[] p : new String[][] { { "T6P", "I", "01/A" }, { "T6P1", "I", "01/B" }, { "T6P1", "R", "01/C" } }) {
			TxProtocol protocol = new TxProtocol();
			protocol.setAppl_code(p[0]);
			protocol.setCur_state(p[1]);
			protocol.setNext_state(p[2]);
			TmaxService.callADM(TmaxService.makeRequestBytes(56, 1, protocol.getBytes()));
		}
		assertEquals(2, CommonCache.getTxProtocol("T6P1").size());
		assertEquals(1, CommonCache.getTxProtocol("T6P").size());
	}
}
