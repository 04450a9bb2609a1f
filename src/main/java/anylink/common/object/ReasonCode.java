/*
 * Holds three code fields and a message, and packs those four fields into a fixed-width byte
 * record of 5, 4, 11 and 257 bytes. getBytes writes them in that order and setBytes reads them
 * back in the same order. checkValidation enforces the lengths 4, 3, 10 and 256, which leave one
 * alignment byte per field. err_cause and isInternal exist only in the object and are outside the
 * record.
 */
package anylink.common.object;

import anylink.common.CommonMessages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

@SuppressWarnings("serial")
public class ReasonCode implements Serializable {
	String appl_code ;
	String int_err_code;
	String ext_err_code;
	String ext_err_msg ;
	int err_cause ; // not part of the byte layout
	/**
	 * Like err_cause, kept only in memory: neither getBytes nor setBytes touches it, though
	 * toString shows it.
	 */
	boolean isInternal;

	public ReasonCode() {

	}
	
	public ReasonCode(String applCode, String intErrCode, String extErrCode, String extErrMsg) {
			appl_code = applCode;
			 int_err_code = intErrCode;
			 ext_err_code = extErrCode;
			 ext_err_msg = extErrMsg;
	}

	/**
	 * A null src leaves every field at its default.
	 */
	public ReasonCode(byte[] src) {
		if(src != null)
			setBytes(src);
	}
	
	public void setBytes(byte[] src) {
		try{
			DataInputStream in = new DataInputStream(
							  new ByteArrayInputStream(src));
			
			int offset = 0;
			int length = 0;
			// Each read reuses buf from index 0, and the String is built before the next read
			// overwrites it.
			byte buf[] = new byte[1024+1];

			// 1. appl_code
			length = 4 + 1; // Alignment
			// read may return fewer bytes than asked, and the returned count, not the field width,
			// is used as the string length; trim then drops surrounding whitespace.
			length = in.read(buf, offset, length);
			setAppl_code((new String(buf, 0, length)).trim());
			
			// 2. int_err_code
			length = 3 + 1; // Alignment
			length = in.read(buf, offset, length);
			setInt_err_code((new String(buf, 0, length)).trim());
			
			// 3. ext_err_code
			length = 10 + 1; // Alignment
			length = in.read(buf, offset, length);
			setExt_err_code((new String(buf, 0, length)).trim());
			
			// 4. ext_err_msg
			length = 256 + 1; // Alignment
			length = in.read(buf, offset, length);
			setExt_err_msg((new String(buf, 0, length)).trim());
		} catch(Throwable t) {
			// Failures are printed and swallowed, so fields read before the failure keep their new
			// values and later ones keep their old values.
			t.printStackTrace();
		}

	}
	
	public byte[] getBytes() {
		ByteArrayOutputStream bout = 
						new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			//appl_code length는 아무리 길어야 4바이트. 1(5)은 align을 위해  
			out.write(Common.strToBytes(appl_code, 4+1, true));
			
			//int_err_code length는 아무리 길어야 3바이트. 1(4)은 align을 위해  
			out.write(Common.strToBytes(int_err_code, 3+1, true));
			
			//ext_err_code length는 아무리 길어야 10바이트. 1(11)은 align을 위해  
			out.write(Common.strToBytes(ext_err_code, 10+1, true));
			
			//ext_err_msg length는 아무리 길어야 256바이트. 1(257)은 align을 위해  
			out.write(Common.strToBytes(ext_err_msg, 256+1, true));
		} catch(Throwable t) {
			// A write failure is printed, not rethrown, so the returned array may hold only the
			// fields written before it.
			t.printStackTrace();
		} finally {
			try {
				if(out != null) out.close();
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
		return bout.toByteArray();
	}    


	/**
	 * Returns true or throws IllegalArgumentException, never false. The null and empty checks for
	 * the three codes run before the length checks, so length() is never called on null.
	 * ext_err_msg may be null, and only its length is limited. For example, appl_code "ABCDE"
	 * passes the first check and fails at 5 > 4.
	 */
	public boolean checkValidation() {
		if(appl_code == null || "".equals(appl_code)) {
			throw new IllegalArgumentException(CommonMessages.formatByKey("msg.noCode", 
					new Object[]{"label.appl_code"}));
		}
		if(int_err_code == null || "".equals(int_err_code)) {
			throw new IllegalArgumentException(CommonMessages.formatByKey("msg.noCode", 
					new Object[]{"online.appl.errcode.int_err_code"}));
		}
		if(ext_err_code == null || "".equals(ext_err_code)) {
			throw new IllegalArgumentException(CommonMessages.formatByKey("msg.noCode", 
					new Object[]{"online.appl.errcode.ext_err_code"}));
		}
		
		if(appl_code.length() > 4) {
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"), 
					new Object[]{CommonMessages.getString("label.appl_code"), appl_code, "4"}));
		} 
		if(int_err_code.length() > 3) {
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"), 
					new Object[]{CommonMessages.getString("online.appl.errcode.int_err_code"), int_err_code, "3"}));
		} 
		if(ext_err_code.length() > 10) {
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"), 
					new Object[]{CommonMessages.getString("online.appl.errcode.ext_err_code"), ext_err_code, "10"}));
		} 
		if(ext_err_msg != null && ext_err_msg.length() > 256) {
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"), 
					new Object[]{CommonMessages.getString("online.appl.errcode.ext_err_msg"), ext_err_msg, "256"}));
		} 
		return true;
	}
	
	public String getAppl_code() {
		return appl_code;
	}
	public void setAppl_code(String appl_code) {
		this.appl_code = appl_code;
	}
	public String getInt_err_code() {
		return int_err_code;
	}
	public void setInt_err_code(String int_err_code) {
		this.int_err_code = int_err_code;
	}
	public String getExt_err_code() {
		return ext_err_code;
	}
	public void setExt_err_code(String ext_err_code) {
		this.ext_err_code = ext_err_code;
	}
	public String getExt_err_msg() {
		return ext_err_msg;
	}
	public void setExt_err_msg(String ext_err_msg) {
		this.ext_err_msg = ext_err_msg;
	}
	
	public int getErrorCause(){
		return err_cause;
	}
	
	public void setErrorCause(int err_cause){
		this.err_cause = err_cause;
	}

	public boolean isInternal() {
		return isInternal;
	}

	public void setInternal(boolean isInternal) {
		this.isInternal = isInternal;
	}

	@Override
	public String toString() {
		// err_cause is left out of the text.
		return "ReasonCode{" +
				"appl_code='" + appl_code + '\'' +
				", int_err_code='" + int_err_code + '\'' +
				", ext_err_code='" + ext_err_code + '\'' +
				", ext_err_msg='" + ext_err_msg + '\'' +
				", isInternal='" + isInternal + '\'' +
				'}';
	}
	
}
