/*
 * Stand-in for the connection pool of the vendor's transaction-monitor client library
 * (package tmax.webt): named groups of WebtConnections to one address (and an optional backup
 * address). A group holds at most max connections, opened at first use; getConnection waits
 * while all of them are lent out, and returns null for a group that does not exist.
 *
 * Groups come from createGroup, and at class load from an optional properties file: the file
 * named by the system property "webt.properties", else the resource "webt.properties" on the
 * class path. Each group G in it is declared by G.address; other keys: G.port,
 * G.backupAddress, G.backupPort, G.max (default 10).
 */
package tmax.webt;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class WebtConnectionPool {
	private static class Group {
		String name, address, backupAddress;
		int port, backupPort, max, lent;
		final List<WebtConnection> idle = new ArrayList<WebtConnection>();
	}

	private static final Map<String, Group> groups = new HashMap<String, Group>();

	static {
		String file = System.getProperty("webt.properties");
		Properties p = new Properties();
		try (InputStream in = file != null ? new FileInputStream(file)
				: WebtConnectionPool.class.getClassLoader().getResourceAsStream("webt.properties")) {
			if (in != null) p.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read webt.properties: " + e, e);
		}
		for (String key : p.stringPropertyNames()) {
			if (!key.endsWith(".address")) continue;
			String g = key.substring(0, key.length() - ".address".length());
			createGroup(g, p.getProperty(key), Integer.parseInt(p.getProperty(g + ".port", "0").trim()),
					p.getProperty(g + ".backupAddress"), Integer.parseInt(p.getProperty(g + ".backupPort", "0").trim()),
					1, Integer.parseInt(p.getProperty(g + ".max", "10").trim()), 1);
		}
	}

	public static void createGroup(String group, String address, int port, int init, int max, int increment) {
		createGroup(group, address, port, null, 0, init, max, increment);
	}

	public static synchronized void createGroup(String group, String address, int port, String backupAddress,
			int backupPort, int init, int max, int increment) {
		Group g = new Group();
		g.name = group;
		g.address = address;
		g.port = port;
		g.backupAddress = backupAddress;
		g.backupPort = backupPort;
		g.max = Math.max(max, 1);
		Group old = groups.put(group, g);
		if (old != null) {
			for (WebtConnection c : old.idle) c.close();
			WebtConnectionPool.class.notifyAll();
		}
	}

	public static synchronized WebtConnection getConnection(String group) {
		Group g;
		while ((g = groups.get(group)) != null && g.idle.isEmpty() && g.lent >= g.max) {
			try {
				WebtConnectionPool.class.wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new WebtException(WebtConnection.TPESYSTEM, "interrupted waiting for a connection of " + group, e);
			}
		}
		if (g == null) return null;
		g.lent++;
		if (!g.idle.isEmpty()) return g.idle.remove(g.idle.size() - 1);
		WebtConnection c = new WebtConnection(g.name, g.address, g.port, g.backupAddress, g.backupPort);
		c.pool = g;
		return c;
	}

	/** Returns a pooled connection to its group; any other connection is closed. */
	public static synchronized void putConnection(WebtConnection conn) {
		Group g = (Group) conn.pool;
		if (g == null) {
			conn.close();
			return;
		}
		g.lent--;
		if (groups.get(g.name) == g) g.idle.add(conn);
		else conn.close();
		WebtConnectionPool.class.notifyAll();
	}
}
