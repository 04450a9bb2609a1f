/*
 * Holds one message-kind definition (application code, four related kind codes, a name, where the
 * transaction code and up to three keys sit in a message, a package name, an equivalent-kind code
 * and four BCD flags) and converts it to and from a byte record. getBytes writes the fields in a
 * fixed order with fixed widths whose sum is LEN_KIND, and setBytes reads them back in that same
 * order, so the two methods must change together. checkValidation checks presence, maximum
 * lengths, numeric ranges and that the kind codes differ. The nested EquKind uses the same
 * read/write scheme for a record of six codes. Kind keeps EquKind objects in equKinds; age,
 * equKinds and txs stay in memory only and are never written to the byte record.
 */
package anylink.common.object;

import anylink.common.CommonMessages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

/**
 * Plain data holder whose serialized form comes from getBytes/setBytes; the fields below are
 * package-private, so code in this package can read them without the accessors.
 */
public class Kind implements CacheObject, Serializable {
	
	
	
	/**
	 * Sum of the widths getBytes passes to strToBytes, plus 4 bytes for each writeInt, in write
	 * order: 5+9+4+65 for code, report code, sta_type and name, and so on up to the four trailing
	 * 4-byte flags, giving 820. Any added, removed or resized field in getBytes/setBytes must be
	 * reflected here.
	 */
	public static final int LEN_KIND = 5+9+4+65+9+9+9+4+4+4+4+129+4+4+129+4+4+129+4+4+129+129+9+4+4+4+4;//820
	
	public long getAge() {
		return age;
	}

	public void setAge(long age) {
		this.age = age;
	}

	String appl_code;
	String rep_kind_code;
	int    sta_type;
	String name;
	String norm_kind_code;
	String reqerr_kind_code;
	String reserr_kind_code;
	
	int    msg_type;
	int    req_tx_code_offset;
	int    res_tx_code_offset;
	int    tx_code_len;
	String tx_code_name;
	
	int    key_offset1;
	int    key_len1;
	String key_name1;
	
	int    key_offset2;
	int    key_len2;
	String key_name2;
	
	int    key_offset3;
	int    key_len3;
	String key_name3;                       //128 byte
	  
	String package_name;     //128 byte
	String equ_kind_code;    //9
	
	int tx_bcd_flag;
	int key1_bcd_flag;
	int key2_bcd_flag;
	int key3_bcd_flag;
	  
	
	/**
	 * Public as well as wrapped by getAge/setAge; getBytes and setBytes never touch it, so it does
	 * not survive a byte round trip.
	 */
	public long age;

	/**
	 * The text comes entirely from TestBed.toString applied to this object.
	 */
	public String toString() {
		return TestBed.toString(this);
	}

	/**
	 * Created here so that addEquKind works on a fresh Kind; it is neither written by getBytes nor
	 * restored by setBytes.
	 */
	Vector equKinds = new Vector();

	/* 수신전문코드 */
	Vector txs;      //전문코드

	/**************************************************************************
	 * 메시지 종류
	 */
	public static final int MSG_TYPE_DATA = 1;
	/**
	 * Index 0 of MSG_TYPE is an empty label, and the two message-type constants index the two
	 * localized labels, so a msg_type value equals its label's array index.
	 */
	public static final int MSG_TYPE_OPERATION = 2;
	public static final String[] MSG_TYPE = { "", CommonMessages.getString("online.kind.general.msg_type.1"),
			CommonMessages.getString("online.kind.general.msg_type.2") };
	/**
	 * Indexes MSG_TYPE directly with no range check, so any type outside 0..2 throws
	 * ArrayIndexOutOfBoundsException; 0 returns the empty label.
	 */
	public static String getMsgTypeAsString (int type) {
		return MSG_TYPE[type];
	}
	
	/**
	 * Leaves every String field null and every int 0, so checkValidation on an untouched instance
	 * fails at the appl_code check.
	 */
	public Kind() {
	}

	/**************************************************************************
	 * @param src 필드값으로 읽을 바이트 배열
	 */
	public Kind(byte[] src) {
		// A null array leaves the object as the no-argument constructor would; anything else goes
		// through setBytes, which prints and swallows parse errors instead of throwing.
		if (src == null)
			return;
		else
			setBytes(src);
	}

	/**************************************************************************
	 * 필드값을 검증한다. 잘못된 값이 있으면 IllegalArgumentException을 던진다.
	 */
	public boolean checkValidation() {
		// Only appl_code, rep_kind_code and name are checked for null here; the later length
		// checks call length() on the other String fields directly, so a null in any of them ends
		// with NullPointerException instead of IllegalArgumentException.
		if (appl_code == null || "".equals(appl_code))
			throw new IllegalArgumentException(CommonMessages.formatByKey("msg.noCode", new Object[]{"label.appl_code"}));
	  if (rep_kind_code == null || "".equals(rep_kind_code))
	    throw new IllegalArgumentException(CommonMessages.formatByKey("msg.noCode", new Object[]{"online.kind.general.rep_kind_code"}));
	  if (name == null || "".equals(name))
	    throw new IllegalArgumentException(CommonMessages.formatByKey("msg.noName", new Object[]{"label.name"}));
	  
		// Each string limit is one less than its serialized width in getBytes (4 vs 5, 8 vs 9, 64
		// vs 65, 128 vs 129). For example, a 5-character appl_code is rejected here although five
		// bytes are reserved for it.
		if (appl_code.length() > 4)
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"), new Object[]{ CommonMessages.getString("label.appl_code"),this.appl_code,
							"4"}));
		if (rep_kind_code.length() > 8)
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"), new Object[]{ CommonMessages.getString("online.kind.general.rep_kind_code"),
							this.rep_kind_code, "8"}));
		if (name.length() > 64)
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"), new Object[]{ CommonMessages.getString("label.name"),this.name, "64"}));
		if (norm_kind_code.length() > 8)
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"), new Object[]{ CommonMessages.getString("online.kind.general.norm_kind_code"),this.norm_kind_code,
							"8"}));
		if (reqerr_kind_code.length() > 8)
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"), new Object[]{ CommonMessages.getString("online.kind.general.reqerr_kind_code"),this.reqerr_kind_code,
							"8"}));
		if (reserr_kind_code.length() > 8)
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"), new Object[]{ CommonMessages.getString("online.kind.general.reserr_kind_code"),this.reserr_kind_code,
							"8"}));
		// Accepts 0 through MSG_TYPE.length-1, that is 0..2, so 0 passes even though it maps to
		// the empty label; the message shows the allowed range as "[0-2]".
		if (msg_type < 0 || msg_type >=  MSG_TYPE.length)
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"), new Object[]{ CommonMessages.getString("online.kind.general.msg_type"),"" + msg_type, "[0-"+(MSG_TYPE.length-1)+"]"}));
		// Offsets are only bounded from above by Common.getMaxSize(4), so a negative offset
		// passes, whereas the length checks below also reject values under 0.
		if (req_tx_code_offset > Common.getMaxSize(4))
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"), new Object[]{ CommonMessages.getString("online.kind.general.req_tx_code_offset"),""+req_tx_code_offset,""+Common.getMaxSize(4)}));
		if (res_tx_code_offset > Common.getMaxSize(4))
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"), new Object[]{ CommonMessages.getString("online.kind.general.res_tx_code_offset"),""+res_tx_code_offset,""+Common.getMaxSize(4)}));
		// Lengths must lie in 0..Common.getMaxSize(2); the three key lengths below follow the same
		// pattern, each paired with an offset bounded by getMaxSize(4) and a name of at most 128
		// characters.
		if (tx_code_len < 0 || tx_code_len > Common.getMaxSize(2))
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"), new Object[]{ CommonMessages.getString("label.tx_code")+" "+CommonMessages.getString("label.len"),""+tx_code_len,""+Common.getMaxSize(2)}));
		if (tx_code_name.length() > 128)
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[]{ CommonMessages.getString("label.tx_code")+" "+CommonMessages.getString("label.fieldname"),tx_code_name,"128"}));
		
		if (key_offset1 > Common.getMaxSize(4))
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"), 
					new Object[]{ CommonMessages.getString("online.appl.general.Tx_code.Key.1")+" "+CommonMessages.getString("label.offset"),""+key_offset1,""+Common.getMaxSize(4)}));
		if (key_len1 < 0 || key_len1 > Common.getMaxSize(2))
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[]{ CommonMessages.getString("online.appl.general.Tx_code.Key.1")+" "+CommonMessages.getString("label.len"),""+key_len1,""+Common.getMaxSize(2)}));
		if (key_name1.length() > 128)
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[]{ CommonMessages.getString("online.appl.general.Tx_code.Key.1")+" "+CommonMessages.getString("label.fieldname"),key_name1,"128"}));
		if (key_offset2 > Common.getMaxSize(4))
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),new Object[]{ CommonMessages.getString("online.appl.general.Tx_code.Key.2")+" "+CommonMessages.getString("label.offset"),""+key_offset2,""+Common.getMaxSize(4)}));
			if (key_len2 < 0 || key_len2 > Common.getMaxSize(2))
				throw new IllegalArgumentException(CommonMessages.format(
						CommonMessages.getString("msg.input.lengthExceed"),new Object[]{ CommonMessages.getString("online.appl.general.Tx_code.Key.2")+" "+CommonMessages.getString("label.len"),""+key_len2,""+Common.getMaxSize(2)}));
			if (key_name2.length() > 128)
				throw new IllegalArgumentException(CommonMessages.format(
						CommonMessages.getString("msg.input.lengthExceed"),new Object[]{ CommonMessages.getString("online.appl.general.Tx_code.Key.2")+" "+CommonMessages.getString("label.fieldname"),key_name2,"128"}));
			if (key_offset3 > Common.getMaxSize(4))
				throw new IllegalArgumentException(CommonMessages.format(
						CommonMessages.getString("msg.input.lengthExceed"),new Object[]{ CommonMessages.getString("online.appl.general.Tx_code.Key.3")+" "+CommonMessages.getString("label.offset"),""+key_offset3,""+Common.getMaxSize(4)}));
			if (key_len3 < 0 || key_len3 > Common.getMaxSize(2))
				throw new IllegalArgumentException(CommonMessages.format(
						CommonMessages.getString("msg.input.lengthExceed"),new Object[]{ CommonMessages.getString("online.appl.general.Tx_code.Key.3")+" "+CommonMessages.getString("label.len"),""+key_len3,""+Common.getMaxSize(2)}));
			if (key_name3.length() > 128)
				throw new IllegalArgumentException(CommonMessages.format(
						CommonMessages.getString("msg.input.lengthExceed"),new Object[]{ CommonMessages.getString("online.appl.general.Tx_code.Key.3")+" "+CommonMessages.getString("label.fieldname"),key_name3,"128"}));
		
			if (package_name.length() > 128)
				throw new IllegalArgumentException(CommonMessages.format(
						CommonMessages.getString("msg.input.lengthExceed"),new Object[]{ CommonMessages.getString("label.pkgname"),package_name,"128"}));
			// equ_kind_code is only length-checked; it takes no part in the distinctness rules
			// that follow.
			if (equ_kind_code.length() > 8)
				throw new IllegalArgumentException(CommonMessages.format(
						CommonMessages.getString("msg.input.lengthExceed"),new Object[]{ CommonMessages.getString("online.kind.general.reqerr_kind_code"),this.equ_kind_code, "8"}));
		
		/* Validation Rule
		 * 1. 레포트전문은 정상응답, 업무응답 시 공유할 수 없습니다.
		 * 2. 정상응답은 레포트, 업무응답과 통합할 수 없습니다.
		 * 3. 업무응답은 레포트, 정상응답과 통합할 수 없습니다. */
		 String validateMsg = CommonMessages.getString("online.kind.msg.validation.rule.1");
		 // rep_kind_code is known to be non-empty at this point, so it never equals an empty code,
		 // and empty norm/reqerr/reserr codes pass this check.
		 if (this.rep_kind_code.equals(norm_kind_code) ||			 
			 this.rep_kind_code.equals(reqerr_kind_code) ||			 
			 this.rep_kind_code.equals(reserr_kind_code))
			 throw new IllegalArgumentException(validateMsg);
		 // Each of the other three codes is tested only when non-empty, so several of them may be
		 // empty together. Example: rep "R1", norm "N1", reqerr "N1" passes the first check but
		 // fails here because norm equals reqerr.
		 if (!"".equals(norm_kind_code) && 
			 (norm_kind_code.equals(rep_kind_code) ||			 
			 norm_kind_code.equals(reqerr_kind_code) ||			 
			 norm_kind_code.equals(reserr_kind_code)))
			 throw new IllegalArgumentException(validateMsg);
		 if (!"".equals(reqerr_kind_code) && 
				 (reqerr_kind_code.equals(rep_kind_code) ||			 
				 reqerr_kind_code.equals(norm_kind_code) ||			 
				 reqerr_kind_code.equals(reserr_kind_code)))
				 throw new IllegalArgumentException(validateMsg);
		 if (!"".equals(reserr_kind_code) && 
				 (reserr_kind_code.equals(rep_kind_code) ||			 
				 reserr_kind_code.equals(norm_kind_code) ||			 
				 reserr_kind_code.equals(reqerr_kind_code)))
				 throw new IllegalArgumentException(validateMsg);
		// Every failure is reported by throwing, so the method never returns false.
		return true;
	}


	/**************************************************************************
	 * @param src 바이트 배열을 읽어 필드값으로 설정한다.
	 */
	public void setBytes(byte[] src) {
		// Reading must follow getBytes's order and widths exactly; a shift in one field misplaces
		// every field after it.
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(
					src));
			int length = 0;
			// 1025 bytes is larger than any single read here (at most 129), so one buffer is
			// reused for every string field.
			byte[] buf = new byte[1025];
			// 1. appl_code
			length = in.read(buf, 0, 5);
			// read may return fewer bytes than asked, and returns -1 at end of input, which makes
			// new String throw. The bytes are decoded with the platform default charset, and trim
			// removes padding and any leading or trailing characters up to U+0020.
			setAppl_code(new String(buf, 0, length).trim());
			// 2. rep_kind_code
			length = in.read(buf, 0, 9);
			setRep_kind_code(new String(buf, 0, length).trim());
			// 3. sta_type
			setSta_type(in.readInt());
			// 4. name
			length = in.read(buf, 0, 65);
			setName(new String(buf, 0, length).trim());
			// 5. norm_kind_code
			length = in.read(buf, 0, 9);
			setNorm_kind_code(new String(buf, 0, length).trim());
			// 6. reqerr_kind_code
			length = in.read(buf, 0, 9);
			setReqerr_kind_code(new String(buf, 0, length).trim());
			// 7. reserr_kind_code
			length = in.read(buf, 0, 9);
			setReserr_kind_code(new String(buf, 0, length).trim());
			// 8. msg_type
			setMsg_type(in.readInt());
			// 9. req_tx_code_offset
			setReq_tx_code_offset(in.readInt());
			// 10. res_tx_code_offset
			setRes_tx_code_offset(in.readInt());
			// 11. tx_code_len
			setTx_code_len(in.readInt());
			// 12. tx_code_name
			length = in.read(buf, 0, 129);
			setTx_code_name(new String(buf, 0, length).trim());
			// 13. key_offset1
			setKey_offset1(in.readInt());
			// 14. key_len1
			setKey_len1(in.readInt());
			// 15. key_name1
			length = in.read(buf, 0, 129);
			setKey_name1(new String(buf, 0, length).trim());
			// 16. key_offset2
			setKey_offset2(in.readInt());
			// 17. key_len2
			setKey_len2(in.readInt());
			// 18. key_name2
			length = in.read(buf, 0, 129);
			setKey_name2(new String(buf, 0, length).trim());
			// 19. key_offset3
			setKey_offset3(in.readInt());
			// 20. key_len3
			setKey_len3(in.readInt());
			// 21. key_name3
			length = in.read(buf, 0, 129);
			setKey_name3(new String(buf, 0, length).trim());
			
			//22. package_name
			length = in.read(buf, 0, 129);
			setPackage_name(new String(buf, 0, length).trim());
		  //23. equ_kind_code
			length = in.read(buf, 0, 9);
			setEqu_kind_code(new String(buf, 0, length).trim());
			//24-27. _BCD_FLAG
			setTx_bcd_flag(in.readInt());
			setKey1_bcd_flag(in.readInt());
			setKey2_bcd_flag(in.readInt());
			// readInt throws EOFException if fewer than 4 bytes remain, so input shorter than
			// LEN_KIND stops parsing at the first field that cannot be filled.
			setKey3_bcd_flag(in.readInt());
		} catch (Throwable t) {
			// Parse errors are only printed: fields read before the failure keep their new values
			// and later fields keep whatever they held before, so the caller cannot tell a partial
			// parse from a full one.
			t.printStackTrace();
		}
	}

	/**************************************************************************
	 * @return 필드값을 고정 길이로 직렬화한 바이트 배열
	 */
	public byte[] getBytes() {
		// Writes into memory, so the only I/O failures possible come from the writes themselves or
		// from strToBytes.
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		// Set output stream
		DataOutputStream out = new DataOutputStream(bout);
		try {
			// 1. appl_code
			out.write(Common.strToBytes(appl_code, 5, true));
			// 2. rep_kind_code
			out.write(Common.strToBytes(rep_kind_code, 9, true));
			// 3. sta_type
			out.writeInt(sta_type);
			// 4. name
			out.write(Common.strToBytes(name, 65, true));
			// 5. norm_kind_code
			out.write(Common.strToBytes(norm_kind_code, 9, true));
			// 6. reqerr_kind_code
			out.write(Common.strToBytes(reqerr_kind_code, 9, true));
			// 7. reserr_kind_code
			out.write(Common.strToBytes(reserr_kind_code, 9, true));
			// 8. msg_type
			out.writeInt(msg_type);
			// 9. req_tx_code_offset
			out.writeInt(req_tx_code_offset);
			// 10. res_tx_code_offset
			out.writeInt(res_tx_code_offset);
			// 11. tx_code_len
			out.writeInt(tx_code_len);
			// 12. tx_code_name
			out.write(Common.strToBytes(tx_code_name, 129, true));
			// 13. key_offset1
			out.writeInt(key_offset1);
			// 14. key_len1
			out.writeInt(key_len1);
			// 15. key_name1
			out.write(Common.strToBytes(key_name1, 129, true));
			// 16. key_offset2
			out.writeInt(key_offset2);
			// 17. key_len2
			out.writeInt(key_len2);
			// 18. key_name2
			out.write(Common.strToBytes(key_name2, 129, true));
			// 19. key_offset3
			out.writeInt(key_offset3);
			// 20. key_len3
			out.writeInt(key_len3);
			// 21. key_name3
			out.write(Common.strToBytes(key_name3, 129, true));
			
			//22. package_name
			out.write(Common.strToBytes(package_name, 129, true));
		  //23. equ_kind_code
			out.write(Common.strToBytes(equ_kind_code, 9, true));
			
			//24-27. _BCD_FLAG
			out.writeInt(tx_bcd_flag);
			out.writeInt(key1_bcd_flag);
			out.writeInt(key2_bcd_flag);
			out.writeInt(key3_bcd_flag);
		} catch (Throwable t) {
			// On an error the stack trace is printed and the method still returns the bytes
			// written so far, which may be shorter than LEN_KIND.
			t.printStackTrace();
		} finally {
			// Closing only flushes and releases the DataOutputStream; a ByteArrayOutputStream
			// still returns its contents after close, so toByteArray below is unaffected.
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// For a complete write, the length equals the widths in the order above, which LEN_KIND
		// records as 820.
		return bout.toByteArray();
	}
	  
	/**
	 * @return Returns the appl_code.
	 */
	public String getAppl_code() {
		return appl_code;
	}
	/**
	 * @param appl_code The appl_code to set.
	 */
	public void setAppl_code(String appl_code) {
		this.appl_code = appl_code;
	}
	/**
	 * @return Returns the rep_kind_code.
	 */
	public String getRep_kind_code() {
		return rep_kind_code;
	}
	/**
	 * @param rep_kind_code The rep_kind_code to set.
	 */
	public void setRep_kind_code(String rep_kind_code) {
		this.rep_kind_code = rep_kind_code;
	}
	/**
	 * @return Returns the sta_type.
	 */
	public int getSta_type() {
		return sta_type;
	}
	/**
	 * @param sta_type The sta_type to set.
	 */
	public void setSta_type(int sta_type) {
		this.sta_type = sta_type;
	}
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return Returns the norm_kind_code.
	 */
	public String getNorm_kind_code() {
		return norm_kind_code;
	}
	/**
	 * @param norm_kind_code The norm_kind_code to set.
	 */
	public void setNorm_kind_code(String norm_kind_code) {
		this.norm_kind_code = norm_kind_code;
	}
	/**
	 * @return Returns the reqerr_kind_code.
	 */
	public String getReqerr_kind_code() {
		return reqerr_kind_code;
	}
	/**
	 * @param reqerr_kind_code The reqerr_kind_code to set.
	 */
	public void setReqerr_kind_code(String reqerr_kind_code) {
		this.reqerr_kind_code = reqerr_kind_code;
	}
	/**
	 * @return Returns the reserr_kind_code.
	 */
	public String getReserr_kind_code() {
		return reserr_kind_code;
	}
	/**
	 * @param reserr_kind_code The reserr_kind_code to set.
	 */
	public void setReserr_kind_code(String reserr_kind_code) {
		this.reserr_kind_code = reserr_kind_code;
	}
	/**
	 * @return Returns the msg_type.
	 */
	public int getMsg_type() {
		return msg_type;
	}
	/**
	 * @param msg_type The msg_type to set.
	 */
	public void setMsg_type(int msg_type) {
		this.msg_type = msg_type;
	}
	/**
	 * @return Returns the req_tx_code_offset.
	 */
	public int getReq_tx_code_offset() {
		return req_tx_code_offset;
	}
	/**
	 * @param req_tx_code_offset The req_tx_code_offset to set.
	 */
	public void setReq_tx_code_offset(int req_tx_code_offset) {
		this.req_tx_code_offset = req_tx_code_offset;
	}
	/**
	 * @return Returns the res_tx_code_offset.
	 */
	public int getRes_tx_code_offset() {
		return res_tx_code_offset;
	}
	/**
	 * @param res_tx_code_offset The res_tx_code_offset to set.
	 */
	public void setRes_tx_code_offset(int res_tx_code_offset) {
		this.res_tx_code_offset = res_tx_code_offset;
	}
	/**
	 * @return Returns the tx_code_len.
	 */
	public int getTx_code_len() {
		return tx_code_len;
	}
	/**
	 * @param tx_code_len The tx_code_len to set.
	 */
	public void setTx_code_len(int tx_code_len) {
		this.tx_code_len = tx_code_len;
	}
	/**
	 * @return Returns the tx_code_name.
	 */
	public String getTx_code_name() {
		return tx_code_name;
	}
	/**
	 * @param tx_code_name The tx_code_name to set.
	 */
	public void setTx_code_name(String tx_code_name) {
		this.tx_code_name = tx_code_name;
	}
	/**
	 * @return Returns the key_offset1.
	 */
	public int getKey_offset1() {
		return key_offset1;
	}
	/**
	 * @param key_offset1 The key_offset1 to set.
	 */
	public void setKey_offset1(int key_offset1) {
		this.key_offset1 = key_offset1;
	}
	/**
	 * @return Returns the key_len1.
	 */
	public int getKey_len1() {
		return key_len1;
	}
	/**
	 * @param key_len1 The key_len1 to set.
	 */
	public void setKey_len1(int key_len1) {
		this.key_len1 = key_len1;
	}
	/**
	 * @return Returns the key_name1.
	 */
	public String getKey_name1() {
		return key_name1;
	}
	/**
	 * @param key_name1 The key_name1 to set.
	 */
	public void setKey_name1(String key_name1) {
		this.key_name1 = key_name1;
	}
	/**
	 * @return Returns the key_offset2.
	 */
	public int getKey_offset2() {
		return key_offset2;
	}
	/**
	 * @param key_offset2 The key_offset2 to set.
	 */
	public void setKey_offset2(int key_offset2) {
		this.key_offset2 = key_offset2;
	}
	/**
	 * @return Returns the key_len2.
	 */
	public int getKey_len2() {
		return key_len2;
	}
	/**
	 * @param key_len2 The key_len2 to set.
	 */
	public void setKey_len2(int key_len2) {
		this.key_len2 = key_len2;
	}
	/**
	 * @return Returns the key_name2.
	 */
	public String getKey_name2() {
		return key_name2;
	}
	/**
	 * @param key_name2 The key_name2 to set.
	 */
	public void setKey_name2(String key_name2) {
		this.key_name2 = key_name2;
	}
	/**
	 * @return Returns the key_offset3.
	 */
	public int getKey_offset3() {
		return key_offset3;
	}
	/**
	 * @param key_offset3 The key_offset3 to set.
	 */
	public void setKey_offset3(int key_offset3) {
		this.key_offset3 = key_offset3;
	}
	/**
	 * @return Returns the key_len3.
	 */
	public int getKey_len3() {
		return key_len3;
	}
	/**
	 * @param key_len3 The key_len3 to set.
	 */
	public void setKey_len3(int key_len3) {
		this.key_len3 = key_len3;
	}
	/**
	 * @return Returns the key_name3.
	 */
	public String getKey_name3() {
		return key_name3;
	}
	/**
	 * @param key_name3 The key_name3 to set.
	 */
	public void setKey_name3(String key_name3) {
		this.key_name3 = key_name3;
	}
	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String packageName) {
		package_name = packageName;
	}

	public String getEqu_kind_code() {
		return equ_kind_code;
	}

	public void setEqu_kind_code(String equKindCode) {
		equ_kind_code = equKindCode;
	}
	
	/**
	 * Returns the stored reference itself; txs stays null until setTxs is called and is not part
	 * of the byte record.
	 */
	public Vector getTxs() {
		return txs;
	}
	public void setTxs(Vector txs) {
		this.txs = txs;
	}
	
	/**
	 * @return Returns the equKinds.
	 */
	public Vector getEquKinds() {
		return equKinds;
	}
	/**
	 * @param equKinds The equKinds to set.
	 */
	public void setEquKinds(Vector equKinds) {
		// Replaces the collection that addEquKind appends to; passing null makes a later
		// addEquKind throw NullPointerException.
		this.equKinds = equKinds;
	}
	
	/**
	 * Appends without checking for duplicates or null, so the same EquKind can be added more than
	 * once.
	 */
	public void addEquKind(EquKind equKind) {
		equKinds.add(equKind);
	}

  public int getTx_bcd_flag() {
		return tx_bcd_flag;
	}

	public void setTx_bcd_flag(int tx_bcd_flag) {
		this.tx_bcd_flag = tx_bcd_flag;
	}

	public int getKey1_bcd_flag() {
		return key1_bcd_flag;
	}

	public void setKey1_bcd_flag(int key1_bcd_flag) {
		this.key1_bcd_flag = key1_bcd_flag;
	}

	public int getKey2_bcd_flag() {
		return key2_bcd_flag;
	}

	public void setKey2_bcd_flag(int key2_bcd_flag) {
		this.key2_bcd_flag = key2_bcd_flag;
	}

	public int getKey3_bcd_flag() {
		return key3_bcd_flag;
	}

	public void setKey3_bcd_flag(int key3_bcd_flag) {
		this.key3_bcd_flag = key3_bcd_flag;
	}

/**************************************************************************
	 * 메시지 종류 Class 
	 */
	public static class EquKind implements Serializable {		
		/**
		 * 5 + 9*5 = 50, matching the six strToBytes widths in EquKind.getBytes; the trailing
		 * comments on the fields below spell out the same sum.
		 */
		public static final int LEN_EQUKIND = 5 + 9 + 9 + 9 + 9 + 9;
	  String appl_code;     //5 + 
		String rep_kind_code; //9 +
		String req_kind_code; //9 +
		String norm_kind_code; //9 +
		String reqerr_kind_code; //9 +
		String reserr_kind_code; //9           = 50 (LEN_EQUKIND)
		
    /**
     * Sets only the two identifying codes; req, norm, reqerr and reserr codes remain null until
     * set or parsed.
     */
    public EquKind(String appl_code, String rep_kind_code) {
    	setAppl_code(appl_code);
    	setRep_kind_code(rep_kind_code);
    }

    /**
     * A null array leaves all six codes null; otherwise parsing follows setBytes and its
     * print-and-continue error handling.
     */
    public EquKind(byte[] data) {
    	if (data != null)
    		setBytes(data);
    }
    
    /**
     * Reads six fixed-width strings in getBytes's order (5, then 9 bytes five times); input
     * shorter than 50 bytes stops at the first field that cannot be read, leaving later codes
     * unchanged.
     */
    public void setBytes(byte[] src) {
  		try {
  			DataInputStream in = new DataInputStream(new ByteArrayInputStream(
  					src));
  			int length = 0;
  			byte[] buf = new byte[1025];
  			// 1-1. appl_code
  			length = in.read(buf, 0, 5);
  			setAppl_code(new String(buf, 0, length).trim());
  			// 1-2. rep_kind_code
  			length = in.read(buf, 0, 9);
  			setRep_kind_code(new String(buf, 0, length).trim());
  			// 1-3. req_kind_code
  			length = in.read(buf, 0, 9);
  			setReq_kind_code(new String(buf, 0, length).trim());
  			// 1-4. norm_kind_code
  			length = in.read(buf, 0, 9);
  			setNorm_kind_code(new String(buf, 0, length).trim());
  			// 1-5. reqerr_kind_code
  			length = in.read(buf, 0, 9);
  			setReqerr_kind_code(new String(buf, 0, length).trim());
  			// 1-6. reserr_kind_code
  			length = in.read(buf, 0, 9);
  			setReserr_kind_code(new String(buf, 0, length).trim());
  		} catch (Throwable t) {
  			// As in Kind.setBytes, the exception is only printed, so a short or null array gives a
  			// partly filled EquKind and no error reaches the caller.
  			t.printStackTrace();
  		}
    }
    
    /**
     * Writes no int fields, only six strings at the widths that LEN_EQUKIND totals, in the order
     * setBytes reads them back.
     */
    public byte[] getBytes() {
      ByteArrayOutputStream bout = new ByteArrayOutputStream();
  		// Set output stream
  		DataOutputStream out = new DataOutputStream(bout);
  		try {
  			// 1-1. appl_code
  			out.write(Common.strToBytes(appl_code, 5, true));
  			// 1-2. rep_kind_code
  			out.write(Common.strToBytes(rep_kind_code, 9, true));
  			// 1-3. req_kind_code
  			out.write(Common.strToBytes(req_kind_code, 9, true));
  			// 1-4. norm_kind_code
  			out.write(Common.strToBytes(norm_kind_code, 9, true));
  			// 1-5. reqerr_kind_code
  			out.write(Common.strToBytes(reqerr_kind_code, 9, true));
  			// 1-6. reserr_kind_code
  			out.write(Common.strToBytes(reserr_kind_code, 9, true));
  		} catch (Throwable t) {
  			t.printStackTrace();
  		} finally {
  			try {
  				if (out != null)
  					out.close();
  			} catch (IOException e) {
  				e.printStackTrace();
  			}
  		}
      // After an error during writing this holds only the fields written before it, so its length
      // can fall short of LEN_EQUKIND.
      return bout.toByteArray();    	
    }
		/**
		 * @return Returns the appl_code.
		 */
		public String getAppl_code() {
			return appl_code;
		}
		/**
		 * @param appl_code The appl_code to set.
		 */
		public void setAppl_code(String appl_code) {
			this.appl_code = appl_code;
		}
  
		/**
		 * @return Returns the norm_kind_code.
		 */
		public String getNorm_kind_code() {
			return norm_kind_code;
		}
		/**
		 * @param norm_kind_code The norm_kind_code to set.
		 */
		public void setNorm_kind_code(String norm_kind_code) {
			this.norm_kind_code = norm_kind_code;
		}
		/**
		 * @return Returns the rep_kind_code.
		 */
		public String getRep_kind_code() {
			return rep_kind_code;
		}
		/**
		 * @param rep_kind_code The rep_kind_code to set.
		 */
		public void setRep_kind_code(String rep_kind_code) {
			this.rep_kind_code = rep_kind_code;
		}
		/**
		 * @return Returns the req_kind_code.
		 */
		public String getReq_kind_code() {
			return req_kind_code;
		}
		/**
		 * @param req_kind_code The req_kind_code to set.
		 */
		public void setReq_kind_code(String req_kind_code) {
			this.req_kind_code = req_kind_code;
		}
		/**
		 * @return Returns the reqerr_kind_code.
		 */
		public String getReqerr_kind_code() {
			return reqerr_kind_code;
		}
		/**
		 * @param reqerr_kind_code The reqerr_kind_code to set.
		 */
		public void setReqerr_kind_code(String reqerr_kind_code) {
			this.reqerr_kind_code = reqerr_kind_code;
		}
		/**
		 * @return Returns the reserr_kind_code.
		 */
		public String getReserr_kind_code() {
			return reserr_kind_code;
		}
		/**
		 * @param reserr_kind_code The reserr_kind_code to set.
		 */
		public void setReserr_kind_code(String reserr_kind_code) {
			this.reserr_kind_code = reserr_kind_code;
		}
		
		
	}

	
}
