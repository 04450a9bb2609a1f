/*
 * Holds one row of a statistics-log query result as filled by StatLogResList.setBytes: six trimmed
 * text fields followed by three int counters. Every field is set and read through plain accessors
 * with no checks, and toString prints them all for logging.
 */
package anylink.common.object;

/**
 * 통계로그 조회 결과 객체
 */
public class StatLogRes {
	
	/**
	 * Read from the first 5-byte slot of each result record, before appl_code.
	 */
	String inst_code; 		// 기관코드
	String appl_code; 		// 응용코드
	String kind_code; 		// 구분코드
	String tx_code;   		// 거래코드
	String proc_date;		// 처리일자
	String proc_hour;		// 처리시
	/**
	 * Filled from a four-byte big-endian int in the result stream, as are fail_count and tx_time.
	 */
	int total_count;		// 데이터 건수
	int fail_count;			// 오류 건수
	int tx_time;			// 거래 소요시간
	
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
	
	public String getProc_date() {
		return proc_date;
	}
	
	public void setProc_date(String proc_date) {
		this.proc_date = proc_date;
	}
	
	public String getProc_hour() {
		return proc_hour;
	}

	public void setProc_hour(String proc_hour) {
		this.proc_hour = proc_hour;
	}

	public int getTotal_count() {
		return total_count;
	}
	
	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}

	public int getFail_count() {
		return fail_count;
	}
	
	public void setFail_count(int fail_count) {
		this.fail_count = fail_count;
	}
	
	public int getTx_time() {
		return tx_time;
	}
	
	public void setTx_time(int tx_time) {
		this.tx_time = tx_time;
	}

	/**
	 * Lists every field, including the counters, in the same order as they are declared.
	 */
	@Override
	public String toString() {
		return "StatLogRes [inst_code=" + inst_code + ", appl_code=" + appl_code + ", kind_code=" + kind_code
				+ ", tx_code=" + tx_code + ", proc_date=" + proc_date + ", proc_hour=" + proc_hour + ", total_count="
				+ total_count + ", fail_count=" + fail_count + ", tx_time=" + tx_time + "]";
	}
	
}
