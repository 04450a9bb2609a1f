package anylink.common.tmax;

import static org.junit.Assert.assertEquals;

import anylink.common.object.MasterLog;

import org.junit.Test;

/** T3: StatProxy statistics of the master log records sent to the stand-in server. */
public class StatProxyTest {

	@Test
	public void successesAndFailuresAreCountedByTx() throws Exception {
		int port = TestServer.port();
		MasterLog ok = new MasterLog("20240402", "090000000", "20240402090000000T3OK", 1, "T3IN", "T3AP", "K1", "TX1", 100, 0);
		MasterLog failed = new MasterLog("20240403", "090000000", "20240403090000000T3ER", 1, "T3IN", "T3AP", "K1", "TX1", 300, 0);
		failed.setErr_code(320);
		ok.setMsg_data(new byte[0]);
		failed.setMsg_data(new byte[0]);
		TmaxService.callMSTLOGINS(ok.getByte());
		TmaxService.callMSTLOGINS(failed.getByte());
		// a synchronous call on the same pooled connection returns after both inserts are stored
		TmaxService.callNode(null);

		StatProxy.InputInfo input = new StatProxy.InputInfo("T3IN", null, null, null);
		input.setReq_type(StatProxy.PER_TX_CODE);
		input.setFrom_date("20240401");
		input.setTo_date("20240430");
		StatProxy.Result result = new StatProxy("127.0.0.1", port).getStatInfo(input);

		assertEquals(1, result.getList().length);
		StatProxy.ResultInfo row = result.getList()[0];
		assertEquals("TX1", row.getRow_header());
		assertEquals(1, row.getSuccess_cnt());
		assertEquals(1, row.getFail_cnt());
		assertEquals(2, row.getSum_cnt());
		assertEquals(100, row.getAvg_time());

		// long times: the total's average of two successes needs more than an int for their sum
		for (String id : new String[] { "T3B1", "T3B2" }) {
			MasterLog big = new MasterLog("20240402", "090000000", "20240402090000000" + id, 1, "T3BG", "T3AP", "K1", "TX2", 1500000000, 0);
			big.setMsg_data(new byte[0]);
			TmaxService.callMSTLOGINS(big.getByte());
		}
		TmaxService.callNode(null);
		input = new StatProxy.InputInfo("T3BG", null, null, null);
		input.setReq_type(StatProxy.PER_TX_CODE);
		input.setFrom_date("20240401");
		input.setTo_date("20240430");
		assertEquals(1500000000, new StatProxy("127.0.0.1", port).getStatInfo(input).getSum().getAvg_time());
	}
}
