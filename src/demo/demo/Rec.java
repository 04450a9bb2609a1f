/*
 * Reads and writes fixed-width records. The subclass gives field names and byte widths in matching
 * order. unmarshal cuts the bytes into trimmed ISO-8859-1 strings. marshal pads or truncates each
 * value back to its width. copy moves values between records by field name.
 */
package demo;

import anylink.common.base.AnyObject;

/** A fixed-length stream message of the demo: fields named and sized by the subclass. */
public abstract class Rec extends AnyObject {
	final String[] names;
	final int[] widths;
	final String[] values;

	Rec(String[] names, int... widths) {
		this.names = names;
		this.widths = widths;
		// values[i] belongs to names[i]; it stays null until set or unmarshalled.
		values = new String[names.length];
	}

	public String get(String name) {
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(name)) return values[i] == null ? "" : values[i];
		// An unknown name throws, while a null value reads as "".
		throw new IllegalArgumentException(name);
	}

	/**
	 * An unknown name is ignored without an error.
	 */
	public void set(String name, String value) {
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(name)) values[i] = value;
	}

	public void unmarshal(byte[] src) throws Exception {
		super.unmarshal(src);
		// off grows by each field's width: Head's 2,8,6,10 start fields at 0,2,10,16; bytes past
		// the last field are ignored.
		for (int i = 0, off = 0; i < names.length; off += widths[i++]) {
			_setCurrentFieldNumber(i);
			if (src.length < off + widths[i]) throw new IllegalArgumentException(names[i] + " is missing");
			values[i] = new String(src, off, widths[i], "ISO-8859-1").trim();
		}
	}

	public byte[] marshal() throws Exception {
		StringBuilder sb = new StringBuilder();
		// "%-8.8s" left-justifies and cuts to 8, so each field takes exactly its width.
		for (int i = 0; i < names.length; i++)
			sb.append(String.format("%-" + widths[i] + "." + widths[i] + "s", get(names[i])));
		return sb.toString().getBytes("ISO-8859-1");
	}

	/** Copies the fields of the same name. */
	void copy(Rec from) {
		for (String n : names)
			for (String m : from.names)
				if (n.equals(m)) set(n, from.get(m));
	}
}
