// Stand-in for the application server's asynchronous servlet: a request is handed to
// doRequest(key) and held open; the answer is written by doResponse(key, obj) when some thread
// calls AbstractAsyncServlet.notify(key, obj), or by doTimeout(key) when the key's timeout passes
// first. doRequest returning false ends the request at once.
// Over HTTP the container's asynchronous mode holds the request (the servlet needs
// async-supported in web.xml); the key's request and response are then a TMAXServletRequestImpl
// and TmaxServletResponseImpl wrapping the container's, the header being a zero-filled one of the
// TCP dispatcher config's length (HTTP carries none). Over TCP (TCPListener) the connection waits
// until the request is answered. Like TmaxServlet, it registers with TCPListener on init.
package jeus.servlet.async;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.CountDownLatch;

import javax.servlet.AsyncContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jeus.servlet.connector.protocol.tmax.TMAXServletRequestImpl;
import jeus.servlet.tcp.TCPListener;
import jeus.servlet.tcp.TmaxServletRequest;
import jeus.servlet.tcp.TmaxServletResponseImpl;

public abstract class AbstractAsyncServlet extends HttpServlet {
    protected abstract boolean doRequest(RequestResponseKey key) throws IOException, ServletException;

    protected abstract void doResponse(RequestResponseKey key, Object obj) throws IOException, ServletException;

    protected abstract void doTimeout(RequestResponseKey key) throws IOException, ServletException;

    /** Answers the request of key through doResponse, unless it was answered or timed out before. */
    public static void notify(RequestResponseKey key, Object obj) {
        if (!key.claim()) return;
        try {
            key.servlet.doResponse(key, obj);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            key.finish();
        }
    }

    public void init() throws ServletException {
        TCPListener.register(this);
    }

    public void destroy() {
        TCPListener.unregister(this);
    }

    public void service(ServletRequest req, ServletResponse res) throws ServletException, IOException {
        if (req instanceof TmaxServletRequest) {
            CountDownLatch answered = new CountDownLatch(1);
            handle(new RequestResponseKey(this, req, res, answered::countDown));
            try {
                answered.await();
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
        } else {
            AsyncContext ac = req.startAsync();
            ac.setTimeout(0);
            TMAXServletRequestImpl tReq = new TMAXServletRequestImpl((HttpServletRequest) req,
                    new byte[TCPListener.config().getHeaderLength()], null, TCPListener.serverGroupName());
            handle(new RequestResponseKey(this, tReq, new TmaxServletResponseImpl((HttpServletResponse) res, null), ac::complete));
        }
    }

    private void handle(RequestResponseKey key) throws IOException, ServletException {
        boolean held = false;
        try {
            held = doRequest(key);
        } finally {
            if (!held) key.finish();
        }
    }
}
