package anylink.common.object;

import java.io.Serializable;

/**
 * One duplicate-check entry (table ALDUPCHK). mstlog_key is the fixed-width master log key:
 * proc_date 8, proc_mtime 9, inst 4, appl 4, kind 8, tx 32, log point 1, then the log id.
 */
public class DupChk implements Serializable {

	String mstlog_key;

	public String getMstlog_key() {
		return mstlog_key;
	}

	public void setMstlog_key(String mstlog_key) {
		this.mstlog_key = mstlog_key;
	}

	public String toString() {
		return TestBed.toString(this);
	}
}
