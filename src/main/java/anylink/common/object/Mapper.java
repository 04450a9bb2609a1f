package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * One mapper (engine container), keyed by containername. max_queue_cnt bounds the queue of CDManager.
 */
public class Mapper implements Serializable {

	/**
	 * Byte size of one record, in the field order of getBytes.
	 */
	public static final int LEN_MAPPER = 33 + 4; // 37

	String containername;
	int max_queue_cnt;

	public Mapper() {
	}

	public Mapper(byte[] src) {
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
			setContainername(new String(buf, 0, length).trim());
			setMax_queue_cnt(in.readInt());
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * LEN_MAPPER bytes; on failure the bytes written so far are returned.
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			out.write(Common.strToBytes(containername, 33, true));
			out.writeInt(max_queue_cnt);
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

	public String getContainername() {
		return containername;
	}

	public void setContainername(String containername) {
		this.containername = containername;
	}

	public int getMax_queue_cnt() {
		return max_queue_cnt;
	}

	public void setMax_queue_cnt(int max_queue_cnt) {
		this.max_queue_cnt = max_queue_cnt;
	}
}
