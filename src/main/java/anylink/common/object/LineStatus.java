package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * Run-time status record of a line of a gateway (AMMSTATUS 513), keyed gwname:symbname.
 */
public class LineStatus implements Serializable {

	/**
	 * Byte size of one record, in the field order of getBytes.
	 */
	public static final int LEN_LINE_STATUS = (Common.LEN_SERVER_NAME + 1) + (Common.LEN_SERVER_NAME + 1); // 66

	String gwname;
	String symbname;

	public LineStatus() {
	}

	public LineStatus(byte[] src) {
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
			length = in.read(buf, 0, Common.LEN_SERVER_NAME + 1);
			setGwname(new String(buf, 0, length).trim());
			length = in.read(buf, 0, Common.LEN_SERVER_NAME + 1);
			setSymbname(new String(buf, 0, length).trim());
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * LEN_LINE_STATUS bytes; on failure the bytes written so far are returned.
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			out.write(Common.strToBytes(gwname, Common.LEN_SERVER_NAME + 1, true));
			out.write(Common.strToBytes(symbname, Common.LEN_SERVER_NAME + 1, true));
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

	public String getGwname() {
		return gwname;
	}

	public void setGwname(String gwname) {
		this.gwname = gwname;
	}

	public String getSymbname() {
		return symbname;
	}

	public void setSymbname(String symbname) {
		this.symbname = symbname;
	}
}
