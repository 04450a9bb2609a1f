/*
 * Stand-in for the remote service of the Jolt client library (package bea.jolt): typed items
 * (name, occurrence, value) set before call; call sends them to the named service over the
 * session (frame format of the tmax.webt stand-in, service name = the service, see
 * tmax.webt.WebtConnection) and replaces them with the items of the reply, which the get...Def
 * methods read (the default when an item is absent). Item encoding in the frame data (ints
 * big-endian): int nameCount, then per name: int nameLen, name (UTF-8), int occurrences, then
 * per occurrence int len and len bytes of the value's text (UTF-8), len -1 for an unset one.
 * Failures raise SessionException.
 */
package bea.jolt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tmax.webt.WebtBuffer;
import tmax.webt.WebtException;
import tmax.webt.WebtRemoteService;

public class JoltRemoteService {
	private final String service;
	private final JoltSession session;
	private Map<String, List<String>> items = new LinkedHashMap<String, List<String>>();

	public JoltRemoteService(String service, JoltSession session) {
		this.service = service;
		this.session = session;
	}

	public void setShortItem(String name, int occ, short v) { set(name, occ, String.valueOf(v)); }
	public void setIntItem(String name, int occ, int v) { set(name, occ, String.valueOf(v)); }
	public void setFloatItem(String name, int occ, float v) { set(name, occ, String.valueOf(v)); }
	public void setDoubleItem(String name, int occ, double v) { set(name, occ, String.valueOf(v)); }
	public void setStringItem(String name, int occ, String v) { set(name, occ, v); }

	public short getShortItemDef(String name, int occ, short def) { String v = get(name, occ); return v == null ? def : Short.parseShort(v); }
	public int getIntItemDef(String name, int occ, int def) { String v = get(name, occ); return v == null ? def : Integer.parseInt(v); }
	public float getFloatItemDef(String name, int occ, float def) { String v = get(name, occ); return v == null ? def : Float.parseFloat(v); }
	public double getDoubleItemDef(String name, int occ, double def) { String v = get(name, occ); return v == null ? def : Double.parseDouble(v); }
	public String getStringItemDef(String name, int occ, String def) { String v = get(name, occ); return v == null ? def : v; }

	private void set(String name, int occ, String v) {
		List<String> list = items.get(name);
		if (list == null) items.put(name, list = new ArrayList<String>());
		while (list.size() <= occ) list.add(null);
		list.set(occ, v);
	}

	private String get(String name, int occ) {
		List<String> list = items.get(name);
		return list == null || occ >= list.size() ? null : list.get(occ);
	}

	/** Sends the items and reads the reply's items back; the transaction argument is not used. */
	public void call(Object transaction) {
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bout);
			out.writeInt(items.size());
			for (Map.Entry<String, List<String>> e : items.entrySet()) {
				writeBytes(out, e.getKey().getBytes(StandardCharsets.UTF_8));
				out.writeInt(e.getValue().size());
				for (String v : e.getValue()) {
					if (v == null) out.writeInt(-1);
					else writeBytes(out, v.getBytes(StandardCharsets.UTF_8));
				}
			}
			WebtBuffer buf = new WebtBuffer();
			buf.setBytes(bout.toByteArray());
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(
					new WebtRemoteService(service, session.conn).tpcall(buf).getBytes()));
			Map<String, List<String>> reply = new LinkedHashMap<String, List<String>>();
			for (int n = in.readInt(); n > 0; n--) {
				String name = new String(readBytes(in), StandardCharsets.UTF_8);
				List<String> list = new ArrayList<String>();
				for (int k = in.readInt(); k > 0; k--) {
					byte[] v = readBytes(in);
					list.add(v == null ? null : new String(v, StandardCharsets.UTF_8));
				}
				reply.put(name, list);
			}
			items = reply;
		} catch (IOException e) {
			throw new SessionException("bad reply from " + service + ": " + e, e);
		} catch (WebtException e) {
			throw new SessionException("call to " + service + " failed (" + e.getTPError() + "): " + e.getTPErrorMessage(), e);
		}
	}

	private static void writeBytes(DataOutputStream out, byte[] b) throws IOException {
		out.writeInt(b.length);
		out.write(b);
	}

	private static byte[] readBytes(DataInputStream in) throws IOException {
		int len = in.readInt();
		if (len < 0) return null;
		byte[] b = new byte[len];
		in.readFully(b);
		return b;
	}
}
