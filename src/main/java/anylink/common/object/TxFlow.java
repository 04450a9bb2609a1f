package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * The flow state of an institution and application (a row of ALTXFLOW): the current and the previous
 * "kind/tx" state at proc_date (yyyyMMdd) and proc_mtime (HHmmssSSS). Records of 160 bytes.
 */
public class TxFlow implements Serializable {

	/**
	 * Byte size of one record, in the field order of getBytes.
	 */
	public static final int LEN_TXFLOW = 5 + 5 + 9 + 10 + 33 + 33 + 65; // 160

	String inst_code;
	String appl_code;
	String proc_date;
	String proc_mtime;
	String cur_state;
	String prev_state;

	/**
	 * The last 65 bytes of the record, which no caller reads. They are kept as read, so
	 * getBytes gives back the record this object was read from.
	 */
	byte[] rest = new byte[65];

	public TxFlow() {
	}

	public TxFlow(byte[] src) {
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
			length = in.read(buf, 0, 9);
			setProc_date(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 10);
			setProc_mtime(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 33);
			setCur_state(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 33);
			setPrev_state(new String(buf, 0, length).trim());
			in.read(rest);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * LEN_TXFLOW bytes; on failure the bytes written so far are returned.
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			out.write(Common.strToBytes(inst_code, 5, true));
			out.write(Common.strToBytes(appl_code, 5, true));
			out.write(Common.strToBytes(proc_date, 9, true));
			out.write(Common.strToBytes(proc_mtime, 10, true));
			out.write(Common.strToBytes(cur_state, 33, true));
			out.write(Common.strToBytes(prev_state, 33, true));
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

	public String getAppl_code() {
		return appl_code;
	}

	public void setAppl_code(String appl_code) {
		this.appl_code = appl_code;
	}

	public String getProc_date() {
		return proc_date;
	}

	public void setProc_date(String proc_date) {
		this.proc_date = proc_date;
	}

	public String getProc_mtime() {
		return proc_mtime;
	}

	public void setProc_mtime(String proc_mtime) {
		this.proc_mtime = proc_mtime;
	}

	public String getCur_state() {
		return cur_state;
	}

	public void setCur_state(String cur_state) {
		this.cur_state = cur_state;
	}

	public String getPrev_state() {
		return prev_state;
	}

	public void setPrev_state(String prev_state) {
		this.prev_state = prev_state;
	}
}
