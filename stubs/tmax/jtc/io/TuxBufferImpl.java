/*
 * Stand-in for the typed buffer of the vendor's Tuxedo client library (package tmax.jtc.io):
 * carray (bytes), string (text, platform charset) or field buffer (named fields of one or more
 * byte occurrences). Encoding in the frame data (see tmax.jtc.TuxService): carray and string
 * as their bytes; a field buffer as int fieldCount, then per field: int nameLen, name (UTF-8),
 * int occurrences, then per occurrence int len and len bytes (ints big-endian).
 */
package tmax.jtc.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import tmax.jtc.WebtBufferException;
import tmax.jtc.WebtField;
import tmax.jtc.WebtFieldElement;

public class TuxBufferImpl {
	public static final int CARRAY = 0, STRING = 1, FIELD = 2;

	private final int type;
	private byte[] bytes;
	private final Map<String, WebtField> fields = new LinkedHashMap<String, WebtField>();

	public TuxBufferImpl(int type) { this.type = type; }

	public void setBytes(byte[] bytes) { this.bytes = bytes; }
	public void setString(String s) { this.bytes = s == null ? null : s.getBytes(); }

	/** The carray or string bytes; for a field buffer its encoding. */
	public byte[] getBytes() { return type == FIELD ? encode() : bytes; }

	/** Adds a field, or returns the one of that name already present. */
	public WebtField createField(String name) {
		if (type != FIELD) throw new WebtBufferException("createField(" + name + ") on a buffer that is not a field buffer");
		WebtField f = fields.get(name);
		if (f == null) fields.put(name, f = new WebtField());
		return f;
	}

	/** The field of that name, or null. */
	public WebtField getField(String name) {
		if (type != FIELD) throw new WebtBufferException("getField(" + name + ") on a buffer that is not a field buffer");
		return fields.get(name);
	}

	public byte[] encode() {
		if (type != FIELD) return bytes == null ? new byte[0] : bytes;
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bout);
			out.writeInt(fields.size());
			for (Map.Entry<String, WebtField> e : fields.entrySet()) {
				byte[] name = e.getKey().getBytes(StandardCharsets.UTF_8);
				out.writeInt(name.length);
				out.write(name);
				out.writeInt(e.getValue().elements().size());
				for (WebtFieldElement el : e.getValue().elements()) {
					byte[] v = el.bytesValue() == null ? new byte[0] : el.bytesValue();
					out.writeInt(v.length);
					out.write(v);
				}
			}
			return bout.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A buffer of this buffer's type holding the reply data. */
	public TuxBufferImpl decodeReply(byte[] data) {
		TuxBufferImpl reply = new TuxBufferImpl(type);
		if (type != FIELD) {
			reply.bytes = data;
			return reply;
		}
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			for (int n = in.readInt(); n > 0; n--) {
				byte[] name = new byte[in.readInt()];
				in.readFully(name);
				WebtField f = reply.createField(new String(name, StandardCharsets.UTF_8));
				for (int k = in.readInt(); k > 0; k--) {
					byte[] v = new byte[in.readInt()];
					in.readFully(v);
					f.add(v);
				}
			}
		} catch (IOException e) {
			throw new WebtBufferException("reply is not a field buffer: " + e);
		}
		return reply;
	}
}
