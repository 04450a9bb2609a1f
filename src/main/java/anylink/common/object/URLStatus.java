package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * Run-time status record of a URL (AMMSTATUS 516), keyed like URL by URL.Key.
 */
public class URLStatus implements Serializable {

	/**
	 * Byte size of one record, in the field order of getBytes.
	 */
	public static final int LEN_URL_STATUS = 129 + 4 + 33 + (Common.LEN_SERVER_NAME + 1) + 5 + 5; // 209

	String url;
	int url_type;
	String nodename;
	String gwname;
	String inst_code;
	String appl_code;

	public URLStatus() {
	}

	public URLStatus(byte[] src) {
		if (src != null)
			setBytes(src);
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
			byte[] buf = new byte[1025];
			length = in.read(buf, 0, 129);
			setUrl(new String(buf, 0, length).trim());
			setUrl_type(in.readInt());
			length = in.read(buf, 0, 33);
			setNodename(new String(buf, 0, length).trim());
			length = in.read(buf, 0, Common.LEN_SERVER_NAME + 1);
			setGwname(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 5);
			setInst_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 5);
			setAppl_code(new String(buf, 0, length).trim());
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * LEN_URL_STATUS bytes; on failure the bytes written so far are returned.
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			out.write(Common.strToBytes(url, 129, true));
			out.writeInt(url_type);
			out.write(Common.strToBytes(nodename, 33, true));
			out.write(Common.strToBytes(gwname, Common.LEN_SERVER_NAME + 1, true));
			out.write(Common.strToBytes(inst_code, 5, true));
			out.write(Common.strToBytes(appl_code, 5, true));
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try {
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
}
