/*
 * Builds the request for a statistics-log query: callers fill the fields through setters, then
 * getByte turns them into one byte array. The int type goes first as four big-endian bytes,
 * followed by eight string fields, each passed through Common.strToBytes with its own width, in a
 * fixed order that the receiver must read back the same way.
 */
package anylink.common.object;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 통계로그 조회 Request 객체
 */
public class StatLogReq {
	
	/**
	 * Written as the leading four bytes of the request, ahead of every text field.
	 */
	int type;
	String strt_date;
	String end_date;
	String strt_hour;
	String end_hour;
	String inst_code;
	String appl_code;
	String kind_code;
	String tx_code;
	
	/**
	 * Writes the fields in declaration order; errors are only printed, so the returned array may
	 * hold only the fields written before the failure.
	 */
	public byte[] getByte() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
	    DataOutputStream out = new DataOutputStream(bout);
	    try {
	    	out.writeInt(this.type);
	    	// Widths run 9, 9, 3, 3, 5, 5, 9 and 33 for the eight text fields; changing any width
	    	// or the order shifts every later field for the reader.
	    	out.write(Common.strToBytes(strt_date, 9, true));
	    	out.write(Common.strToBytes(end_date, 9, true));
	    	out.write(Common.strToBytes(strt_hour, 3, true));
	    	out.write(Common.strToBytes(end_hour, 3, true));
	    	out.write(Common.strToBytes(inst_code, 5, true));
	    	out.write(Common.strToBytes(appl_code, 5, true));
	    	out.write(Common.strToBytes(kind_code, 9, true));
	    	out.write(Common.strToBytes(tx_code, 33, true));
	    } catch (Throwable t) {
	    	t.printStackTrace();
		} finally {
	    	try {
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	    // Read after the stream is closed; the underlying ByteArrayOutputStream still returns all
	    // bytes written to it.
	    return bout.toByteArray();

	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public String getStrt_date() {
		return strt_date;
	}
	
	public void setStrt_date(String strt_date) {
		this.strt_date = strt_date;
	}
	
	public String getEnd_date() {
		return end_date;
	}
	
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	
	public String getStrt_hour() {
		return strt_hour;
	}
	
	public void setStrt_hour(String strt_hour) {
		this.strt_hour = strt_hour;
	}
	
	public String getEnd_hour() {
		return end_hour;
	}
	
	public void setEnd_hour(String end_hour) {
		this.end_hour = end_hour;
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

	@Override
	public String toString() {
		return "StatLogReq [type=" + type + ", strt_date=" + strt_date + ", end_date=" + end_date + ", strt_hour="
				+ strt_hour + ", end_hour=" + end_hour + ", inst_code=" + inst_code + ", appl_code=" + appl_code
				+ ", kind_code=" + kind_code + ", tx_code=" + tx_code + "]";
	}

}
