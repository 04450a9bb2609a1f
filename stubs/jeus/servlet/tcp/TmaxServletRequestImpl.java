// Stand-in for the application server's request class of TCP servlets: the framed header and body
// and the server group name; the rest of HttpServletRequest comes from the request it wraps (the
// container's request for HTTP, a blank one from TCPListener for TCP).
package jeus.servlet.tcp;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class TmaxServletRequestImpl extends HttpServletRequestWrapper implements TmaxServletRequest {
    private final byte[] header;
    private final byte[] body;
    private final String serverGroupName;

    public TmaxServletRequestImpl(HttpServletRequest request, byte[] header, byte[] body, String serverGroupName) {
        super(request);
        this.header = header;
        this.body = body;
        this.serverGroupName = serverGroupName;
    }

    public byte[] getHeader() {
        return header;
    }

    public byte[] getBody() {
        return body;
    }

    public String getServerGroupName() {
        return serverGroupName;
    }
}
