// Stand-in for the application server's TCP servlet base class: subclasses serve framed TCP
// requests in service(TmaxServletRequest, TmaxServletResponse). On init the servlet registers with
// TCPListener under its context path and servlet name (which starts the listener, see there); on
// destroy it leaves.
package jeus.servlet.tcp;

import java.io.IOException;

import javax.servlet.GenericServlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public abstract class TmaxServlet extends GenericServlet {
    public abstract void service(TmaxServletRequest req, TmaxServletResponse res) throws ServletException, IOException;

    public void service(ServletRequest req, ServletResponse res) throws ServletException, IOException {
        service((TmaxServletRequest) req, (TmaxServletResponse) res);
    }

    public void init() throws ServletException {
        TCPListener.register(this);
    }

    public void destroy() {
        TCPListener.unregister(this);
    }
}
