package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * A line (symbname) assigned to the group inst_code/appl_code, keyed inst:appl:symbname. The record has
 * the same three fields as the body of TmaxService.deleteGroupLine.
 */
public class GroupLine implements Serializable {

	/**
	 * Byte size of one record, in the field order of getBytes.
	 */
	public static final int LEN_GROUPLINE = 5 + 5 + (Common.LEN_SERVER_NAME + 1); // 43

	String inst_code;
	String appl_code;
	String symbname;

	public GroupLine() {
	}

	public GroupLine(byte[] src) {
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
			length = in.read(buf, 0, 5);
			setInst_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 5);
			setAppl_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, Common.LEN_SERVER_NAME + 1);
			setSymbname(new String(buf, 0, length).trim());
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * LEN_GROUPLINE bytes; on failure the bytes written so far are returned.
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			out.write(Common.strToBytes(inst_code, 5, true));
			out.write(Common.strToBytes(appl_code, 5, true));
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

	public String getSymbname() {
		return symbname;
	}

	public void setSymbname(String symbname) {
		this.symbname = symbname;
	}
}
