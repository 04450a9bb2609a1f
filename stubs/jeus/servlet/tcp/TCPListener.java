// Stand-in for the application server's TCP listener of TCP servlets, with the registry through
// which it finds them.
//
// How it starts and finds servlets: every TmaxServlet and AbstractAsyncServlet registers itself
// in init() under its context path and servlet name (e.g. "/anylink" and "anylink") and leaves in
// destroy(). The first registration opens the listeners whose port settings are present; when the
// last servlet leaves (the web application stops), they are closed with their connections.
//
// Each connection: read getHeaderLength() bytes, then getBodyLength(header) bytes, as the
// TCPDispatcherConfig says; build a TMAXServletRequestImpl (header, body, server group name) and a
// TmaxServletResponseImpl; call the servlet (a TmaxServlet at once, an AbstractAsyncServlet
// through doRequest and later doResponse or doTimeout, the connection waiting for it); send the
// header given to setTmaxHeader, then the body written. The connection is kept for the next
// request while isPersistentConnection() is true, else closed after the reply.
//
// Settings (system properties):
//   appserver.tcp.port         listener that routes each request to the servlet named by the
//                              config's getContextPath(header) and getServletPath(header); absent: none
//   appserver.tcp.async.port   second listener, same framing, that hands every request to the
//                              servlet named by appserver.tcp.async.servlet (default
//                              AnyLinkAsyncTmaxServlet) in the context getContextPath(header); absent: none
//   appserver.tcp.dispatcher   the TCPDispatcherConfig class (default anylink.engine.AnyLinkDispatcherConfig)
//   appserver.tcp.servergroup  the server group name of the requests (default "default")
package jeus.servlet.tcp;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.DispatcherType;
import javax.servlet.GenericServlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jeus.servlet.connector.protocol.tmax.TMAXServletRequestImpl;

public class TCPListener implements Runnable {
    private static final Map<String, GenericServlet> servlets = new HashMap<>();
    private static final List<TCPListener> listeners = new ArrayList<>();
    private static boolean started;
    private static TCPDispatcherConfig config;

    private final ServerSocket server;
    private final String servletName;
    private final Set<Socket> connections = Collections.synchronizedSet(new HashSet<>());

    private TCPListener(int port, String servletName) throws IOException {
        server = new ServerSocket(port);
        this.servletName = servletName;
        Thread t = new Thread(this, "tcp-listener-" + server.getLocalPort());
        t.setDaemon(true);
        t.start();
        System.out.println("TCP listener on port " + server.getLocalPort()
                + (servletName == null ? "" : " for servlet " + servletName));
    }

    public static synchronized void register(GenericServlet servlet) throws ServletException {
        servlets.put(key(servlet.getServletContext().getContextPath(), servlet.getServletName()), servlet);
        if (started) return;
        started = true;
        try {
            if (System.getProperty("appserver.tcp.port") != null)
                listeners.add(new TCPListener(Integer.getInteger("appserver.tcp.port"), null));
            if (System.getProperty("appserver.tcp.async.port") != null)
                listeners.add(new TCPListener(Integer.getInteger("appserver.tcp.async.port"),
                        System.getProperty("appserver.tcp.async.servlet", "AnyLinkAsyncTmaxServlet")));
        } catch (IOException e) {
            throw new ServletException("TCP listener", e);
        }
    }

    public static synchronized void unregister(GenericServlet servlet) {
        servlets.values().remove(servlet);
        if (!servlets.isEmpty() || !started) return;
        for (TCPListener l : listeners) l.close();
        listeners.clear();
        started = false;
        config = null;
    }

    /** The configured TCPDispatcherConfig, created and initialised on first use. */
    public static synchronized TCPDispatcherConfig config() {
        if (config == null) {
            String name = System.getProperty("appserver.tcp.dispatcher", "anylink.engine.AnyLinkDispatcherConfig");
            try {
                config = (TCPDispatcherConfig) Class.forName(name, true, TCPListener.class.getClassLoader())
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("TCP dispatcher config " + name, e);
            }
            config.init();
        }
        return config;
    }

    public static String serverGroupName() {
        return System.getProperty("appserver.tcp.servergroup", "default");
    }

    private static String key(String contextPath, String servletName) {
        return contextPath + "/" + (servletName.startsWith("/") ? servletName.substring(1) : servletName);
    }

    private static synchronized GenericServlet lookup(String contextPath, String servletName) {
        return servlets.get(key(contextPath, servletName));
    }

    public void run() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                connections.add(s);
                Thread t = new Thread(() -> serve(s), "tcp-" + server.getLocalPort() + "-" + s.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!server.isClosed()) e.printStackTrace();
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            TCPDispatcherConfig cfg = config();
            do {
                byte[] header = new byte[cfg.getHeaderLength()];
                try {
                    in.readFully(header);
                } catch (EOFException e) {
                    return;
                }
                byte[] body = new byte[cfg.getBodyLength(header)];
                in.readFully(body);
                String contextPath = cfg.getContextPath(header);
                String name = servletName != null ? servletName : cfg.getServletPath(header);
                GenericServlet servlet = lookup(contextPath, name);
                if (servlet == null) throw new IOException("no TCP servlet " + key(contextPath, name));

                Map<String, Object> answers = new HashMap<>();
                answers.put("getContextPath", contextPath);
                answers.put("getServletPath", "/" + name);
                answers.put("getRequestURI", key(contextPath, name));
                answers.put("getPathInfo", cfg.getPathInfo(header));
                answers.put("getRequestedSessionId", cfg.getSessionId(header));
                answers.put("getMethod", "POST");
                answers.put("getScheme", "tcp");
                answers.put("getProtocol", "TCP");
                answers.put("getContentLength", body.length);
                answers.put("getDispatcherType", DispatcherType.REQUEST);
                answers.put("getServletContext", servlet.getServletContext());
                answers.put("getRemoteAddr", s.getInetAddress().getHostAddress());
                answers.put("getRemotePort", s.getPort());
                answers.put("getLocalPort", s.getLocalPort());
                TMAXServletRequestImpl req = new TMAXServletRequestImpl(blank(HttpServletRequest.class, answers),
                        header, body, serverGroupName());
                TmaxServletResponseImpl res = new TmaxServletResponseImpl(blank(HttpServletResponse.class,
                        Collections.singletonMap("getCharacterEncoding", "ISO-8859-1")), new ByteArrayOutputStream());
                servlet.service(req, res);
                res.writeTo(out);
            } while (cfg.isPersistentConnection());
        } catch (Exception e) {
            if (!server.isClosed()) e.printStackTrace();
        } finally {
            connections.remove(socket);
        }
    }

    private void close() {
        try {
            server.close();
        } catch (IOException e) {
        }
        synchronized (connections) {
            for (Socket s : connections) {
                try {
                    s.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * A request or response with no HTTP behind it: the methods named in answers return the value
     * given, attributes are kept, enumerations and maps are empty, and every other method does
     * nothing and returns null, false or 0.
     */
    private static <T> T blank(Class<T> type, Map<String, Object> answers) {
        Map<String, Object> attributes = Collections.synchronizedMap(new HashMap<>());
        return type.cast(Proxy.newProxyInstance(TCPListener.class.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            String n = m.getName();
            if (answers.containsKey(n)) return answers.get(n);
            switch (n) {
            case "getAttribute":
                return attributes.get(a[0]);
            case "setAttribute":
                if (a[1] == null) attributes.remove(a[0]);
                else attributes.put((String) a[0], a[1]);
                return null;
            case "removeAttribute":
                attributes.remove(a[0]);
                return null;
            case "getAttributeNames":
                return Collections.enumeration(new ArrayList<>(attributes.keySet()));
            case "hashCode":
                return System.identityHashCode(p);
            case "equals":
                return p == a[0];
            case "toString":
                return type.getSimpleName() + answers;
            }
            Class<?> r = m.getReturnType();
            if (r == Enumeration.class) return Collections.emptyEnumeration();
            if (r == Map.class) return Collections.emptyMap();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            return null;
        }));
    }
}
