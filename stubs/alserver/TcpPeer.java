/*
 * Stands in for the AnyLink TCP listener that the test clients anylink.tsclient.tcp.TCPClient and
 * VOClient talk to (no server for their framing is in the tree): per connection it reads one
 * request, the 64-byte header of anylink.tsclient.AnyLinkClient (body length in its first 10
 * bytes) and the body, and answers with the same header carrying the reply's length and the
 * reply, the body it got (echo), then ends the connection.
 *
 * Usage: java alserver.TcpPeer PORT (bound to 127.0.0.1).
 */
package alserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class TcpPeer {
	public static void main(String[] args) throws Exception {
		ServerSocket server = start(Integer.parseInt(args[0]));
		System.out.println("TcpPeer on 127.0.0.1:" + server.getLocalPort());
		new java.util.concurrent.CountDownLatch(1).await();
	}

	/** Serves on a daemon thread until the socket is closed; port 0 takes a free port. */
	public static ServerSocket start(int port) throws IOException {
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		AlServer.daemon("tcppeer", () -> {
			while (!server.isClosed()) {
				try (Socket s = server.accept()) {
					DataInputStream in = new DataInputStream(s.getInputStream());
					byte[] header = AlServer.readBytes(in, 64);
					byte[] body = AlServer.readBytes(in, Integer.parseInt(new String(header, 0, 10).trim()));
					OutputStream out = s.getOutputStream();
					out.write(header);
					out.write(body);
					out.flush();
					// end of the reply; what the client sent beyond the body (TCPClient.main adds a
					// line end) is read off before closing
					s.shutdownOutput();
					s.setSoTimeout(10000);
					while (in.read() >= 0) ;
				} catch (IOException | RuntimeException e) {
					if (!server.isClosed()) System.err.println("TcpPeer: " + e);
				}
			}
		});
		return server;
	}
}
