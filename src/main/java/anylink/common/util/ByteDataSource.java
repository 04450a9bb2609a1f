/*
 * Serves a fixed name, content type and byte array as a DataSource. Each getInputStream call opens
 * a new stream at the start of the same array, and writing is refused.
 */
package anylink.common.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

/**
 * Read-only DataSource over a byte array (SOAP attachments of the batch sender).
 */
public class ByteDataSource implements DataSource {

	private final String name;
	private final String contentType;
	private final byte[] data;

	public ByteDataSource(String name, String contentType, byte[] data) {
		this.name = name;
		this.contentType = contentType;
		// The array is kept as given, not copied, so later changes by the caller show in streams
		// opened afterwards.
		this.data = data;
	}

	public String getContentType() {
		return contentType;
	}

	public InputStream getInputStream() {
		return new ByteArrayInputStream(data);
	}

	public String getName() {
		return name;
	}

	public OutputStream getOutputStream() throws IOException {
		throw new IOException("ByteDataSource is read-only");
	}
}
