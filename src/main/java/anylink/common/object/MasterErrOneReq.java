/*
 * Carries one error-log entry as a request and encodes it as a fixed-layout byte record. The
 * constructor copies seven values from an ErrorLog, and getByte writes them in declaration order
 * as padded strings and 4-byte ints.
 */
package anylink.common.object;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MasterErrOneReq {
	String proc_date;
	String proc_mtime;
	int err_code;
	String log_id;
	String nodename;
	int ext_type;
	String svrname;
	
	/**
	 * eLog must not be null, or the first getter call throws NullPointerException. svrname is
	 * filled from getServer_name.
	 */
	public MasterErrOneReq(ErrorLog eLog) {
		this.proc_date = eLog.getProc_date();
		this.proc_mtime = eLog.getProc_mtime();
		this.err_code = eLog.getErr_code();
		this.log_id = eLog.getLog_id();
		this.nodename = eLog.getNodename();
		this.ext_type = eLog.getExt_type();
		this.svrname = eLog.getServer_name();
	}
	
	/**
	 * At the widths given, the record is 9 + 10 + 4 + 29 + 33 + 4 + 33 = 122 bytes. The same order
	 * and widths open each row that MasterErrResList decodes. A failed write is printed and the
	 * bytes written so far are returned.
	 */
	public byte[] getByte() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		
		try {
			out.write(Common.strToBytes(this.proc_date, 8+1, true));
			out.write(Common.strToBytes(this.proc_mtime, 9+1, true));
			out.writeInt(this.err_code);
			out.write(Common.strToBytes(this.log_id, 28+1, true));
			out.write(Common.strToBytes(this.nodename, 32+1, true));
			out.writeInt(this.ext_type);
			out.write(Common.strToBytes(this.svrname, 32+1, true));
			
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

	public String getProc_date() {
		return proc_date;
	}
	public void setProc_date(String proc_date) {
		this.proc_date = proc_date;
	}
	/**
	 * Reads proc_mtime; the class has no separate proc_time field, and setProc_time writes
	 * proc_mtime as well.
	 */
	public String getProc_time() {
		return proc_mtime;
	}
	public void setProc_time(String proc_time) {
		this.proc_mtime = proc_time;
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
	public String getSvrname() {
		return svrname;
	}
	public void setSvrname(String svrname) {
		this.svrname = svrname;
	}
	
	@Override
	public String toString() {
		return "MasterErrOneReq [proc_date=" + proc_date + ", proc_mtime="
				+ proc_mtime + ", err_code=" + err_code + ", log_id=" + log_id
				+ ", nodename=" + nodename + ", ext_type=" + ext_type
				+ ", svrname=" + svrname + "]";
	}
	
	
}
