// Stand-in for the application server's handle of a request held open by an asynchronous
// servlet: the request and response, the timeout after which doTimeout answers it, and the
// bookkeeping that lets exactly one of doResponse and doTimeout answer.
package jeus.servlet.async;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class RequestResponseKey {
    private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "async-servlet-timeout");
        t.setDaemon(true);
        return t;
    });

    final AbstractAsyncServlet servlet;
    private final ServletRequest request;
    private final ServletResponse response;
    private final Runnable onFinish;
    private boolean answered;
    private boolean finished;
    private ScheduledFuture<?> timeout;

    RequestResponseKey(AbstractAsyncServlet servlet, ServletRequest request, ServletResponse response, Runnable onFinish) {
        this.servlet = servlet;
        this.request = request;
        this.response = response;
        this.onFinish = onFinish;
    }

    public ServletRequest getRequest() {
        return request;
    }

    public ServletResponse getResponse() {
        return response;
    }

    /** After millis milliseconds without an answer, doTimeout answers; 0 or less: no timeout. */
    public synchronized void setTimeout(int millis) {
        if (timeout != null) timeout.cancel(false);
        timeout = millis <= 0 ? null : timer.schedule(() -> {
            if (claim()) {
                try {
                    servlet.doTimeout(this);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    finish();
                }
            }
        }, millis, TimeUnit.MILLISECONDS);
    }

    /** True for the one caller that may answer. */
    synchronized boolean claim() {
        if (answered) return false;
        answered = true;
        if (timeout != null) timeout.cancel(false);
        return true;
    }

    /** Ends the request: the container's asynchronous request completes, or the TCP reply goes out. */
    void finish() {
        synchronized (this) {
            claim();
            if (finished) return;
            finished = true;
        }
        onFinish.run();
    }
}
