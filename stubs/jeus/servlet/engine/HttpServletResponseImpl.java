// Stand-in for the application server's HTTP response class: getWriter() writes through
// getOutputStream(), so a servlet may take the writer and still write bytes to the stream later.
package jeus.servlet.engine;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class HttpServletResponseImpl extends HttpServletResponseWrapper {
    private PrintWriter writer;

    public HttpServletResponseImpl(HttpServletResponse response) {
        super(response);
    }

    public PrintWriter getWriter() throws IOException {
        if (writer == null) {
            String charset = getCharacterEncoding();
            writer = new PrintWriter(new OutputStreamWriter(getOutputStream(), charset == null ? "ISO-8859-1" : charset));
        }
        return writer;
    }

    public void flushBuffer() throws IOException {
        if (writer != null) writer.flush();
        super.flushBuffer();
    }
}
