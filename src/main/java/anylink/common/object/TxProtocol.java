package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * One rule of the transaction flow of an application: from cur_state ("I", "R", "P", "K" or "kind/tx")
 * the states of next_state (a comma list) may follow; true_flag is the type of that list for FlowControl.
 * Keyed appl_code:cur_state:next_state, records of 555 bytes.
 */
public class TxProtocol implements Serializable {

	/**
	 * Byte size of one record, in the field order of getBytes.
	 */
	public static final int LEN_TXPROTOCOL = 5 + 33 + 513 + 4; // 555

	String appl_code;
	String cur_state;
	String next_state;
	int true_flag;

	public TxProtocol() {
	}

	public TxProtocol(byte[] src) {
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
			length = in.read(buf, 0, 33);
			setCur_state(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 513);
			setNext_state(new String(buf, 0, length).trim());
			setTrue_flag(in.readInt());
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * LEN_TXPROTOCOL bytes; on failure the bytes written so far are returned.
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			out.write(Common.strToBytes(appl_code, 5, true));
			out.write(Common.strToBytes(cur_state, 33, true));
			out.write(Common.strToBytes(next_state, 513, true));
			out.writeInt(true_flag);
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

	public String getCur_state() {
		return cur_state;
	}

	public void setCur_state(String cur_state) {
		this.cur_state = cur_state;
	}

	public String getNext_state() {
		return next_state;
	}

	public void setNext_state(String next_state) {
		this.next_state = next_state;
	}

	public int getTrue_flag() {
		return true_flag;
	}

	public void setTrue_flag(int true_flag) {
		this.true_flag = true_flag;
	}
}
