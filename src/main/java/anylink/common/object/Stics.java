/*
 * Carries one statistics record and converts it to and from a fixed byte layout. getBytes writes
 * six text fields through Common.strToBytes with widths 9, 3, 5, 5, 9 and 33, then err_code,
 * log_count and tx_time as big-endian ints; setBytes reads the same order back, trimming each text
 * field. The class is also Serializable.
 */
package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class Stics implements Serializable {

	/**
	 * Two separate numeric ranges, 1 to 5 and 11 to 14, so a value from the BY_DATE set never
	 * equals one from the BY_ITEM set.
	 */
	public static final int BY_DATE_HOUR = 1;
	public static final int BY_DATE_DAY_WEEK = 2;
	public static final int BY_DATE_DAY_MONTH = 3;
	public static final int BY_DATE_MONTH = 4;
	public static final int BY_DATE_YEAR = 5;
	public static final int BY_ITEM_INST = 11;
	public static final int BY_ITEM_APPL = 12;
	public static final int BY_ITEM_KIND = 13;
	public static final int BY_ITEM_TX = 14;

	String proc_date;
	String proc_hour;
	String inst_code; // 기관코드

	String appl_code;
	String rep_kind_code;
	String tx_code;

	int err_code;
	int log_count;
	int tx_time;

	public Stics() {
	}

	/**
	 * A null buffer leaves every field at its default instead of reaching setBytes.
	 */
	public Stics(byte[] src) {
		if (src != null) {
			this.setBytes(src);
		}
	}

	/**
	 * Reads 9+3+5+5+9+33 = 64 text bytes then 12 bytes of ints, 76 in total; any failure, such as
	 * a buffer that ends early, is printed and the fields not yet read keep their previous values.
	 */
	public void setBytes(byte[] src) {
		try{
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(src));
			int length = 0;
			byte[] buf = new byte[1024+1];
			
			// A single read may return fewer bytes than asked for; the count it returns bounds the
			// String so leftover buffer bytes are not included.
			length = in.read(buf, 0, 9);
			this.setProc_date(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 3);
			this.setProc_hour(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 5);
			this.setInst_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 5);
			this.setAppl_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 9);
			this.setRep_kind_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 33);
			this.setTx_code(new String(buf, 0, length).trim());
			this.setErr_code(in.readInt());
			this.setLog_count(in.readInt());
			this.setTx_time(in.readInt());			
		}catch(Throwable t){
			t.printStackTrace();
		}		
	}
	
	/**
	 * Field order here must match setBytes exactly, since neither side writes lengths or tags.
	 */
	public byte[] getBytes(){
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
	    DataOutputStream out = new DataOutputStream(bout);
	    try{
	    	out.write(Common.strToBytes(proc_date, 9, true));
	    	out.write(Common.strToBytes(proc_hour, 3, true));
	    	out.write(Common.strToBytes(inst_code, 5, true));
	    	out.write(Common.strToBytes(appl_code, 5, true));
	    	out.write(Common.strToBytes(rep_kind_code, 9, true));
	    	out.write(Common.strToBytes(tx_code, 33, true));
	    	out.writeInt(err_code);
	    	out.writeInt(log_count);
	    	out.writeInt(tx_time);	    	
	    }catch(Throwable t){
	    	t.printStackTrace();
		}finally{
	    	try{
				if(out != null ) out.close();
			}catch(IOException e){
				e.printStackTrace();
			}
	    }
	    return bout.toByteArray();
	}

	public String getAppl_code() {
		return appl_code;
	}

	public void setAppl_code(String appl_code) {
		this.appl_code = appl_code;
	}

	public int getErr_code() {
		return err_code;
	}

	public void setErr_code(int err_code) {
		this.err_code = err_code;
	}

	public String getInst_code() {
		return inst_code;
	}

	public void setInst_code(String inst_code) {
		this.inst_code = inst_code;
	}

	public int getLog_count() {
		return log_count;
	}

	public void setLog_count(int log_count) {
		this.log_count = log_count;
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

	public String getRep_kind_code() {
		return rep_kind_code;
	}

	public void setRep_kind_code(String rep_kind_code) {
		this.rep_kind_code = rep_kind_code;
	}

	public String getTx_code() {
		return tx_code;
	}

	public void setTx_code(String tx_code) {
		this.tx_code = tx_code;
	}

	public int getTx_time() {
		return tx_time;
	}

	public void setTx_time(int tx_time) {
		this.tx_time = tx_time;
	}
}
