/*
 * Stand-in for the session attributes of the Jolt client library (package bea.jolt): named
 * string and int settings. JoltSession reads APPADDRESS ("//host:port" or "host:port") and
 * RECVTIMEOUT (seconds to wait for a reply, 0: no limit).
 */
package bea.jolt;

import java.util.HashMap;
import java.util.Map;

public class JoltSessionAttributes {
	final Map<String, Object> values = new HashMap<String, Object>();

	public void setString(String name, String value) { values.put(name, value); }
	public void setInt(String name, int value) { values.put(name, Integer.valueOf(value)); }
}
