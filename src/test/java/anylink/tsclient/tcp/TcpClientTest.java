/*
 * Starts an echoing TcpPeer on a free port for the whole class, sends byte messages through
 * TCPClient and a list through VOClient, and runs TCPClient.main with a file while capturing
 * stdout. Because the peer answers with what it got, each test expects its own request back.
 */
package anylink.tsclient.tcp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import alserver.TcpPeer;

/** T12: the TCP test clients against the stand-in peer, which answers with what it got. */
public class TcpClientTest {
	static ServerSocket peer;

	@BeforeClass
	public static void startPeer() throws Exception {
		// Port 0 lets the system choose a free port, so the tests use getLocalPort.
		peer = TcpPeer.start(0);
	}

	@AfterClass
	public static void stopPeer() throws Exception {
		peer.close();
	}

	@Test
	public void sendAndVoSend() throws Exception {
		TCPClient tcp = new TCPClient("127.0.0.1", peer.getLocalPort(), 5000);
		assertArrayEquals("01DIRECT  hello".getBytes(), tcp.send("01", "DIRECT", "01DIRECT  hello".getBytes()));
		// A header and a body sent separately come back as one concatenated array.
		assertArrayEquals("HDRbody".getBytes(), tcp.send("01", "DIRECT", "HDR".getBytes(), "body".getBytes()));

		File log = new File("voclient_reply.log");
		try {
			ArrayList<String> vo = new ArrayList<>(Arrays.asList("a", "b"));
			assertEquals(vo, new VOClient("127.0.0.1", peer.getLocalPort(), 5000).send("DEMO", "SVC", "01", "VOTX", vo, true));
		} finally {
			// The log file is removed even when the assertion fails.
			log.delete();
		}
	}

	@Test
	public void mainSendsTheFileAndPrintsTheReply() throws Exception {
		File file = File.createTempFile("tcpclient", ".dat");
		// The header is built for a body of 5 bytes, the length of "hello".
		byte[] header = new TCPClient("127.0.0.1", 0).makeHeader(5, "DEMO", "SVC", "01", "DIRECT", "00");
		assertEquals(64, header.length);
		Files.write(file.toPath(), (new String(header) + "hello").getBytes());
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// stdout is swapped for a buffer and restored in finally, even if main throws.
		System.setOut(new PrintStream(printed, true));
		try {
			TCPClient.main(new String[] { "127.0.0.1", String.valueOf(peer.getLocalPort()), file.getPath() });
		} finally {
			System.setOut(out);
			file.delete();
		}
		String[] lines = printed.toString().split("\\R");
		// the last line is the peer's reply: the header with the body's length, and the body
		assertEquals("0000000005DEMOSVC 01      DIRECT" + " ".repeat(26) + "00    hello", lines[lines.length - 1]);
	}
}
