/*
 * Stand-in for the connection pool of the vendor's CICS transaction gateway client
 * (package hostlink.ctg.eci): groups of ECIConnections to one gateway host:port, keyed by name.
 * A group is made by createGroup, or at first getConnection of a key of the form "host:port"
 * (the key the callers build). The pool has no upper bound, so getConnection never waits.
 * No CICS server names are configured: a group has no default server (getCicsServer(key) is
 * null) and accepts any server name.
 */
package hostlink.ctg.eci;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECIConnectionPool {
	private static class Group {
		String host;
		int port;
		final List<ECIConnection> idle = new ArrayList<ECIConnection>();
	}

	private static final Map<String, Group> groups = new HashMap<String, Group>();

	public static synchronized void createGroup(String key, String host, int port) {
		Group g = new Group();
		g.host = host;
		g.port = port;
		groups.put(key, g);
	}

	public static ECIConnection getConnection(String key) throws ECIException {
		return getConnection(key, 0);
	}

	public static synchronized ECIConnection getConnection(String key, int timeoutMillis) throws ECIException {
		Group g = groups.get(key);
		if (g == null) {
			int colon = key == null ? -1 : key.lastIndexOf(':');
			try {
				createGroup(key, key.substring(0, colon), Integer.parseInt(key.substring(colon + 1)));
			} catch (RuntimeException e) {
				throw new ECIException("no connection group " + key);
			}
			g = groups.get(key);
		}
		if (!g.idle.isEmpty()) return g.idle.remove(g.idle.size() - 1);
		return new ECIConnection(key, g.host, g.port);
	}

	/** The group's default CICS server: none is configured. */
	public static synchronized String getCicsServer(String key) {
		return null;
	}

	/** The server name itself when the group exists, else null. */
	public static synchronized String getCicsServer(String key, String server) {
		return groups.containsKey(key) ? server : null;
	}

	public static synchronized void putConnection(ECIConnection conn) {
		Group g = groups.get(conn.key);
		if (g != null && !g.idle.contains(conn)) g.idle.add(conn);
	}
}
