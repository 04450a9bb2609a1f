/*
 * Converts one gateway or group URL between its field values and a fixed-width binary record.
 * getBytes writes ten fields in a set order and width, and setBytes reads them back in that same
 * order, so the two must change together. Text fields take fixed byte widths, and the two ints
 * take four big-endian bytes each, as DataOutputStream writes them. The nested Key holds the six
 * identifying fields and builds the colon-joined string that getKeyString returns.
 */
package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * A URL of a gateway or group. AdminCache keys it by getKeyString (url:url_type:nodename:gwname:inst:appl),
 * CommonCache by url:url_type and by inst_code:appl_code. The first six fields are the key fields that
 * TmaxService.callURL sends.
 */
public class URL implements CacheObject, Serializable {

	/**
	 * Byte size of one record, in the field order of getBytes.
	 */
	public static final int LEN_URL = 129 + 4 + 33 + (Common.LEN_SERVER_NAME + 1) + 5 + 5 + 4 + 33 + 65 + 257; // 568

	String url;
	int url_type;
	String nodename;
	String gwname;
	String inst_code;
	String appl_code;
	int sta_type;
	String username;
	String password;
	String param;

	/**
	 * Neither written by getBytes nor read by setBytes, so it is lost when an object goes to bytes
	 * and back.
	 */
	public long age;

	public URL() {
	}

	public URL(byte[] src) {
		// A null source leaves every field at its default: null strings and zero ints.
		if (src != null)
			setBytes(src);
	}

	public long getAge() {
		return age;
	}

	public void setAge(long age) {
		this.age = age;
	}

	public String toString() {
		return TestBed.toString(this);
	}

	/**
	 * Reads the fields in the order getBytes writes them. On short input the fields read before
	 * the failure are set and the error is only printed.
	 */
	public void setBytes(byte[] src) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(src));
			int length = 0;
			// One scratch buffer, larger than the widest field (257), is reused for each text
			// field; only its first length bytes count.
			byte[] buf = new byte[1025];
			// read can return fewer bytes than asked when the input runs short. At end of input it
			// returns -1, so the String constructor throws and the catch below ends parsing. trim
			// strips leading and trailing characters up to U+0020, which removes blank or NUL
			// fill.
			length = in.read(buf, 0, 129);
			setUrl(new String(buf, 0, length).trim());
			// Takes exactly four bytes as a big-endian int, and throws EOFException when fewer
			// remain.
			setUrl_type(in.readInt());
			length = in.read(buf, 0, 33);
			setNodename(new String(buf, 0, length).trim());
			length = in.read(buf, 0, Common.LEN_SERVER_NAME + 1);
			setGwname(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 5);
			setInst_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 5);
			setAppl_code(new String(buf, 0, length).trim());
			setSta_type(in.readInt());
			length = in.read(buf, 0, 33);
			setUsername(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 65);
			setPassword(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 257);
			setParam(new String(buf, 0, length).trim());
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * LEN_URL bytes; on failure the bytes written so far are returned.
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			// Each width here must equal the count setBytes reads at the same position, or every
			// later field shifts.
			out.write(Common.strToBytes(url, 129, true));
			out.writeInt(url_type);
			out.write(Common.strToBytes(nodename, 33, true));
			out.write(Common.strToBytes(gwname, Common.LEN_SERVER_NAME + 1, true));
			out.write(Common.strToBytes(inst_code, 5, true));
			out.write(Common.strToBytes(appl_code, 5, true));
			out.writeInt(sta_type);
			out.write(Common.strToBytes(username, 33, true));
			out.write(Common.strToBytes(password, 65, true));
			out.write(Common.strToBytes(param, 257, true));
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try {
				// Closing flushes the DataOutputStream; closing a ByteArrayOutputStream has no
				// effect, so toByteArray below still works.
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bout.toByteArray();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getUrl_type() {
		return url_type;
	}

	public void setUrl_type(int url_type) {
		this.url_type = url_type;
	}

	public String getNodename() {
		return nodename;
	}

	public void setNodename(String nodename) {
		this.nodename = nodename;
	}

	public String getGwname() {
		return gwname;
	}

	public void setGwname(String gwname) {
		this.gwname = gwname;
	}

	public String getInst_code() {
		return inst_code;
	}

	public void setInst_code(String inst_code) {
		this.inst_code = inst_code;
	}

	public String getAppl_code() {
		return appl_code;
	}

	public void setAppl_code(String appl_code) {
		this.appl_code = appl_code;
	}

	public int getSta_type() {
		return sta_type;
	}

	public void setSta_type(int sta_type) {
		this.sta_type = sta_type;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getKeyString() {
		// Built through Key so both give the same text. A null field shows as "null", e.g. url
		// "a", type 1, then n, g, i, p gives "a:1:n:g:i:p".
		return new Key(url, url_type, nodename, gwname, inst_code, appl_code).getKeyString();
	}

	/**
	 * The six fields that name one URL; getKeyString and toString both give
	 * "url:url_type:nodename:gwname:inst_code:appl_code".
	 */
	public static class Key {
		public String url;
		public int url_type;
		public String nodename;
		public String gwname;
		public String inst_code;
		public String appl_code;

		public Key(String url, int url_type, String nodename, String gwname, String inst_code, String appl_code) {
			this.url = url;
			this.url_type = url_type;
			this.nodename = nodename;
			this.gwname = gwname;
			this.inst_code = inst_code;
			this.appl_code = appl_code;
		}

		public String getKeyString() {
			return url + ":" + url_type + ":" + nodename + ":" + gwname + ":" + inst_code + ":" + appl_code;
		}

		public String toString() {
			return getKeyString();
		}
	}
}
