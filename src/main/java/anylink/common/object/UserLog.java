package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * A login (action_type 1) or password change (action_type 2) of a user, at proc_date (dateFormat) and
 * proc_mtime (timeFormat). Records of 189 bytes; registered with request id 88.
 */
public class UserLog implements Serializable {

	/**
	 * Byte size of one record, in the field order of getBytes.
	 */
	public static final int LEN_USERLOG = 29 + 9 + 10 + 4 + 4 + 4 + 129; // 189

	String user_id;
	String proc_date;
	String proc_mtime;
	int action_type;
	int client_type;
	int err_code;
	String client_ip;

	public static DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	public static DateFormat timeFormat = new SimpleDateFormat("HHmmssSSS");

	public UserLog() {
	}

	public UserLog(byte[] src) {
		if (src != null)
			setBytes(src);
	}

	public UserLog(String user_id) {
		this.user_id = user_id;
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
			length = in.read(buf, 0, 29);
			setUser_id(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 9);
			setProc_date(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 10);
			setProc_mtime(new String(buf, 0, length).trim());
			setAction_type(in.readInt());
			setClient_type(in.readInt());
			setErr_code(in.readInt());
			length = in.read(buf, 0, 129);
			setClient_ip(new String(buf, 0, length).trim());
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * LEN_USERLOG bytes; on failure the bytes written so far are returned.
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			out.write(Common.strToBytes(user_id, 29, true));
			out.write(Common.strToBytes(proc_date, 9, true));
			out.write(Common.strToBytes(proc_mtime, 10, true));
			out.writeInt(action_type);
			out.writeInt(client_type);
			out.writeInt(err_code);
			out.write(Common.strToBytes(client_ip, 129, true));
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

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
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

	public int getAction_type() {
		return action_type;
	}

	public void setAction_type(int action_type) {
		this.action_type = action_type;
	}

	public int getClient_type() {
		return client_type;
	}

	public void setClient_type(int client_type) {
		this.client_type = client_type;
	}

	public int getErr_code() {
		return err_code;
	}

	public void setErr_code(int err_code) {
		this.err_code = err_code;
	}

	public String getClient_ip() {
		return client_ip;
	}

	public void setClient_ip(String client_ip) {
		this.client_ip = client_ip;
	}
}
