/*
 * Stands in for the web server's HTTP gateway that the engine reaches as a Tmax service with the
 * frame of anylink.engine.service.HttpGatewayService: the service SVC given by
 * -Dalserver.httpgw.SVC=host:port. A request is the 96-byte gateway header (4-byte big-endian
 * ints; content length at offset 32), header records (4 ASCII digits giving the value's length,
 * an id byte, the value: H and X an HTTP header "name<TAB>value", M the method, R the request
 * URI) ended by "0000", and the content. The gateway sends that HTTP request to host:port and
 * answers with a gateway header (magic 9999, message type 1401, content length at 32, records
 * plus content length at 84), the records O status code, A reason phrase and H Content-Type,
 * "0000", and the response content.
 */
package alserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

final class HttpGateway {
	static byte[] call(String hostPort, byte[] frame) throws IOException {
		DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(frame));
		byte[] header = AlServer.readBytes(in, 96);
		String method = "POST", uri = "/";
		java.util.List<String[]> headers = new java.util.ArrayList<>();
		for (int n; (n = Integer.parseInt(new String(AlServer.readBytes(in, 4), StandardCharsets.ISO_8859_1))) > 0;) {
			char id = (char) in.readUnsignedByte();
			String value = new String(AlServer.readBytes(in, n), StandardCharsets.ISO_8859_1);
			if (id == 'M') method = value;
			else if (id == 'R') uri = value;
			else if ((id == 'H' || id == 'X') && value.indexOf('\t') > 0) headers.add(value.split("\t", 2));
		}
		byte[] content = AlServer.readBytes(in, ByteBuffer.wrap(header).getInt(32));

		HttpURLConnection c = (HttpURLConnection) new URL("http://" + hostPort + uri).openConnection();
		c.setRequestMethod(method);
		for (String[] h : headers)
			if (!h[0].equalsIgnoreCase("Content-Length")) c.setRequestProperty(h[0], h[1]);
		c.setDoOutput(content.length > 0);
		if (content.length > 0) try (OutputStream out = c.getOutputStream()) {
			out.write(content);
		}
		int status = c.getResponseCode();
		InputStream body = status < 400 ? c.getInputStream() : c.getErrorStream();
		byte[] reply = body == null ? new byte[0] : body.readAllBytes();

		ByteArrayOutputStream records = new ByteArrayOutputStream();
		record(records, 'O', String.valueOf(status));
		record(records, 'A', c.getResponseMessage() == null ? "" : c.getResponseMessage());
		if (c.getContentType() != null) record(records, 'H', "Content-Type\t" + c.getContentType());
		records.write("0000".getBytes(StandardCharsets.ISO_8859_1));
		ByteBuffer out = ByteBuffer.allocate(96 + records.size() + reply.length);
		out.putInt(0, 9999).putInt(16, 1401).putInt(32, reply.length).putInt(84, records.size() + reply.length);
		out.position(96);
		out.put(records.toByteArray()).put(reply);
		return out.array();
	}

	private static void record(ByteArrayOutputStream out, char id, String value) {
		byte[] v = value.getBytes(StandardCharsets.ISO_8859_1);
		out.writeBytes(String.format("%04d%c", v.length, id).getBytes(StandardCharsets.ISO_8859_1));
		out.writeBytes(v);
	}
}
