package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * Run-time status record of a component of a node (AMMSTATUS 512 and 514), keyed by name; type 2, 3, 5, 7,
 * 8 and 9 are gateways.
 */
public class ComponentStatus implements Serializable {

	/**
	 * Byte size of one record, in the field order of getBytes.
	 */
	public static final int LEN_COMP_STATUS = 33 + 4; // 37

	String name;
	int type;

	public ComponentStatus() {
	}

	public ComponentStatus(byte[] src) {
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
			setName(new String(buf, 0, length).trim());
			setType(in.readInt());
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * LEN_COMP_STATUS bytes; on failure the bytes written so far are returned.
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			out.write(Common.strToBytes(name, 33, true));
			out.writeInt(type);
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
