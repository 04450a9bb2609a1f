/*
 * Holds one row of a log search result; MasterLogResList.setBytes creates each instance and fills
 * it field by field in wire order, after which it is read through the getters.
 */
package anylink.common.object;

public class MasterLogRes {
	int row_id;
	/**
	 * Text fields are stored trimmed after being cut from fixed-width slots: 9 bytes for
	 * proc_date, 10 for proc_mtime and 29 for log_id.
	 */
	String proc_date;
	String proc_mtime;
	String log_id;
	int log_point;
	/**
	 * inst_code and appl_code come from 5-byte slots, kind_code from 9 and tx_code from 33.
	 */
	String inst_code;
	String appl_code;
	String kind_code;
	String tx_code;
	int err_code;
	int tx_time;
	/**
	 * xid is read from a 17-byte slot, rep_kind_code from 9, and kind_name and tx_name from 65
	 * each.
	 */
	String xid;
	int tx_state;
	String rep_kind_code;
	String kind_name;
	String tx_name;
	/**
	 * On the wire this int comes right after tx_state and before rep_kind_code, not in the order
	 * declared here.
	 */
	int session_index;
	/**
	 * When filled by MasterLogResList, msg_len equals msg_data.length, because the array is
	 * allocated at exactly this size.
	 */
	int msg_len;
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
	public String getLog_id() {
		return log_id;
	}
	public void setLog_id(String log_id) {
		this.log_id = log_id;
	}
	public int getLog_point() {
		return log_point;
	}
	public void setLog_point(int log_point) {
		this.log_point = log_point;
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
	public String getKind_code() {
		return kind_code;
	}
	public void setKind_code(String kind_code) {
		this.kind_code = kind_code;
	}
	public String getTx_code() {
		return tx_code;
	}
	public void setTx_code(String tx_code) {
		this.tx_code = tx_code;
	}
	public int getErr_code() {
		return err_code;
	}
	public void setErr_code(int err_code) {
		this.err_code = err_code;
	}
	public int getTx_time() {
		return tx_time;
	}
	public void setTx_time(int tx_time) {
		this.tx_time = tx_time;
	}
	public String getXid() {
		return xid;
	}
	public void setXid(String xid) {
		this.xid = xid;
	}
	public int getTx_state() {
		return tx_state;
	}
	public void setTx_state(int tx_state) {
		this.tx_state = tx_state;
	}
	public String getRep_kind_code() {
		return rep_kind_code;
	}
	public void setRep_kind_code(String rep_kind_code) {
		this.rep_kind_code = rep_kind_code;
	}
	public String getKind_name() {
		return kind_name;
	}
	public void setKind_name(String kind_name) {
		this.kind_name = kind_name;
	}
	public String getTx_name() {
		return tx_name;
	}
	public void setTx_name(String tx_name) {
		this.tx_name = tx_name;
	}
	public int getSession_index() {
		return session_index;
	}
	public void setSession_index(int session_index) {
		this.session_index = session_index;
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
	/**
	 * Stores the given array reference itself, so later changes to that array show through
	 * getMsg_data.
	 */
	public void setMsg_data(byte[] data){
		this.msg_data = data;
	}
	
}
