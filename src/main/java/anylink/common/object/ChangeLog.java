/*
 * Records one change log entry and converts it to and from a fixed-width byte layout, with
 * setBytes reading fields in the order and widths getBytes writes them, so both must change
 * together. The age field supports CacheObject and is not part of the layout, and CHG_TYPES holds
 * the change type labels.
 */
package anylink.common.object;

import anylink.common.CommonMessages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class ChangeLog implements CacheObject, Serializable {

	public long age;	//don't save

	public long getAge() {
		return age;
	}

	public void setAge(long age) {
		this.age = age;
	}

	public String toString() {
		return TestBed.toString(this);
	}

	public ChangeLog() {
	}

	public ChangeLog(byte[] change_log) {
		if(change_log != null) {
			setBytes(change_log);
		}
	}

	/**
	 * Fields are read as 9, 10 and 29 byte strings, a four-byte chg_type, then 129 and 257 byte
	 * strings; a short array makes a read fail, the error is printed and swallowed, and the
	 * remaining fields stay as they were.
	 */
	public void setBytes(byte[] change_log)
	{
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(change_log));
			
			int length = 0;
			byte[] buf = new byte[1025];
			
			length = in.read(buf, 0, 9);
			// Decoded in the platform default charset and trimmed, so padding and zero bytes at
			// either end are dropped.
			setProc_date(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 10);
			setProc_time(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 29);
			setUser_id(new String(buf, 0, length).trim());
			
			setChg_type(in.readInt());
			
			length = in.read(buf, 0, 129);
			setTbl_name(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 257);
			setPk_list(new String(buf, 0, length).trim());
		}
		catch(Throwable t) {
			t.printStackTrace();
		}
	}

	public byte[] getBytes()
	{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		// If a write throws, the error is printed and whatever was written before it is still
		// returned.
		try {
			out.write(Common.strToBytes(proc_date, 9, true));
			out.write(Common.strToBytes(proc_time, 10, true));
			out.write(Common.strToBytes(user_id, 29, true));
			out.writeInt(chg_type);
			out.write(Common.strToBytes(tbl_name, 129, true));
			out.write(Common.strToBytes(pk_list, 257, true));
		}
		catch(Throwable t) {
			t.printStackTrace();
		}
		finally {
			try {
				if(out != null) {out.close();}
			} catch(IOException e) {
				e.printStackTrace();
			} 
		}
		return bout.toByteArray();
	}

	String proc_date;
	String proc_time;
	String user_id;
	int chg_type;
	String tbl_name;
	String pk_list;
	
	
	public int getChg_type() {
		return chg_type;
	}
	public void setChg_type(int chg_type) {
		this.chg_type = chg_type;
	}
	public String getPk_list() {
		return pk_list;
	}
	public void setPk_list(String pk_list) {
		this.pk_list = pk_list;
	}
	public String getProc_date() {
		return proc_date;
	}
	public void setProc_date(String proc_date) {
		this.proc_date = proc_date;
	}
	public String getProc_time() {
		return proc_time;
	}
	public void setProc_time(String proc_time) {
		this.proc_time = proc_time;
	}
	public String getTbl_name() {
		return tbl_name;
	}
	public void setTbl_name(String tbl_name) {
		this.tbl_name = tbl_name;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	/**
	 * Index 0 is empty so that 1, 2 and 3 map straight to the add, update and delete labels; index
	 * 2 gives the label.update text.
	 */
	public static final String[] CHG_TYPES = new String[] {
		"",
		CommonMessages.getString("label.add"), CommonMessages.getString("label.update"), CommonMessages.getString("label.delete"), 
	};
}
