/*
 * Stand-in for the object-to-XML writer of the JSX library (class JSX.ObjOut): writeObject
 * writes an object graph as XML text by reflection over its fields (superclass fields too;
 * static and transient fields skipped). Elements: <object class id>, one child per field (the
 * child's "field" attribute names it); <value class> for strings, numbers, booleans, characters,
 * enums and other JDK classes (their toString text); <array class id length>, <collection
 * class id> and <map class id> (key, value, key, value ...) with their items as children;
 * <null/>; <ref id/> for an object already written. The boolean asks for indented lines.
 */
package JSX;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class ObjOut {
	private final Writer w;
	private final boolean indent;
	private final IdentityHashMap<Object, Integer> ids = new IdentityHashMap<Object, Integer>();

	public ObjOut(Writer w, boolean indent) throws IOException {
		this.w = w;
		this.indent = indent;
	}

	public void writeObject(Object o) throws IOException {
		write(o, null, 0);
		if (indent) w.write('\n');
		w.flush();
	}

	public void close() throws IOException {
		w.close();
	}

	private void write(Object o, String field, int depth) throws IOException {
		if (indent) {
			if (depth > 0) w.write('\n');
			for (int i = 0; i < depth; i++) w.write("  ");
		}
		String f = field == null ? "" : " field=\"" + esc(field) + "\"";
		if (o == null) {
			w.write("<null" + f + "/>");
			return;
		}
		Class<?> c = o.getClass();
		String cls = " class=\"" + esc(c.getName()) + "\"";
		boolean container = c.isArray() || o instanceof Collection || o instanceof Map;
		List<Field> fields = container || o instanceof CharSequence || o instanceof Number || o instanceof Boolean
				|| o instanceof Character || o instanceof Enum || c.getName().startsWith("java") ? null : fields(c);
		if (!container && fields == null) {
			w.write("<value" + cls + f + ">" + esc(String.valueOf(o)) + "</value>");
			return;
		}
		Integer id = ids.get(o);
		if (id != null) {
			w.write("<ref id=\"" + id + "\"" + f + "/>");
			return;
		}
		ids.put(o, id = ids.size() + 1);
		String attrs = cls + " id=\"" + id + "\"" + f;
		String tag;
		if (c.isArray()) {
			int n = Array.getLength(o);
			w.write("<" + (tag = "array") + attrs + " length=\"" + n + "\">");
			for (int i = 0; i < n; i++) write(Array.get(o, i), null, depth + 1);
		} else if (o instanceof Collection) {
			w.write("<" + (tag = "collection") + attrs + ">");
			for (Object item : (Collection<?>) o) write(item, null, depth + 1);
		} else if (o instanceof Map) {
			w.write("<" + (tag = "map") + attrs + ">");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				write(e.getKey(), null, depth + 1);
				write(e.getValue(), null, depth + 1);
			}
		} else {
			w.write("<" + (tag = "object") + attrs + ">");
			for (Field fd : fields) {
				try {
					write(fd.get(o), fd.getName(), depth + 1);
				} catch (IllegalAccessException e) {
					throw new IOException("cannot read field " + fd + ": " + e, e);
				}
			}
		}
		if (indent) {
			w.write('\n');
			for (int i = 0; i < depth; i++) w.write("  ");
		}
		w.write("</" + tag + ">");
	}

	/** The readable non-static, non-transient fields of the class and its superclasses; null where the JDK forbids it. */
	private static List<Field> fields(Class<?> c) {
		List<Field> list = new ArrayList<Field>();
		try {
			for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
				for (Field fd : k.getDeclaredFields()) {
					if ((fd.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) continue;
					fd.setAccessible(true);
					list.add(fd);
				}
			}
			return list;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String esc(String s) {
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
			case '&': b.append("&amp;"); break;
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '"': b.append("&quot;"); break;
			default:
				if (ch < 0x20 && ch != '\n' && ch != '\r' && ch != '\t') b.append("&#").append((int) ch).append(';');
				else b.append(ch);
			}
		}
		return b.toString();
	}
}
