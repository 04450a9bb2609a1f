package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * One institution, keyed by inst_code. TmaxService.callInstitution and both DeployReflect classes read it
 * in records of 460 bytes.
 */
public class Institution implements Serializable {

	/**
	 * Byte size of one record, in the field order of getBytes.
	 */
	public static final int LEN_INSTITUTION = 5 + 4 + 65 + 386; // 460

	String inst_code;
	int sta_type;
	String inst_name;

	/**
	 * The last 386 bytes of the record, which no caller reads. They are kept as read, so
	 * getBytes gives back the record this object was read from.
	 */
	byte[] rest = new byte[386];

	public Institution() {
	}

	public Institution(byte[] src) {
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
			setSta_type(in.readInt());
			length = in.read(buf, 0, 65);
			setInst_name(new String(buf, 0, length).trim());
			in.read(rest);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * LEN_INSTITUTION bytes; on failure the bytes written so far are returned.
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			out.write(Common.strToBytes(inst_code, 5, true));
			out.writeInt(sta_type);
			out.write(Common.strToBytes(inst_name, 65, true));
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

	public String getInst_code() {
		return inst_code;
	}

	public void setInst_code(String inst_code) {
		this.inst_code = inst_code;
	}

	public int getSta_type() {
		return sta_type;
	}

	public void setSta_type(int sta_type) {
		this.sta_type = sta_type;
	}

	public String getInst_name() {
		return inst_name;
	}

	public void setInst_name(String inst_name) {
		this.inst_name = inst_name;
	}
}
