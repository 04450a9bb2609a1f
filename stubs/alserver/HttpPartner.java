/*
 * Stands in for the outside HTTP servers the engine's targets call: a servlet of another
 * application (TXPARM svc_type 8, ExternalServletService) and the BizMaster server (svc_type 13,
 * a SOAP RPC call of BizMasterService). On 127.0.0.1:PORT:
 *   POST /bizmaster   a SOAP RPC call: answered with its base64 element <document> as the return
 *                     value (xsd:base64Binary);
 *   POST other paths  answered with the request body as it came, in the request's content type.
 * The last request body of each path is kept (last(path)).
 *
 * Usage: java alserver.HttpPartner PORT
 */
package alserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpPartner {
	private static final Pattern DOCUMENT = Pattern.compile("<document[^>]*>([^<]*)</document>");
	private static final String RETURN = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
			+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
			+ "<soapenv:Body><ns1:%sResponse xmlns:ns1=\"%s\"><return xsi:type=\"xsd:base64Binary\">%s</return>"
			+ "</ns1:%1$sResponse></soapenv:Body></soapenv:Envelope>";
	private static final Pattern OPERATION = Pattern.compile("<soapenv:Body>\\s*<(\\w+):(\\w+)[^>]* xmlns:\\1=\"([^\"]*)\"");

	private final Map<String, byte[]> last = new ConcurrentHashMap<>();
	final HttpServer server;

	public static void main(String[] args) throws Exception {
		HttpPartner p = new HttpPartner(Integer.parseInt(args[0]));
		System.out.println("HttpPartner on 127.0.0.1:" + p.port());
	}

	/** Serves until stop(); port 0 takes a free port. */
	public HttpPartner(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
		server.createContext("/", x -> {
			byte[] body = x.getRequestBody().readAllBytes();
			last.put(x.getRequestURI().getPath(), body);
			byte[] reply = body;
			String type = x.getRequestHeaders().getFirst("Content-Type");
			if (x.getRequestURI().getPath().equals("/bizmaster")) {
				String call = new String(body, StandardCharsets.UTF_8);
				Matcher doc = DOCUMENT.matcher(call), op = OPERATION.matcher(call);
				reply = (doc.find() && op.find() ? String.format(RETURN, op.group(2), op.group(3), doc.group(1)) : call)
						.getBytes(StandardCharsets.UTF_8);
				type = "text/xml; charset=utf-8";
			}
			if (type != null) x.getResponseHeaders().set("Content-Type", type);
			x.sendResponseHeaders(200, reply.length);
			x.getResponseBody().write(reply);
			x.close();
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public byte[] last(String path) {
		return last.get(path);
	}

	public void stop() {
		server.stop(0);
	}
}
