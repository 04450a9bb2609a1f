package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * Status record of a logical unit of a host link gateway (AMMSTATUS 519). Records of 156 bytes.
 */
public class HostLinkLU implements Serializable {

	/**
	 * Byte size of one record, in the field order of getBytes.
	 */
	public static final int LEN_HL_LU = 17 + 139; // 156

	String luName;

	/**
	 * The last 139 bytes of the record, which no caller reads. They are kept as read, so
	 * getBytes gives back the record this object was read from.
	 */
	byte[] rest = new byte[139];

	public HostLinkLU() {
	}

	public HostLinkLU(byte[] src) {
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
			length = in.read(buf, 0, 17);
			setLuName(new String(buf, 0, length).trim());
			in.read(rest);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * LEN_HL_LU bytes; on failure the bytes written so far are returned.
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			out.write(Common.strToBytes(luName, 17, true));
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

	public String getLuName() {
		return luName;
	}

	public void setLuName(String luName) {
		this.luName = luName;
	}
}
