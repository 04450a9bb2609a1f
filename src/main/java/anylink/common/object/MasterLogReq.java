/*
 * Holds the criteria for a log query and turns them into one fixed-layout byte array with getByte.
 * The array holds seven strings in fixed-width slots, four big-endian ints, then an
 * application-code count followed by 5-byte code slots. getLog_point_group reads none of the
 * fields and builds a bit mask from the log point numbers passed to it.
 */
package anylink.common.object;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MasterLogReq {
	String strt_date;
	String strt_time;
	String end_date;
	String end_time;
	String inst_code;
	String appl_code;
	/**
	 * When this list is non-empty, getByte uses it instead of appl_code.
	 */
	ArrayList<String> appl_codes = null;
	String kind_code;
	String tx_code;
	int log_point;
	int end_type;
	int page_no;
	int row_cnt;
	int trx_flag;
	int log_point_group;
	
	/**
	 * Field order and slot widths here form the wire layout, and changing either shifts every
	 * later field for the reader. The string slots are 9, 10, 9, 10, 5, 9 and 33 wide. Any
	 * exception is printed, and the bytes written up to that point are still returned.
	 */
	public byte[] getByte() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		
		try {
			out.write(Common.strToBytes(strt_date, 9, true));
			out.write(Common.strToBytes(strt_time, 10, true));
			out.write(Common.strToBytes(end_date, 9, true));
			out.write(Common.strToBytes(end_time, 10, true));
			out.write(Common.strToBytes(inst_code, 5, true));
			out.write(Common.strToBytes(kind_code, 9, true));
			out.write(Common.strToBytes(tx_code, 33, true));
			out.writeInt(log_point);
			out.writeInt(end_type);
			out.writeInt(page_no);
			out.writeInt(row_cnt);
			
			// With three codes this writes the int 3, then three 5-byte slots.
			if(appl_codes != null && appl_codes.size() > 0)
			{
				out.writeInt(appl_codes.size());
				for(int i=0;i<appl_codes.size();i++)
				{
					out.write(Common.strToBytes(appl_codes.get(i), 5, true));
				}
			}
			else
			{
				// A null or blank appl_code gives a count of 0, yet the code slot below is still
				// written, so the layout keeps one slot after the count.
				if(appl_code != null && !"".equals(appl_code.trim())) out.writeInt(1);
				else out.writeInt(0);
				out.write(Common.strToBytes(appl_code, 5, true));
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		finally	{
			try {
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// Closing the DataOutputStream flushes it into bout, and a ByteArrayOutputStream stays
		// readable after close.
		return bout.toByteArray();
	}
	public String toString() {
		
		return "MasterLogReq [strt_date=" + strt_date + ", strt_time="
				+ strt_time + ", end_date=" + end_date + ", end_time="
				+ end_time + ", inst_code=" + inst_code + ", appl_code="
				+ appl_code + ", kind_code=" + kind_code + ", tx_code="
				+ tx_code + ", log_point=" + log_point + ", end_type="
				+ end_type + ", page_no=" + page_no + ", row_cnt=" + row_cnt
				+ "]";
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
	public ArrayList<String> getAppl_codes() {
		return appl_codes;
	}
	public void setAppl_codes(ArrayList<String> appl_codes) {
		this.appl_codes = appl_codes;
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
	public int getLog_point() {
		return log_point;
	}
	/**
	 * Points 1 to 8 map to bits 2 to 9 (point k sets bit k+1). Other values are ignored, and
	 * repeats change nothing because the bits are ORed. For example, points {1, 3} give 4 | 16 =
	 * 20, while 99 gives 0x3FC = 1020 whatever points holds. A null points array throws
	 * NullPointerException unless _log_point is 99.
	 */
	public int getLog_point_group(int _log_point, int[] points)
	{
		
		int ret = 0;
		if(_log_point == 99)
		{
			// all log points: bits 2 to 9
			ret = ret | (0x01 << 2) | (0x01 << 3) | (0x01 << 4) | (0x01 << 5) | (0x01 << 6) | (0x01 << 7) |  (0x01 << 8) | (0x01 << 9);
		}
		else
		{
			for(int k : points)
			{
				if(k == 1) ret |= (0x01 << 2);
				else if(k == 2) ret |= (0x01 << 3);
				else if(k == 3) ret |= (0x01 << 4);
				else if(k == 4) ret |= (0x01 << 5);
				else if(k == 5) ret |= (0x01 << 6);
				else if(k == 6) ret |= (0x01 << 7);
				else if(k == 7) ret |= (0x01 << 8);
				else if(k == 8) ret |= (0x01 << 9);
			}
		}
		return ret;
	}
	public void setLog_point(int log_point) {
		this.log_point = log_point;
	}
	public int getEnd_type() {
		return end_type;
	}
	public void setEnd_type(int end_type) {
		this.end_type = end_type;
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
	public int getTrx_flag() {
		return trx_flag;
	}
	public void setTrx_flag(int trx_flag) {
		this.trx_flag = trx_flag;
	}

	
}
