package anylink.common.tmax;

import alserver.AlServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * One stand-in AnyLink server (stubs/alserver) for the tests of this package, on a free loopback
 * port (and that port + 10), with a fresh data folder under target/; TmaxService is pointed at
 * it the way its users do it, by ALSERVER_IP / ALSERVER_PORT and init().
 */
public final class TestServer {
	private static int port;

	public static synchronized int port() throws Exception {
		while (port == 0) {
			int p;
			try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
				p = s.getLocalPort();
			}
			try {
				new AlServer(p, new File("target/alserver-test-" + System.nanoTime())).start();
				port = p;
			} catch (IOException busy) {
				// p or p + 10 is taken: try another
			}
		}
		System.setProperty("ALSERVER_IP", "127.0.0.1");
		System.setProperty("ALSERVER_PORT", String.valueOf(port));
		TmaxService.init();
		return port;
	}

	/** A loopback port nothing listens on. */
	public static int closedPort() throws IOException {
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			return s.getLocalPort();
		}
	}
}
