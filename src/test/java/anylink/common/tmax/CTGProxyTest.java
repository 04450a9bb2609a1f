package anylink.common.tmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import anylink.common.exception.AnyLinkException;

import org.junit.Test;

/** T5: CTGProxy calls a CICS program through the ECI stand-in (the stand-in server echoes the commarea). */
public class CTGProxyTest {

	@Test
	public void programAnswersTheCommarea() throws Exception {
		CTGProxy proxy = new CTGProxy("127.0.0.1", TestServer.port());
		proxy.checkConnection();
		assertEquals("ACCT0001", new String(proxy.call("CICSA", "T5TX", "T5PGM", null, null, "ACCT0001".getBytes())));
	}

	/** A gateway that refuses the connection gives 352. */
	@Test
	public void refusedGatewayFails() throws Exception {
		try {
			new CTGProxy("127.0.0.1", TestServer.closedPort()).call("CICSA", "T5TX", "T5PGM", null, null, "x".getBytes());
			fail();
		} catch (AnyLinkException e) {
			assertEquals(352, e.getType());
		}
	}
}
