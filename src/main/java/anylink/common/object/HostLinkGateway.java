package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * Status record of a host link gateway server (AMMSTATUS 518). Records of 196 bytes.
 */
public class HostLinkGateway implements Serializable {

	/**
	 * Byte size of one record, in the field order of getBytes.
	 */
	public static final int LEN_HL_GATEWAY = 33 + 163; // 196

	String svrName;

	/**
	 * The last 163 bytes of the record, which no caller reads. They are kept as read, so
	 * getBytes gives back the record this object was read from.
	 */
	byte[] rest = new byte[163];

	public HostLinkGateway() {
	}

	public HostLinkGateway(byte[] src) {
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
			length = in.read(buf, 0, 33);
			setSvrName(new String(buf, 0, length).trim());
			in.read(rest);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * LEN_HL_GATEWAY bytes; on failure the bytes written so far are returned.
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			out.write(Common.strToBytes(svrName, 33, true));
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

	public String getSvrName() {
		return svrName;
	}

	public void setSvrName(String svrName) {
		this.svrName = svrName;
	}
}
