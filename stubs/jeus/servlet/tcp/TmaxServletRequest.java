// Stand-in for the application server's request type of TCP servlets: the framed header and body.
package jeus.servlet.tcp;

import javax.servlet.http.HttpServletRequest;

public interface TmaxServletRequest extends HttpServletRequest {
    byte[] getHeader();

    byte[] getBody();
}
