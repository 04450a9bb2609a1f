/*
 * Holds the key fields of one master-log row and serialises them with getByte into a fixed-layout
 * request. Slots of 9, 10, 5, 5, 9 and 33 bytes for date, time, inst, appl, kind and tx codes are
 * followed by log_point as a big-endian 4-byte int and a 29-byte log_id slot, 104 bytes with those
 * widths. Each string width is one more than the matching slot in MasterLog.getByte. Errors while
 * writing are printed, and the bytes written so far are returned.
 */
package anylink.common.object;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MasterLogOneReq {
	
		String proc_date;
		String proc_mtime;
		String inst_code;
		String appl_code;
		String kind_code;
		String tx_code;
		int log_point;
		String log_id;

		public MasterLogOneReq(String procDate, String procTime, String instCode, String applCode, String kindCode, String txCode, Integer logPoint, String logId)
        {
			proc_date = procDate;
			proc_mtime = procTime;
			inst_code = instCode;
			appl_code = applCode;
			kind_code = kindCode;
			tx_code = txCode;
			// logPoint is unboxed on assignment, so a null Integer throws NullPointerException
			// here.
			log_point = logPoint;
			log_id = logId;
		}
		
		public byte[] getByte(){
			
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bout);
			// 파라미터 정렬
			try{			
				out.write(Common.strToBytes(proc_date, 9, true));
				out.write(Common.strToBytes(proc_mtime, 10, true));
				out.write(Common.strToBytes(inst_code,	   5, true));
				out.write(Common.strToBytes(appl_code,   5, true));
				out.write(Common.strToBytes(kind_code, 9, true));
				out.write(Common.strToBytes(tx_code, 33, true));
				// log_point sits between the tx_code and log_id slots, so with the widths above a
				// reader skips 71 bytes to reach it.
				out.writeInt(log_point);	
				out.write(Common.strToBytes(log_id,   29, true));	
			}catch(Throwable t){
				t.printStackTrace();				
			}finally{
				try{
					if(out != null)
						out.close();
				}catch(IOException e){
					e.printStackTrace();					
				}
			}
			// Closing out also closes bout, which keeps its buffer, so the returned record is
			// complete.
			return bout.toByteArray();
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

		public int getLog_point() {
			return log_point;
		}

		public void setLog_point(int log_point) {
			this.log_point = log_point;
		}

		public String getTx_code() {
			return tx_code;
		}

		public void setTx_code(String tx_code) {
			this.tx_code = tx_code;
		}

		public String getLog_id() {
			return log_id;
		}

		public void setLog_id(String log_id) {
			this.log_id = log_id;
		}

		@Override
		public String toString() {
			return "MasterLogOneReq [proc_date=" + proc_date + ", proc_mtime=" + proc_mtime + ", inst_code="
					+ inst_code + ", appl_code=" + appl_code + ", kind_code=" + kind_code + ", log_point=" + log_point + ", log_id=" + log_id +"]";
		}

}
