package anylink.engine;

import anylink.common.tmax.TestServer;

import java.io.File;

import appserver.Launcher;

/**
 * The engine as it runs: the stand-in AnyLink server of the tests with the demo data set put in
 * by alserver.Setup, and the web application started by the application server stand-in, with
 * its TCP listener (synchronous and asynchronous Tmax servlets) on free loopback ports. Started
 * once for all the tests of a run.
 */
public final class TestEngine {
	private static int tcpPort, asyncPort, httpPort;

	public static synchronized void start() throws Exception {
		if (tcpPort != 0)
			return;
		int port = TestServer.port();
		System.setProperty("alserver.demo", new File("target/engine-demo").getAbsolutePath());
		alserver.Setup.main(new String[] { "127.0.0.1", String.valueOf(port) });
		int tcp = TestServer.closedPort(), async = TestServer.closedPort();
		System.setProperty("appserver.tcp.port", String.valueOf(tcp));
		System.setProperty("appserver.tcp.async.port", String.valueOf(async));
		System.setProperty("appserver.http.port", "0");
		System.setProperty("jeus.home", new File("target/appserver-test").getAbsolutePath());
		httpPort = Launcher.start().getConnector().getLocalPort();
		asyncPort = async;
		tcpPort = tcp;
	}

	public static int tcpPort() throws Exception {
		start();
		return tcpPort;
	}

	public static int asyncPort() throws Exception {
		start();
		return asyncPort;
	}

	public static int httpPort() throws Exception {
		start();
		return httpPort;
	}

	/** Waits up to 10 seconds for a condition the engine meets in another thread. */
	public static boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++)
			Thread.sleep(100);
		return condition.call();
	}
}
