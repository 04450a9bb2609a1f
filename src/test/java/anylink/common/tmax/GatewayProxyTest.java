package anylink.common.tmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import tmax.webt.WebtServiceException;

/** T4: GatewayProxy calls a target service (the stand-in server echoes it) and gets its document back. */
public class GatewayProxyTest {

	@Test
	public void targetServiceAnswersTheDocument() throws Exception {
		GatewayProxy proxy = new GatewayProxy("127.0.0.1", TestServer.port());
		try {
			assertEquals("order 42", new String(proxy.call("T4IN", "T4AP", "01", "TX1", "T4ECHO", "order 42".getBytes())));
			try {
				proxy.call("T4IN", "T4AP", "01", "TX1", "T4NOSUCHSERVICE1", "x".getBytes());
				fail();
			} catch (WebtServiceException e) {
				assertEquals(6, e.getTPError());
			}
		} finally {
			proxy.close();
		}
	}
}
