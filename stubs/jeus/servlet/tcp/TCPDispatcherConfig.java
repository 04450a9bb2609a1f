// Stand-in for the application server's framing rule of TCP servlet requests: a subclass, named by
// the setting appserver.tcp.dispatcher, tells TCPListener how long the header and body of each
// request are and which servlet serves it.
package jeus.servlet.tcp;

public abstract class TCPDispatcherConfig {
    public abstract void init();

    public abstract int getHeaderLength();

    public abstract int getBodyLength(byte[] header);

    public abstract String getContextPath(byte[] header);

    public abstract String getServletPath(byte[] header);

    public abstract String getPathInfo(byte[] header);

    public abstract String getSessionId(byte[] header);

    public abstract boolean isPersistentConnection();
}
