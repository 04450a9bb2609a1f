/*
 * Holds one ALMSGNO row for one institution and application pair: a processing date and three
 * counters. getKey builds the same "inst_code:appl_code" key that TxUidGenerator uses for
 * CommonCache.messageNumberHashtable, and setKey splits that form back apart.
 */
package anylink.engine.numbering;

/**
 * DB Table ALMSGNO에 있는 필드들을 가지고 있는 데이터 객체
 */
public class MessageNumber {
	private String inst_code = null;
	private String appl_code = null;
	private String proc_date = null;
	private int uid_no = 0;	
	private int tx_uid_no = 0;
	private int rcv_tx_uid_no = 0;

	public MessageNumber() {
	}

	public MessageNumber(String inst_code, 
			String appl_code, 
			String proc_date, 
			int uid_no, 
			int tx_uid_no,
			int rcv_tx_uid_no) {

		this.inst_code = inst_code;
		this.appl_code = appl_code;
		this.proc_date = proc_date;
		this.uid_no = uid_no;
		this.tx_uid_no = tx_uid_no;
		this.rcv_tx_uid_no = rcv_tx_uid_no;
	}

	/**
	 * Joins the two codes with a colon, so "001" and "AP" give "001:AP". A null code appears as
	 * the text "null".
	 */
	public String getKey() {
		return inst_code + ":" + appl_code;
	}
	
	/**
	 * Splits at the first colon only, so "001:AP:X" gives inst "001" and appl "AP:X". A key with
	 * no colon, or one that starts with a colon (idx 0), leaves both codes unchanged.
	 */
	public void setKey(String key) {
		if(key == null) {
			return;
		}
		
		int idx = key.indexOf(":");
		if(idx > 0) {
			this.inst_code = key.substring(0, idx);
			this.appl_code = key.substring(idx+1);
		}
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

	public int getUid_no() {
		return uid_no;
	}

	public void setUid_no(int uid_no) {
		this.uid_no = uid_no;
	}

	public int getTx_uid_no() {
		return tx_uid_no;
	}

	public void setTx_uid_no(int tx_uid_no) {
		this.tx_uid_no = tx_uid_no;
	}

	public int getRcv_tx_uid_no() {
		return rcv_tx_uid_no;
	}

	public void setRcv_tx_uid_no(int rcv_tx_uid_no) {
		this.rcv_tx_uid_no = rcv_tx_uid_no;
	}
	
}
