// Stand-in for the application server's response type of TCP servlets: the reply header is set
// apart from the body written to the output stream, and is sent before it.
package jeus.servlet.tcp;

import javax.servlet.http.HttpServletResponse;

public interface TmaxServletResponse extends HttpServletResponse {
    void setTmaxHeader(byte[] header);
}
