/*
 * Holds one pause entry, keyed by institution, application, rep_kind_code, transaction code and
 * sequence number, and converts it to and from a fixed binary record. getBytes writes the fields
 * in declaration order: strings at widths 5, 5, 9, 33, 129, 33 and 33, and ints as four big-endian
 * bytes. setBytes reads them back in the same order and widths, so the two methods must change
 * together. If every string comes out at exactly its width, a record is 271 bytes: 52 for the
 * codes, 20 for five ints, 195 for three texts and 4 for the value type.
 */
package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PauseInfo extends TestBed
{
	/**
	 * pause_flag and pause_value_type are stored as plain ints, and the class does not check them
	 * against these constants.
	 */
	public static final int FLAG_MODIFY = 3; 
	public static final int FLAG_DELETE = 2; 
	public static final int FLAG_PAUSE = 1; 
	public static final int FLAG_RESUME = 0; 

	public static final int VALUE_TYPE_STR = 0;
	public static final int VALUE_TYPE_NUM = 1;
	
	String inst_code;
	String appl_code;
	String rep_kind_code; 
	String tx_code;              
	int    seq_no;    				
	int 	sta_type;
	int    pause_flag;             
	int    pause_offset;           
	int    pause_len;              
	String pause_name;         
	String pause_from;       
	String pause_to;      
	int    pause_value_type;
    	
	public PauseInfo() {}
	
	public PauseInfo(String inst_code, String appl_code, String rep_kind_code,
    		String tx_code, int seq_no) {
			setInst_code(inst_code);
			setAppl_code(appl_code);
			setRep_kind_code(rep_kind_code);
			setTx_code(tx_code);
			setSeq_no(seq_no);			
	}


	public PauseInfo(byte[] src)
	{
		// A null array leaves every field at its default instead of being parsed.
		if (src != null)
			setBytes(src);
	}

	public void setBytes(byte[] src)
	{
		try
		{
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(src));
			// At 1025 bytes the buffer exceeds the widest field of 129, so one buffer serves every
			// string read.
			byte[] buf = new byte[1025];
			int length;
			// read may return fewer bytes than asked, so each String is built from the count
			// actually returned. At end of input read returns -1, new String then throws, and the
			// catch below stops parsing with the later fields unset.
			length = in.read(buf, 0, 5);
			// trim strips leading and trailing characters at or below space, NUL included, so the
			// fill around a shorter value is removed.
			setInst_code(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 5);
			setAppl_code(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 9);
			setRep_kind_code(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 33);
			setTx_code(new String(buf, 0, length).trim());

			setSeq_no(in.readInt());
			setSta_type(in.readInt());
			setPause_flag(in.readInt());
			setPause_offset(in.readInt());
			setPause_len(in.readInt());
			
			length = in.read(buf, 0, 129);
			setPause_name(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 33);
			setPause_from(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 33);
			setPause_to(new String(buf, 0, length).trim());
			
			setPause_value_type(in.readInt());
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}
	
	public byte[] getBytes()
	{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);

		try
		{
			// These widths must match the read sizes in setBytes field by field.
			out.write(Common.strToBytes(inst_code, 5, true));
			out.write(Common.strToBytes(appl_code, 5, true));
			out.write(Common.strToBytes(rep_kind_code, 9, true));
			out.write(Common.strToBytes(tx_code, 33, true));
			
			out.writeInt(seq_no);
			out.writeInt(sta_type);
			out.writeInt(pause_flag);
			out.writeInt(pause_offset);
			out.writeInt(pause_len);

			out.write(Common.strToBytes(pause_name, 129, true));
			out.write(Common.strToBytes(pause_from, 33, true));
			out.write(Common.strToBytes(pause_to, 33, true));

			out.writeInt(pause_value_type);
			
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		finally
		{
			try
			{
				// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns
				// every byte written.
				out.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return bout.toByteArray();
	}
	
	public String toString()
	{
		StringBuffer buf = new StringBuffer(100);

		// The identity hash, not hashCode, is used, so each instance prints a tag based on its
		// object identity.
		buf.append("PauseInfo@" + Integer.toHexString(System.identityHashCode(this)) + " (");
		
		buf.append("inst_code - " + inst_code);	buf.append(", appl_code - " + appl_code);
		buf.append(", rep_kind_code - " + rep_kind_code); 
		buf.append(", tx_code - " + tx_code); 
		buf.append(", seq_no - " + seq_no);
		buf.append(", sta_type - " + sta_type);
		buf.append(", pause_flag - " + pause_flag);
		buf.append(", pause_offset - " + pause_offset);
		buf.append(", pause_len - " + pause_len);
		buf.append(", pause_name - " + pause_name);
		buf.append(", pause_from - " + pause_from); 
		buf.append(", pause_to - " + pause_to);
		buf.append(", pause_value_type - " + pause_value_type);

		buf.append(")");

		return buf.toString();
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
	
	public int getPause_flag() {
		return pause_flag;
	}

	public void setPause_flag(int pause_flag) {
		this.pause_flag = pause_flag;
	}

	public String getPause_from() {
		return pause_from;
	}

	public void setPause_from(String pause_from) {
		this.pause_from = pause_from;
	}

	public int getPause_len() {
		return pause_len;
	}

	public void setPause_len(int pause_len) {
		this.pause_len = pause_len;
	}

	public String getPause_name() {
		return pause_name;
	}

	public void setPause_name(String pause_name) {
		this.pause_name = pause_name;
	}

	public int getPause_offset() {
		return pause_offset;
	}

	public void setPause_offset(int pause_offset) {
		this.pause_offset = pause_offset;
	}

	public String getPause_to() {
		return pause_to;
	}

	public void setPause_to(String pause_to) {
		this.pause_to = pause_to;
	}

	public int getPause_value_type() {
		return pause_value_type;
	}

	public void setPause_value_type(int pause_value_type) {
		this.pause_value_type = pause_value_type;
	}

	public int getSeq_no() {
		return seq_no;
	}

	public void setSeq_no(int seq_no) {
		this.seq_no = seq_no;
	}

	public int getSta_type() {
		return sta_type;
	}

	public void setSta_type(int sta_type) {
		this.sta_type = sta_type;
	}
	
}
