// Stand-in for the ebXML message service handler's in-memory data source of a payload.
package com.tmax.ebxml.trp.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

public class ByteArrayDataSource implements DataSource {
    private final byte[] data;
    private final String contentType;

    /** contentType null: application/octet-stream. */
    public ByteArrayDataSource(byte[] data, String contentType) {
        this.data = data;
        this.contentType = contentType == null ? "application/octet-stream" : contentType;
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(data);
    }

    public OutputStream getOutputStream() throws IOException {
        throw new IOException("read-only data source");
    }

    public String getContentType() {
        return contentType;
    }

    public String getName() {
        return "payload";
    }
}
