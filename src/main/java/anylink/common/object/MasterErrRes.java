/*
 * Holds one decoded error-log row. MasterErrResList.setBytes fills each instance through these
 * setters, and the class itself does no decoding or checking.
 */
package anylink.common.object;

public class MasterErrRes {
	
	int    row_id;
	String proc_date;
	String proc_mtime;
	int    err_code;
	String log_id;
	String nodename;
	int    ext_type;
	String server_name;
	/**
	 * As filled by MasterErrResList, msg_data is allocated with exactly this many bytes, and the
	 * length has already been checked against the remaining input.
	 */
	int    msg_len;
	byte[] msg_data;
	
	public int getRow_id() {
		return row_id;
	}
	public void setRow_id(int row_id) {
		this.row_id = row_id;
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
	public int getErr_code() {
		return err_code;
	}
	public void setErr_code(int err_code) {
		this.err_code = err_code;
	}
	public String getLog_id() {
		return log_id;
	}
	public void setLog_id(String log_id) {
		this.log_id = log_id;
	}
	public String getNodename() {
		return nodename;
	}
	public void setNodename(String nodename) {
		this.nodename = nodename;
	}
	public int getExt_type() {
		return ext_type;
	}
	public void setExt_type(int ext_type) {
		this.ext_type = ext_type;
	}
	public String getServer_name() {
		return server_name;
	}
	public void setServer_name(String server_name) {
		this.server_name = server_name;
	}
	public int getMsg_len() {
		return msg_len;
	}
	public void setMsg_len(int msg_len) {
		this.msg_len = msg_len;
	}
	public byte[] getMsg_data() {
		return msg_data;
	}
	public void setMsg_data(byte[] msg_data) {
		this.msg_data = msg_data;
	}
}
