/*
 * Collects the search criteria through the setters, and getByte writes them as one fixed-width
 * record; no getters read them back.
 */
package anylink.common.object;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Batch file log search request (request 712 of MSTLOGSEL; the reply is BatchFileLogResList).
 * Fixed layout of trimmed, NUL-filled strings: strt_date 9, end_date 9, inst_code 5,
 * appl_code 5, file_code 25 (53 bytes).
 */
public class BatchFileLogReq {
	String strt_date;
	String end_date;
	String inst_code;
	String appl_code;
	String file_code;

	/**
	 * Writes the fields in layout order, 9+9+5+5+25 = 53 bytes; changing a width or the order
	 * shifts every later field. On a failure the error is only printed and the bytes written so
	 * far are returned, so the result can be shorter than 53.
	 */
	public byte[] getByte() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);

		try {
			out.write(Common.strToBytes(strt_date, 9, true));
			out.write(Common.strToBytes(end_date, 9, true));
			out.write(Common.strToBytes(inst_code, 5, true));
			out.write(Common.strToBytes(appl_code, 5, true));
			out.write(Common.strToBytes(file_code, 25, true));
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Read after close, which is fine here: closing the DataOutputStream leaves the
		// ByteArrayOutputStream's bytes intact.
		return bout.toByteArray();
	}

	public String toString() {
		return "BatchFileLogReq [strt_date=" + strt_date + ", end_date=" + end_date + ", inst_code=" + inst_code
				+ ", appl_code=" + appl_code + ", file_code=" + file_code + "]";
	}

	public void setStrt_date(String strt_date) {
		this.strt_date = strt_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public void setInst_code(String inst_code) {
		this.inst_code = inst_code;
	}

	public void setAppl_code(String appl_code) {
		this.appl_code = appl_code;
	}

	public void setFile_code(String file_code) {
		this.file_code = file_code;
	}
}
