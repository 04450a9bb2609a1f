// Stand-in for the application server's response class of TCP servlets: keeps the header given to
// setTmaxHeader; over TCP the body is collected and TCPListener sends header then body, over HTTP
// the body goes to the container's response it wraps.
package jeus.servlet.tcp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

import jeus.servlet.engine.HttpServletResponseImpl;

public class TmaxServletResponseImpl extends HttpServletResponseImpl implements TmaxServletResponse {
    private byte[] tmaxHeader;
    private final ByteArrayOutputStream body;
    private ServletOutputStream out;

    /** body: where a TCP reply body is collected; null to write to the wrapped response. */
    public TmaxServletResponseImpl(HttpServletResponse response, ByteArrayOutputStream body) {
        super(response);
        this.body = body;
    }

    public void setTmaxHeader(byte[] header) {
        tmaxHeader = header;
    }

    public ServletOutputStream getOutputStream() throws IOException {
        if (body == null) return super.getOutputStream();
        if (out == null) {
            out = new ServletOutputStream() {
                public void write(int b) {
                    body.write(b);
                }

                public void write(byte[] b, int off, int len) {
                    body.write(b, off, len);
                }

                public boolean isReady() {
                    return true;
                }

                public void setWriteListener(WriteListener listener) {
                    throw new IllegalStateException("blocking stream");
                }
            };
        }
        return out;
    }

    /** Sends the reply of a TCP request: the header set by setTmaxHeader, then the body. */
    void writeTo(OutputStream stream) throws IOException {
        flushBuffer();
        if (tmaxHeader != null) stream.write(tmaxHeader);
        body.writeTo(stream);
        stream.flush();
    }
}
