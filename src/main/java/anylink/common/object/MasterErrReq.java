/*
 * Holds error-log request parameters and encodes them with getByte as a fixed-layout byte record.
 * The parameters are start and end date and time strings, an error code, a server name, a page
 * number and a row count.
 */
package anylink.common.object;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MasterErrReq {
	String strt_date;
	String strt_time;
	String end_date;
	String end_time;
	int err_code;
	String server_name;
	int page_no;
	int row_cnt;

	/**
	 * A null or empty err_code leaves 0. Otherwise Integer.parseInt converts it, so "105" becomes
	 * 105, while a non-numeric string throws NumberFormatException out of the constructor. page_no
	 * and row_cnt stay 0 until their setters run.
	 */
	public MasterErrReq(String strt_date, String strt_time, String end_date,
			String end_time, String err_code, String server_name) {

		this.strt_date = strt_date;
		this.strt_time = strt_time;
		this.end_date = end_date;
		this.end_time = end_time;
		this.err_code = 0;
		if (err_code != null && !"".equals(err_code)) {
			this.err_code = Integer.parseInt(err_code);
		}
		this.server_name = server_name;
	}

	/**
	 * Dates take 9 bytes and times 10, followed by err_code, a 33-byte server name, page_no and
	 * row_cnt. That totals 9 + 10 + 9 + 10 + 4 + 33 + 4 + 4 = 83 bytes; a failed write is printed
	 * and a partial record is returned.
	 */
	public byte[] getByte() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);

		try {
			out.write(Common.strToBytes(this.strt_date, 8+1, true));
			out.write(Common.strToBytes(this.strt_time, 9+1, true));
			out.write(Common.strToBytes(this.end_date, 8+1, true));
			out.write(Common.strToBytes(this.end_time, 9+1, true));
			out.writeInt(this.err_code);
			out.write(Common.strToBytes(this.server_name, 32+1, true));
			out.writeInt(this.page_no);
			out.writeInt(this.row_cnt);

		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bout.toByteArray();
	}

	public String getStrt_date() {
		return strt_date;
	}

	public void setStrt_date(String strt_date) {
		this.strt_date = strt_date;
	}

	public String getStrt_time() {
		return strt_time;
	}

	public void setStrt_time(String strt_time) {
		this.strt_time = strt_time;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public int getErr_code() {
		return err_code;
	}

	public void setErr_code(int err_code) {
		this.err_code = err_code;
	}

	public String getServer_name() {
		return server_name;
	}

	public void setServer_name(String server_name) {
		this.server_name = server_name;
	}

	public int getPage_no() {
		return page_no;
	}

	public void setPage_no(int page_no) {
		this.page_no = page_no;
	}

	public int getRow_cnt() {
		return row_cnt;
	}

	public void setRow_cnt(int row_cnt) {
		this.row_cnt = row_cnt;
	}

}
