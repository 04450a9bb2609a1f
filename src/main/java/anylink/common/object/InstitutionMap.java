package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * Institution code used inside the messages of an application, keyed appl_code:msg_inst_code.
 * TmaxService.callInstitutionMap reads it in records of 52 bytes.
 */
public class InstitutionMap implements Serializable {

	/**
	 * Byte size of one record, in the field order of getBytes.
	 */
	public static final int LEN_INSTMAP = 5 + 5 + 42; // 52

	String appl_code;
	String msg_inst_code;

	/**
	 * The last 42 bytes of the record, which no caller reads. They are kept as read, so
	 * getBytes gives back the record this object was read from.
	 */
	byte[] rest = new byte[42];

	public InstitutionMap() {
	}

	public InstitutionMap(byte[] src) {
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
			setAppl_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 5);
			setMsg_inst_code(new String(buf, 0, length).trim());
			in.read(rest);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * LEN_INSTMAP bytes; on failure the bytes written so far are returned.
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			out.write(Common.strToBytes(appl_code, 5, true));
			out.write(Common.strToBytes(msg_inst_code, 5, true));
			out.write(rest);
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

	public String getAppl_code() {
		return appl_code;
	}

	public void setAppl_code(String appl_code) {
		this.appl_code = appl_code;
	}

	public String getMsg_inst_code() {
		return msg_inst_code;
	}

	public void setMsg_inst_code(String msg_inst_code) {
		this.msg_inst_code = msg_inst_code;
	}
}
