// Stand-in for the application server's request class of its TCP connector: TCPListener builds
// every TCP request as this type, so both the synchronous TCP servlets (which cast to
// TmaxServletRequestImpl) and the asynchronous ones (which cast to this class) can read it.
package jeus.servlet.connector.protocol.tmax;

import javax.servlet.http.HttpServletRequest;

import jeus.servlet.tcp.TmaxServletRequestImpl;

public class TMAXServletRequestImpl extends TmaxServletRequestImpl {
    public TMAXServletRequestImpl(HttpServletRequest request, byte[] header, byte[] body, String serverGroupName) {
        super(request, header, body, serverGroupName);
    }
}
