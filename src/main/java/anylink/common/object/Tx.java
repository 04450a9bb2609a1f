/*
 * Holds one transaction entry's settings and converts them to and from a fixed-width byte record.
 * getBytes writes every field as either a fixed-size string slot from Common.strToBytes or a
 * four-byte big-endian int. setBytes reads that same sequence back, so LEN_TX, getBytes and
 * setBytes must agree field for field on order and width. checkValidation throws on the first
 * missing value, over-long string or out-of-range code. The static label arrays and the *AsString
 * helpers turn numeric codes into display text. The public age field is reached through the
 * overridden getAge and setAge and is not part of the byte record.
 */
package anylink.common.object;

import anylink.common.CommonMessages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class Tx extends MonitoringObject implements CacheObject, Serializable{
    /**
     * Total byte length of the record getBytes writes, summed slot by slot in the same order: each
     * string slot is its maximum text length plus one, and each int adds 4. Leaving out the
     * service-name slot, the terms add up to 5903, so LEN_TX equals 5904 +
     * Common.LEN_SERVICE_NAME. Adding, removing or resizing a field means changing this sum,
     * getBytes and setBytes together.
     */
    public static final int LEN_TX = 5 + (8+1) + (32+1) + 4 + (64+1) + 4 + (32+1) + (32+1) + (32+1) + 4 + 4 + 4 + 4 + 4 + 4 + 4 + (128+1) + 4 + 4 + (128+1) + (128+1)
                            + 3*(256+1) + 3*(256+1) + 3*(256+1) + 3*(256+1) + 4 + 4 + (128+1) + (128+1) + 4 + 4 + 4 + 4 + (64+1) + (64+1) + 4 + (Common.LEN_SERVICE_NAME+1) + 4 + 4 + 4 + 4 + (32+1) + (32+1) + 6*(256+1) + 4 + 4 + (128+1);
        
    /**
     * Cache age, read and set through getAge and setAge; getBytes does not write it and setBytes
     * does not restore it.
     */
    public long age;
    /**
     * Each String field has a fixed-width slot in the byte record, and checkValidation caps it at
     * one less than the slot width in characters. For example, appl_code may hold up to 4
     * characters and gets a 5-byte slot.
     */
    String appl_code;
    String rep_kind_code;
    String tx_code;
    int    sta_type;
    String name;
    /**
     * checkValidation accepts 0 through TX_TYPES.length here, which is 0 to 13.
     */
    int    msg_type;
    String key_val1;
    String key_val2;
    String key_val3;
    /**
     * Holds one of the CALL_TYPE_* codes; checkValidation accepts only 1 to CALL_TYPE.length - 1,
     * which is 1 to 3.
     */
    int    call_type;
    int    timeout;
    /**
     * Holds RES_TYPE_YES or RES_TYPE_NO; checkValidation accepts only 1 or 2.
     */
    int    res_flag;
    int    conv_type;
	/**
	 * Offset fields get only an upper bound, Common.getMaxSize(4), in checkValidation; no lower
	 * bound is applied.
	 */
	int    req_uid_offset;
	int    res_uid_offset;
	/**
	 * Length fields such as this one must lie in 0 to Common.getMaxSize(2) to pass
	 * checkValidation.
	 */
	int    uid_len;
	String uid_name;
	int    tx_uid_offset;
	int    tx_uid_len;
	String tx_uid_name;
	String package_name;
	/**
	 * The request/response head and body, error, format and system mapping class names must
	 * contain no '.' to pass checkValidation; the *_user_class fields have no such rule.
	 */
	String req_head_mapp_class;
	String req_body_mapp_class;
	String req_user_class;
	String res_head_mapp_class;
	String res_body_mapp_class;
	String res_user_class;
	String err_class;
	String err_user_class;
	String frmt_class;
	String frmt_user_class;
	String sys_class;
	String sys_user_class;
	int    err_code_offset;
	int    err_msg_offset;
    String err_code_name;
	String err_msg_name;
    /**
     * Holds ERR_CODE_TYPE_UPDATE, ERR_CODE_TYPE_INSERT or 0; checkValidation accepts 0 to 2.
     */
    int    err_code_type;
    int    file_log_flag;
    int    db_log_flag;
    /**
     * Holds one of the zero-based REQ_CACHE_FLAG_* codes, 0 to 3.
     */
    int    req_cache_flag;
    String ebsoap_req_action;
    String ebsoap_res_action;
    int    tx_time_limit;
    /**
     * Its slot is Common.LEN_SERVICE_NAME + 1 bytes wide, unlike the fixed widths used for the
     * other strings.
     */
    String dly_svcname;
    /**
     * The record stores these four sizes in the order req_packet, req_header, res_header,
     * res_packet, which differs from this declaration order.
     */
    int    req_packet_size;
    int    res_packet_size;
    int    req_header_size;
    int    res_header_size;
    String req_encoding;
    String res_encoding;
    /**
     * frq_head_mapp_class and frs_head_mapp_class are the only strings checkValidation tolerates
     * as null. Every other String field is dereferenced there and must be non-null.
     */
    String frq_head_mapp_class;
    String frq_body_mapp_class;
    String frq_user_class;
    String frs_head_mapp_class;
    String frs_body_mapp_class;
    String frs_user_class;
    int    mapper_uid_offset;
	int    mapper_uid_len;
    String mapper_uid_name;

	/**
	 * Leaves every field at its Java default, null strings and zero ints. All String fields must
	 * be filled before checkValidation, or it throws.
	 */
	public Tx(){
		
	}

	/**
	 * A null array leaves all fields at their defaults; checkValidation then rejects the object at
	 * the appl_code check.
	 */
	public Tx(byte[] src) {
		if(src != null)
			setBytes(src);
	}
	
	// msg_type
	public static final int MSG_TYPE_DATA = 1;
	public static final int MSG_TYPE_OPERATION = 2;
	
	/**
	 * Refers to the same array object as Kind.MSG_TYPE rather than a copy, so a change made
	 * through either name is seen through both.
	 */
	public static final String[] MSG_TYPE = Kind.MSG_TYPE;

	// msg_conv_type
	public static final String[] MSG_CONV_TYPE = Application.CONV_TYPE;

	// call_type
	public static final int CALL_TYPE_SYNC = 1;
	public static final int CALL_TYPE_ASYNC = 2;
    public static final int CALL_TYPE_SEQUENTIAL = 3;
	
	/**
	 * Label arrays like this one are indexed directly by code, and index 0 is an empty placeholder
	 * because these codes start at 1. The message texts are looked up once, when the class is
	 * initialized.
	 */
	public static final String[] CALL_TYPE = {"", CommonMessages.getString("online.tx.general.call_type.1"), CommonMessages.getString("online.tx.general.call_type.2"), CommonMessages.getString("online.tx.general.call_type.3") };

	// res_type
	public static final int RES_TYPE_YES = 1;
	public static final int RES_TYPE_NO = 2;
	
	/**
	 * Index 1 is RES_TYPE_YES and index 2 is RES_TYPE_NO.
	 */
	public static final String[] RES_TYPE = {"", "Yes", "No" };
	
	// err_code_type
	public static final int ERR_CODE_TYPE_UPDATE = 1;
    public static final int ERR_CODE_TYPE_INSERT = 2;
	
	/**
	 * Index 0 is empty, yet checkValidation still accepts err_code_type 0.
	 */
	public static final String[] ERR_CODE_TYPE = {"", CommonMessages.getString("online.tx.general.err_code_type.1"), CommonMessages.getString("online.tx.general.err_code_type.2")};
    
	// req_cache_flag
    public static final int REQ_CACHE_FLAG_NO = 0;
    public static final int REQ_CACHE_FLAG_BOTH = 1;
    public static final int REQ_CACHE_FLAG_HEADER = 2;
	public static final int REQ_CACHE_FLAG_BODY = 3;
	
	/**
	 * Zero-based, unlike the arrays above: code 0 maps to "No", 1 to header plus body, 2 to header
	 * only and 3 to body only.
	 */
	public static final String[] REQ_CACHE_FLAG = {"No", 
		CommonMessages.getString("label.header") + "+" + CommonMessages.getString("label.body"), 
		CommonMessages.getString("label.header"), 
		CommonMessages.getString("label.body")
	};

	
	// TX_TYPE
	public static final int TX_TYPE_START = 1;
	public static final int TX_TYPE_END_NOTICE = 2;
	public static final int TX_TYPE_END = 3;
	public static final int TX_TYPE_FAIL = 4;
	public static final int TX_TYPE_FAIL_RECOVER = 5;
	public static final int TX_TYPE_LINE_TEST = 6;
	public static final int TX_TYPE_DATA = 8;
	public static final int TX_TYPE_RESTART = 9;
	public static final int TX_TYPE_TOTAL = 10;
	public static final int TX_TYPE_END_TIME_EXT = 11;
	public static final int TX_TYPE_ACCOUNT = 12;
	
	/**
	 * No constant has code 7, and TX_TYPE_TOTAL_START's label is the last element of TX_TYPES.
	 */
	public static final int TX_TYPE_TOTAL_START = 13;

	/**
	 * Holds 13 entries: an empty placeholder, the labels for codes 1 to 6 at indices 1 to 6, then
	 * the labels for codes 8 to 13 at indices 7 to 12.
	 */
	public static final String[] TX_TYPES = {"",
		CommonMessages.getString("label.op_type.1"),
		CommonMessages.getString("label.op_type.2"),
		CommonMessages.getString("label.op_type.3"),
		CommonMessages.getString("label.op_type.4"),
		CommonMessages.getString("label.op_type.5"),
		CommonMessages.getString("label.op_type.6"),
        CommonMessages.getString("label.op_type.data"),
        CommonMessages.getString("label.op_type.restart"),
        CommonMessages.getString("label.op_type.total"),
		CommonMessages.getString("label.op_type.end_time_ext"),
		CommonMessages.getString("label.op_type.account"),
		CommonMessages.getString("label.op_type.total_start")
	};
	
	// tx type 7 is unused, so codes from 8 on are shifted down by one in TX_TYPES
	public static String getTxType(int tx_type) {
		// For example, TX_TYPE_DATA (8) reads index 7, TX_TYPE_TOTAL_START (13) reads index 12,
		// and TX_TYPE_LINE_TEST (6) reads index 6. Code 7 also lands on index 7. Codes below 0 or
		// above 13 throw ArrayIndexOutOfBoundsException.
		return TX_TYPES[(tx_type>=8)?tx_type-1:tx_type];
	}
	
	public static String getMsgConvTypeAsString(int v) {
		// No bounds check is made: a code outside the array throws ArrayIndexOutOfBoundsException.
		// The other *AsString helpers behave the same way.
		return MSG_CONV_TYPE[v];
	}
	
	public static String getCallTypeAsString(int v) {
		// Code 0 returns the empty placeholder label.
		return CALL_TYPE[v];
	}

	public static String getResTypeAsString(int v) {
		return RES_TYPE[v];
	}

	// 0 = none, 2 = total only, 1 = all; otherwise each bit from 0x4 selects one log type
	public static String getLogTypeAsString(int v) {

		// The values 0 and exactly 2 return a fixed label before any bit is tested. The value 1
		// stands for all, so every test below also passes for 1, and the result lists
		// LOG_FLAG_TX[2] through LOG_FLAG_TX[10].
		if(v == 0)
			return Group.LOG_FLAG_TX[0];
		else if (v == 2)
			return Group.LOG_FLAG_TX[1];

		// Each selected label is followed by a '/', so a non-empty result keeps a trailing slash.
		// For example, 0x14 sets bits 0x4 and 0x10 and gives LOG_FLAG_TX[2] + "/" + LOG_FLAG_TX[4]
		// + "/". A value such as 3, with no bit from 0x4 upward, yields the empty string.
		String ret = "";
		
		// Bits 0x1 and 0x2 count only when v equals 1 or 2 exactly. In v = 6, for instance, only
		// the 0x4 bit adds a label.
		if (v == 1 || (v & 4) != 0)
			ret += (Group.LOG_FLAG_TX[2] + "/");
		
		if (v == 1 || (v & 8) != 0)
			ret += (Group.LOG_FLAG_TX[3] + "/");

		if (v == 1 || (v & 0x10) != 0)
			ret += (Group.LOG_FLAG_TX[4] + "/");

		if (v == 1 || (v & 0x20) != 0)
			ret += (Group.LOG_FLAG_TX[5] + "/");
		
		if (v == 1 || (v & 0x40) != 0)
			ret += (Group.LOG_FLAG_TX[6] + "/");
		
		if (v == 1 || (v & 0x80) != 0)
			ret += (Group.LOG_FLAG_TX[7] + "/");

		if (v == 1 || (v & 0x100) != 0)
			ret += (Group.LOG_FLAG_TX[8] + "/");
		
		if (v == 1 || (v & 0x200) != 0)
			ret += (Group.LOG_FLAG_TX[9] + "/");
		
		// 0x400 is the highest bit tested; bits above it are ignored.
		if (v == 1 || (v & 0x400) != 0)
			ret += (Group.LOG_FLAG_TX[10] + "/");

		return ret;		
	}


	public static String getReqCacheTypeAsString(int v) {
		// Unlike the other helpers, code 0 gives a real label here ("No").
		return REQ_CACHE_FLAG[v];
	}
	
	@SuppressWarnings("unused")
    public void setBytes(byte[] src) {
	    try{
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(src));
	    	
	    	int length = 0;
	    	// One scratch buffer serves every string slot. Each read overwrites it from index 0,
	    	// and only the first length bytes are decoded.
	    	byte[] buf = new byte[1025];
			
	    	// read can return fewer bytes than requested near the end of the array, and returns -1
	    	// once the array is exhausted. new String then throws on the negative length, which
	    	// stops the parse.
	    	length = in.read(buf, 0, 5);
			// The String constructor decodes these bytes with the platform default charset.
			setAppl_code(new String(buf, 0, length).trim());
	    	
			length = in.read(buf, 0, 9);
			setRep_kind_code(new String(buf, 0, length).trim());
	    	
			length = in.read(buf, 0, 33);
			setTx_code(new String(buf, 0, length).trim());
			
			// readInt throws EOFException if fewer than four bytes remain.
			int sta_type = in.readInt();
			setSta_type(sta_type); 
			
			length = in.read(buf, 0, 65);
			setName(new String(buf, 0, length).trim());
			
			int msg_type = in.readInt();
			setMsg_type(msg_type);
			
			length = in.read(buf, 0, 33);
			setKey_val1(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 33);
			setKey_val2(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 33);
			setKey_val3(new String(buf, 0, length).trim());
			
			// These seven ints must stay in the same order as the matching writeInt calls in
			// getBytes.
			setCall_type(in.readInt());
			setTimeout(in.readInt());
			setRes_flag(in.readInt());
			setConv_type(in.readInt());
			setReq_uid_offset(in.readInt());
			setRes_uid_offset(in.readInt());
			setUid_len(in.readInt());
			
			// Slots like this 129-byte one hold strings that checkValidation limits to 128
			// characters.
			length = in.read(buf, 0, 129);
			setUid_name(new String(buf, 0, length).trim());
			
			setTx_uid_offset(in.readInt());
			setTx_uid_len(in.readInt());
			
			length = in.read(buf, 0, 129);
			setTx_uid_name(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 129);
			setPackage_name(new String(buf, 0, length).trim());
			
			// Twelve consecutive 257-byte mapping-class slots start here.
			length = in.read(buf, 0, 257);
			setReq_head_mapp_class(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 257);
			setReq_body_mapp_class(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 257);
			setReq_user_class(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 257);
			setRes_head_mapp_class(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 257);
			setRes_body_mapp_class(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 257);
			setRes_user_class(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 257);
			setErr_class(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 257);
			setErr_user_class(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 257);
			setFrmt_class(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 257);
			setFrmt_user_class(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 257);
			setSys_class(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 257);
			setSys_user_class(new String(buf, 0, length).trim());
			
			setErr_code_offset(in.readInt());
			setErr_msg_offset(in.readInt());
			
			length = in.read(buf, 0, 129);
			setErr_code_name(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 129);
			setErr_msg_name(new String(buf, 0, length).trim());
			
			setErr_code_type(in.readInt());
			setFile_log_flag(in.readInt());
			setDb_log_flag(in.readInt());
			setReq_cache_flag(in.readInt());
			
	    	length = in.read(buf, 0, 65);
			setEbsoap_req_action(new String(buf, 0, length).trim());
			
	    	length = in.read(buf, 0, 65);
			setEbsoap_res_action(new String(buf, 0, length).trim());

			setTx_time_limit(in.readInt());
			
			// The width depends on Common.LEN_SERVICE_NAME, matching the slot getBytes writes and
			// the term in LEN_TX.
			length = in.read(buf, 0, Common.LEN_SERVICE_NAME+1);
			setDly_svcname(new String(buf, 0, length).trim());
				
			// The order here is req_packet, req_header, res_header, res_packet, mirroring getBytes
			// rather than the field declaration order.
			setReq_packet_size(in.readInt());
			setReq_header_size(in.readInt());	// req_header_size
			setRes_header_size(in.readInt());
			setRes_packet_size(in.readInt());
			
			length = in.read(buf, 0, 33);
			setReq_encoding(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 33);
			setRes_encoding(new String(buf, 0, length).trim());

			// Six more 257-byte class slots start here, near the end of the record.
			length = in.read(buf, 0, 257);
			setFrq_head_mapp_class(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 257);
			setFrq_body_mapp_class(new String(buf, 0, length).trim());
				
			length = in.read(buf, 0, 257);
			setFrq_user_class(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 257);
			setFrs_head_mapp_class(new String(buf, 0, length).trim());

			length = in.read(buf, 0, 257);
			setFrs_body_mapp_class(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 257);
			setFrs_user_class(new String(buf, 0, length).trim());
			
			// The record ends with mapper_uid_offset, mapper_uid_len and then the mapper_uid_name
			// slot.
			setMapper_uid_offset(in.readInt());
			setMapper_uid_len(in.readInt());
			
			length = in.read(buf, 0, 129);
			setMapper_uid_name(new String(buf, 0, length).trim());

		}catch(Throwable t){
			// Any failure, including a truncated array, is only printed. Fields parsed before the
			// failure keep their new values and the rest keep what they held, so a partly filled
			// Tx can result.
			t.printStackTrace();
		}
		
	}

	/**
	 * Writes the whole object as a fixed-width record: each string goes through Common.strToBytes
	 * with the slot width shown, and each int goes through writeInt as four big-endian bytes. The
	 * order and widths here define the layout that setBytes reads and LEN_TX sums.
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout); 
		
		try {
		    out.write(Common.strToBytes(appl_code,    5, true));
		    out.write(Common.strToBytes(rep_kind_code, 9, true));
		    out.write(Common.strToBytes(tx_code, 33, true));    
		    // sta_type and msg_type sit between string slots, so the ints are not grouped together
		    // in the record.
		    out.writeInt(sta_type);
		    out.write(Common.strToBytes(name, 65, true));
			out.writeInt(msg_type);
			out.write(Common.strToBytes(key_val1, 33, true));
			out.write(Common.strToBytes(key_val2, 33, true));		    
			out.write(Common.strToBytes(key_val3, 33, true));    
			out.writeInt(call_type);
			out.writeInt(timeout);
			out.writeInt(res_flag);
			out.writeInt(conv_type);
			// These uid ints come in the order request offset, response offset, length, matching
			// setBytes.
			out.writeInt(req_uid_offset);
			out.writeInt(res_uid_offset);
			out.writeInt(uid_len);
			out.write(Common.strToBytes(uid_name, 129, true));
			out.writeInt(tx_uid_offset);
			out.writeInt(tx_uid_len);
			out.write(Common.strToBytes(tx_uid_name, 129, true));
			out.write(Common.strToBytes(package_name, 129, true));
			out.write(Common.strToBytes(req_head_mapp_class, 257, true));
			out.write(Common.strToBytes(req_body_mapp_class, 257, true));
			out.write(Common.strToBytes(req_user_class, 257, true));
			out.write(Common.strToBytes(res_head_mapp_class, 257, true));
			out.write(Common.strToBytes(res_body_mapp_class, 257, true));
			out.write(Common.strToBytes(res_user_class, 257, true));
			out.write(Common.strToBytes(err_class, 257, true));
			out.write(Common.strToBytes(err_user_class, 257, true));
			out.write(Common.strToBytes(frmt_class, 257, true));
			out.write(Common.strToBytes(frmt_user_class, 257, true));
			out.write(Common.strToBytes(sys_class, 257, true));
			out.write(Common.strToBytes(sys_user_class, 257, true));
			out.writeInt(err_code_offset);
			out.writeInt(err_msg_offset);
			out.write(Common.strToBytes(err_code_name, 129, true));
			out.write(Common.strToBytes(err_msg_name, 129, true));
			out.writeInt(err_code_type);
			out.writeInt(file_log_flag);
			out.writeInt(db_log_flag);
			out.writeInt(req_cache_flag);
			out.write(Common.strToBytes(ebsoap_req_action, 65, true));
			out.write(Common.strToBytes(ebsoap_res_action, 65, true));
			out.writeInt(tx_time_limit);
			// The slot width follows Common.LEN_SERVICE_NAME, as in LEN_TX and setBytes.
			out.write(Common.strToBytes(dly_svcname, Common.LEN_SERVICE_NAME+1, true));
			// Written in the order req_packet, req_header, res_header, res_packet, which setBytes
			// must repeat.
			out.writeInt(req_packet_size);
			out.writeInt(req_header_size);
			out.writeInt(res_header_size);
			out.writeInt(res_packet_size);
			out.write(Common.strToBytes(req_encoding, 33, true));
			out.write(Common.strToBytes(res_encoding, 33, true));
			out.write(Common.strToBytes(frq_head_mapp_class, 257, true));
			out.write(Common.strToBytes(frq_body_mapp_class, 257, true));
			out.write(Common.strToBytes(frq_user_class, 257, true));
			out.write(Common.strToBytes(frs_head_mapp_class, 257, true));
			out.write(Common.strToBytes(frs_body_mapp_class, 257, true));
			out.write(Common.strToBytes(frs_user_class, 257, true));
			out.writeInt(mapper_uid_offset);
			out.writeInt(mapper_uid_len);
			out.write(Common.strToBytes(mapper_uid_name, 129, true));
			
		} catch (Throwable t) {
			// On failure the error is printed and the bytes written so far are still returned, so
			// the record comes out shorter.
			t.printStackTrace();
		} finally {
		    // Closing the DataOutputStream also closes the ByteArrayOutputStream, whose close has
		    // no effect, so toByteArray still returns the buffered bytes afterwards.
		    try {if ( out != null ) out.close();} catch(IOException e1){e1.printStackTrace();};
		}
		return bout.toByteArray();
	}

	
	/**
	 * Checks the fields in a fixed sequence and throws IllegalArgumentException with a localized
	 * message at the first violation; it never returns false. Text fields other than the two
	 * format head classes are dereferenced directly, so they must be non-null, as they are after a
	 * setBytes call that parsed to the end.
	 */
	public boolean checkValidation() {
		// Null or empty required codes and the name are rejected first, because the length checks
		// below call length() on them.
		if (appl_code == null || "".equals(appl_code))
			throw new IllegalArgumentException(CommonMessages.formatByKey("msg.noCode", new String[]{ "label.appl_code"}));

		if (rep_kind_code == null || "".equals(rep_kind_code))
			throw new IllegalArgumentException(CommonMessages.formatByKey("msg.noCode", new String[]{ "online.kind.general.rep_kind_code"}));

		if (tx_code == null || "".equals(tx_code))
			throw new IllegalArgumentException(CommonMessages.formatByKey("msg.noCode", new String[]{ "label.tx_code"}));
		
		if (name == null || "".equals(name))
			throw new IllegalArgumentException(CommonMessages.formatByKey("msg.noName", new String[]{ "label.name"}));

		// These length limits are one less than the slot widths in getBytes and are counted in
		// characters.
		if (appl_code.length() > 4)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("label.appl_code"), appl_code, "4" }));
		
		if (rep_kind_code.length() > 8)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.kind.general.rep_kind_code"), rep_kind_code, "8" }));
		
		if (tx_code.length() > 32)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("label.tx_code"), tx_code, "32" }));
		
		if (name.length() > 64)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("label.name"), name, "64" }));
		
		// Accepts 0 through TX_TYPES.length, which is 0 to 13, and reports the allowed range as
		// "[0-13]".
		if (msg_type < 0 || msg_type >= TX_TYPES.length+1)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.kind.general.msg_type"), msg_type+"", "[0-" + TX_TYPES.length + "]" }));
			
		if (key_val1.length() > 32)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] { CommonMessages.getString("online.appl.general.Tx_code.Key.1") + " " + CommonMessages.getString("label.value"), key_val1 + "", "32" }));
		
		if (key_val2.length() > 32)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] { CommonMessages.getString("online.appl.general.Tx_code.Key.2") + " " + CommonMessages.getString("label.value"), key_val2 + "", "32" }));
		
		if (key_val3.length() > 32)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.appl.general.Tx_code.Key.3") + " " + CommonMessages.getString("label.value"), key_val3 + "", "32" }));
		
		// Accepts 1 to 3; 0 is excluded because CALL_TYPE[0] is the empty placeholder.
		if (call_type <= 0 || call_type >= CALL_TYPE.length)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.tx.general.call_type"), call_type+"", "[1-" + (CALL_TYPE.length-1) + "]" }));

		// The timeout must lie in 0 to Common.getMaxSize(3).
		if (timeout < 0 || timeout > Common.getMaxSize(3))
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.appl.general.timeout"), timeout+"", "[0-" + Common.getMaxSize(3) + "]" }));

		// Accepts only RES_TYPE_YES (1) or RES_TYPE_NO (2).
		if (res_flag <= 0 || res_flag >= RES_TYPE.length)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.tx.general.res_flag"), res_flag+"", "[1-" + (RES_TYPE.length-1) + "]" }));

		// Only the upper bound Common.getMaxSize(4) is checked, so a negative offset passes.
		if (req_uid_offset > Common.getMaxSize(4))
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] { CommonMessages.getString("online.appl.general.msg_uid") + " " + CommonMessages.getString("online.tx.general.req_uid_offset") + "(" + CommonMessages.getString("label.gateway") + ")", req_uid_offset + "", Common.getMaxSize(4) + "" }));

		if (res_uid_offset > Common.getMaxSize(4))
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] { CommonMessages.getString("online.appl.general.msg_uid") + " " + CommonMessages.getString("online.tx.general.res_uid_offset") + "(" + CommonMessages.getString("label.gateway") + ")", res_uid_offset + "", Common.getMaxSize(4) + "" }));

		// The gateway uid length must lie in 0 to Common.getMaxSize(2).
		if (uid_len < 0 || uid_len > Common.getMaxSize(2))
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.appl.general.msg_uid") + " " + CommonMessages.getString("label.len") + "("+CommonMessages.getString("label.gateway")+")", uid_len+"", "[0-" + Common.getMaxSize(2) + "]" }));

		if (uid_name.length() > 128)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.appl.general.msg_uid") + " " + CommonMessages.getString("label.fieldname") + "("+CommonMessages.getString("label.gateway")+")", uid_name+"", "128" }));

		// The mapper uid checks use the same bounds as the gateway uid checks above.
		if (mapper_uid_offset > Common.getMaxSize(4))
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] { CommonMessages.getString("online.appl.general.msg_uid") + " " + CommonMessages.getString("online.tx.general.res_uid_offset") + "(" + CommonMessages.getString("label.mapper") + ")", mapper_uid_offset + "", Common.getMaxSize(4) + "" }));

		if (mapper_uid_len < 0 || mapper_uid_len > Common.getMaxSize(2))
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.appl.general.msg_uid") + " " + CommonMessages.getString("label.len") + "("+CommonMessages.getString("label.mapper")+")", mapper_uid_len+"", "[0-" + Common.getMaxSize(2) + "]" }));

		if (mapper_uid_name.length() > 128)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.appl.general.msg_uid") + " " + CommonMessages.getString("label.fieldname") + "("+CommonMessages.getString("label.mapper")+")", mapper_uid_name+"", "128" }));
		
		// The transaction uid gets the same offset, length and name bounds as the other uids.
		if (tx_uid_offset > Common.getMaxSize(4))
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.appl.general.tx_uid") + " " + CommonMessages.getString("label.offset"), tx_uid_offset+"", Common.getMaxSize(4) + "" }));
		
		if (tx_uid_len < 0 || tx_uid_len > Common.getMaxSize(2))
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.appl.general.tx_uid") + " " + CommonMessages.getString("label.len"), tx_uid_len+"", "[0-" + Common.getMaxSize(2) + "]" }));

		if (tx_uid_name.length() > 128)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.appl.general.tx_uid") + " " + CommonMessages.getString("label.fieldname"), tx_uid_name+"", "128" }));
		
		if (package_name.length() > 128)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("label.pkgname"), package_name+"", "128" }));

		if (req_head_mapp_class.length() > 256)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("label.reqForPrefix") + CommonMessages.getString("online.appl.general.head_mapp_class"), req_head_mapp_class, "256" }));

		if (req_body_mapp_class.length() > 256)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("label.reqForPrefix") + CommonMessages.getString("online.tx.general.body_mapp_class"), req_body_mapp_class, "256" }));

		if (req_user_class.length() > 256)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("label.reqForPrefix") + CommonMessages.getString("label.mapping.user_class_fullname"), req_user_class, "256" }));

		if (res_head_mapp_class.length() > 256)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("label.resForPrefix") + CommonMessages.getString("online.appl.general.head_mapp_class"), res_head_mapp_class, "256" }));

		if (res_body_mapp_class.length() > 256)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("label.resForPrefix") + CommonMessages.getString("online.tx.general.body_mapp_class"), res_body_mapp_class, "256" }));

		if (res_user_class.length() > 256)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("label.resForPrefix") + CommonMessages.getString("label.mapping.user_class_fullname"), res_user_class, "256" }));

		if (err_class.length() > 256)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.tx.general.err_mapp") + CommonMessages.MAPPING_CLASSNAME(), err_class, "256" }));

		if (err_user_class.length() > 256)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.tx.general.err_mapp") + " " + CommonMessages.getString("label.mapping.user_class_fullname"), err_user_class, "256" }));

		if (frmt_class.length() > 256)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.tx.general.frmt_mapp") + CommonMessages.MAPPING_CLASSNAME(), frmt_class, "256" }));

		if (frmt_user_class.length() > 256)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.tx.general.frmt_mapp") + " " + CommonMessages.getString("label.mapping.user_class_fullname"), frmt_user_class, "256" }));

		if (sys_class.length() > 256)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.tx.general.sys_mapp") + CommonMessages.MAPPING_CLASSNAME(), sys_class, "256" }));

		if (sys_user_class.length() > 256)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.tx.general.sys_mapp") + " " + CommonMessages.getString("label.mapping.user_class_fullname"), sys_user_class, "256" }));
		
		if (err_code_offset > Common.getMaxSize(4))
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.appl.general.err_code") + " " + CommonMessages.getString("label.offset"), err_code_offset+"", Common.getMaxSize(4) + "" }));

		if (err_code_name.length() > 128)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.appl.general.err_code") + " " + CommonMessages.getString("label.fieldname"), err_code_name+"", "128"}));

		// Zero is accepted here even though ERR_CODE_TYPE[0] is empty.
		if (err_code_type < 0 || err_code_type >= ERR_CODE_TYPE.length)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.appl.general.err_code") + " " + CommonMessages.getString("label.type"), err_code_type+"", "[0-" + (ERR_CODE_TYPE.length-1) + "]"}));

		if (err_msg_offset > Common.getMaxSize(4))
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.appl.general.err_msg") + " " + CommonMessages.getString("label.offset"), err_msg_offset+"", Common.getMaxSize(4) + "" }));

		if (err_msg_name.length() > 128)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.appl.general.err_msg") + " " + CommonMessages.getString("label.fieldname"), err_msg_name+"", "128"}));

		// Accepts 0 to 3, the full zero-based REQ_CACHE_FLAG range.
		if (req_cache_flag < 0 || req_cache_flag >= REQ_CACHE_FLAG.length)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.tx.general.req_cache_flag"), req_cache_flag+"", "[0-"+(REQ_CACHE_FLAG.length-1)+"]" }));

		if (ebsoap_req_action.length() > 64)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.tx.general.ebsoap_req_action"), ebsoap_req_action, "64" }));

		if (ebsoap_res_action.length() > 64)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.tx.general.ebsoap_res_action"), ebsoap_res_action, "64" }));

		// The limit comes from Common.LEN_SERVICE_NAME rather than a literal.
		if (dly_svcname.length() > Common.LEN_SERVICE_NAME)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("online.appl.general.dly_svcname"), dly_svcname, Common.LEN_SERVICE_NAME+"" }));

		// Each packet and header size must lie in 0 to Common.getMaxSize(4).
		if (req_packet_size < 0 || req_packet_size > Common.getMaxSize(4))
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("label.reqForPrefix") + CommonMessages.getString("online.appl.general.packet_size"), req_packet_size+"", "[0-" + Common.getMaxSize(4) + "]"}));
		
		if (res_packet_size < 0 || res_packet_size > Common.getMaxSize(4))
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("label.resForPrefix") + CommonMessages.getString("online.appl.general.packet_size"), res_packet_size+"", "[0-" + Common.getMaxSize(4) + "]"}));
		
		if (req_header_size < 0 || req_header_size > Common.getMaxSize(4))
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("label.reqForPrefix") + CommonMessages.getString("online.appl.general.header_size"), req_header_size+"", "[0-" + Common.getMaxSize(4) + "]"}));
		
        if (res_header_size < 0 || res_header_size > Common.getMaxSize(4))
            throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("label.resForPrefix") + CommonMessages.getString("online.appl.general.header_size"), res_header_size+"", "[0-" + Common.getMaxSize(4) + "]"}));
        
        if (req_encoding.length() > 32)
            throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("label.encoding.src"), req_encoding+"", "32"}));
        
        if (res_encoding.length() > 32)
            throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("label.encoding.target"), res_encoding+"", "32"}));
        
		// Null is allowed only for the two format head classes. The body and user class checks
		// that follow call length() directly, so those fields must be non-null.
		if (frq_head_mapp_class != null && frq_head_mapp_class.length() > 256)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("label.reqForPrefix") + CommonMessages.getString("online.tx.general.frmt_mapp") + " " + CommonMessages.getString("online.appl.general.head_mapp_class"), frq_head_mapp_class, "256" }));

		if (frq_body_mapp_class.length() > 256)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("label.reqForPrefix") + CommonMessages.getString("online.tx.general.frmt_mapp") + CommonMessages.MAPPING_CLASSNAME(), frq_body_mapp_class, "256" }));

		if (frq_user_class.length() > 256)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("label.reqForPrefix") + CommonMessages.getString("online.tx.general.frmt_mapp") + " " + CommonMessages.getString("label.mapping.user_class_fullname"), frq_user_class, "256" }));

		if (frs_head_mapp_class != null && frs_head_mapp_class.length() > 256)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("label.resForPrefix") + CommonMessages.getString("online.tx.general.frmt_mapp") + " " + CommonMessages.getString("online.appl.general.head_mapp_class"), frs_head_mapp_class, "256" }));

		if (frs_body_mapp_class.length() > 256)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("label.resForPrefix") + CommonMessages.getString("online.tx.general.frmt_mapp") + CommonMessages.MAPPING_CLASSNAME(), frs_body_mapp_class, "256" }));

		if (frs_user_class.length() > 256)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new String[] {CommonMessages.getString("label.resForPrefix") + CommonMessages.getString("online.tx.general.frmt_mapp") + " " + CommonMessages.getString("label.mapping.user_class_fullname"), frs_user_class, "256" }));

		// None of these seven mapping class names may contain '.'; the user classes and the format
		// request/response classes are exempt. For example, req_head_mapp_class "a.B" fails while
		// "B" passes.
		if(req_head_mapp_class.indexOf(".") > -1 ||
           req_body_mapp_class.indexOf(".") > -1 ||
           res_head_mapp_class.indexOf(".") > -1 ||
           res_body_mapp_class.indexOf(".") > -1 ||
           err_class.indexOf(".") > -1  ||
           frmt_class.indexOf(".") > -1  ||
           sys_class.indexOf(".") > -1)
			throw new IllegalArgumentException(CommonMessages.getString("msg.deploy.validation.rule.1"));
		
		// Reached only when every check above has passed.
		return true;
	}

	@Override
	public long getAge() {		
		return age;
	}

	@Override
	public void setAge(long age) {
		// Stored as given; the value never enters the byte record.
		this.age = age;
	}

	
	@Override
	public String toString() {
		return TestBed.toString(this);
	}
	
	public String getAppl_code() {
		return appl_code;
	}

	/**
	 * Setters store values without checks; limits are enforced only when checkValidation runs.
	 */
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

	public int getSta_type() {
	    return sta_type;
	}

	public void setSta_type(int sta_type) {
	    this.sta_type = sta_type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMsg_type() {
	    return msg_type;
	}

	/**
	 * Values outside 0 to 13 are stored but fail checkValidation.
	 */
	public void setMsg_type(int msg_type) {
	    this.msg_type = msg_type;
	}

	public String getKey_val1() {
		return key_val1;
	}

	public void setKey_val1(String key_val1) {
		this.key_val1 = key_val1;
	}

	public String getKey_val2() {
		return key_val2;
	}

	public void setKey_val2(String key_val2) {
		this.key_val2 = key_val2;
	}

	public String getKey_val3() {
		return key_val3;
	}

	public void setKey_val3(String key_val3) {
		this.key_val3 = key_val3;
	}

	public int getCall_type() {
	    return call_type;
	}

	/**
	 * Expected values are CALL_TYPE_SYNC, CALL_TYPE_ASYNC or CALL_TYPE_SEQUENTIAL.
	 */
	public void setCall_type(int call_type) {
	    this.call_type = call_type;
	}

	public int getTimeout() {
	    return timeout;
	}

	/**
	 * checkValidation rejects values outside 0 to Common.getMaxSize(3).
	 */
	public void setTimeout(int timeout) {
	    this.timeout = timeout;
	}

	public int getRes_flag() {
	    return res_flag;
	}

	/**
	 * Expected values are RES_TYPE_YES or RES_TYPE_NO.
	 */
	public void setRes_flag(int res_flag) {
	    this.res_flag = res_flag;
	}

	public int getConv_type() {
	    return conv_type;
	}

	public void setConv_type(int conv_type) {
	    this.conv_type = conv_type;
	}

	public int getReq_uid_offset() {
		return req_uid_offset;
	}
	
	public void setReq_uid_offset(int req_uid_offset) {
		this.req_uid_offset = req_uid_offset;
	}
	
	public int getRes_uid_offset() {
		return res_uid_offset;
	}
	
	public void setRes_uid_offset(int res_uid_offset) {
		this.res_uid_offset = res_uid_offset;
	}
	
	public int getUid_len() {
		return uid_len;
	}
	
	/**
	 * checkValidation rejects values outside 0 to Common.getMaxSize(2).
	 */
	public void setUid_len(int uid_len) {
		this.uid_len = uid_len;
	}
	
	public String getUid_name() {
		return uid_name;
	}
	
	public void setUid_name(String uid_name) {
		this.uid_name = uid_name;
	}

	public int getTx_uid_len() {
		return tx_uid_len;
	}
	
	/**
	 * Bounded the same way as uid_len: 0 to Common.getMaxSize(2).
	 */
	public void setTx_uid_len(int tx_uid_len) {
		this.tx_uid_len = tx_uid_len;
	}
	
	public String getTx_uid_name() {
		return tx_uid_name;
	}
	
	public void setTx_uid_name(String tx_uid_name) {
		this.tx_uid_name = tx_uid_name;
	}
	
	public int getTx_uid_offset() {
		return tx_uid_offset;
	}
	
	public void setTx_uid_offset(int tx_uid_offset) {
		this.tx_uid_offset = tx_uid_offset;
	}
	

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public String getReq_head_mapp_class() {
		return req_head_mapp_class;
	}

	/**
	 * The name must contain no '.' to pass checkValidation.
	 */
	public void setReq_head_mapp_class(String req_head_mapp_class) {
		this.req_head_mapp_class = req_head_mapp_class;
	}

	public String getReq_body_mapp_class() {
		return req_body_mapp_class;
	}

	public void setReq_body_mapp_class(String req_body_mapp_class) {
		this.req_body_mapp_class = req_body_mapp_class;
	}

	public String getReq_user_class() {
		return req_user_class;
	}

	public void setReq_user_class(String req_user_class) {
		this.req_user_class = req_user_class;
	}

	public String getRes_head_mapp_class() {
		return res_head_mapp_class;
	}

	public void setRes_head_mapp_class(String res_head_mapp_class) {
		this.res_head_mapp_class = res_head_mapp_class;
	}

	public String getRes_body_mapp_class() {
		return res_body_mapp_class;
	}

	public void setRes_body_mapp_class(String res_body_mapp_class) {
		this.res_body_mapp_class = res_body_mapp_class;
	}

	public String getRes_user_class() {
		return res_user_class;
	}

	public void setRes_user_class(String res_user_class) {
		this.res_user_class = res_user_class;
	}
	

	public String getErr_class() {
		return err_class;
	}

	public void setErr_class(String err_class) {
		this.err_class = err_class;
	}
	
	public String getErr_user_class() {
		return err_user_class;
	}

	public void setErr_user_class(String err_user_class) {
		this.err_user_class = err_user_class;
	}
	
	public String getFrmt_class() {
		return frmt_class;
	}

	public void setFrmt_class(String frmt_class) {
		this.frmt_class = frmt_class;
	}
	
	public String getFrmt_user_class() {
		return frmt_user_class;
	}

	public void setFrmt_user_class(String frmt_user_class) {
		this.frmt_user_class = frmt_user_class;
	}
	
	public String getSys_class() {
		return sys_class;
	}

	public void setSys_class(String sys_class) {
		this.sys_class = sys_class;
	}
	
	public String getSys_user_class() {
		return sys_user_class;
	}

	public void setSys_user_class(String sys_user_class) {
		this.sys_user_class = sys_user_class;
	}
	
	public int getErr_code_offset() {
		return err_code_offset;
	}

	public void setErr_code_offset(int err_code_offset) {
		this.err_code_offset = err_code_offset;
	}
	
	public String getErr_code_name() {
		return err_code_name;
	}

	public void setErr_code_name(String err_code_name) {
		this.err_code_name = err_code_name;
	}
	
	public int getErr_code_type() {
		return err_code_type;
	}

	/**
	 * ERR_CODE_TYPE_UPDATE, ERR_CODE_TYPE_INSERT and 0 are the accepted values.
	 */
	public void setErr_code_type(int err_code_type) {
		this.err_code_type = err_code_type;
	}
	
	public int getErr_msg_offset() {
		return err_msg_offset;
	}

	public void setErr_msg_offset(int err_msg_offset) {
		this.err_msg_offset = err_msg_offset;
	}
	
	public String getErr_msg_name() {
		return err_msg_name;
	}

	public void setErr_msg_name(String err_msg_name) {
		this.err_msg_name = err_msg_name;
	}

	public int getFile_log_flag() {
	    return file_log_flag;
	}

	public void setFile_log_flag(int file_log_flag) {
	    this.file_log_flag = file_log_flag;
	}

	public int getDb_log_flag() {
	    return db_log_flag;
	}

	public void setDb_log_flag(int db_log_flag) {
	    this.db_log_flag = db_log_flag;
	}

	public int getReq_cache_flag() {
	    return req_cache_flag;
	}

	/**
	 * Takes a REQ_CACHE_FLAG_* code from 0 to 3; getReqCacheTypeAsString indexes REQ_CACHE_FLAG
	 * with it directly.
	 */
	public void setReq_cache_flag(int req_cache_flag) {
	    this.req_cache_flag = req_cache_flag;
	}

	public String getEbsoap_req_action() {
		return ebsoap_req_action;
	}
	
	public void setEbsoap_req_action(String ebsoap_req_action) {
		this.ebsoap_req_action = ebsoap_req_action;
	}
	
	public String getEbsoap_res_action() {
		return ebsoap_res_action;
	}
	
	public void setEbsoap_res_action(String ebsoap_res_action) {
		this.ebsoap_res_action = ebsoap_res_action;
	}
	
	public int getTx_time_limit() {
	    return tx_time_limit;
	}

	public void setTx_time_limit(int tx_time_limit) {
	    this.tx_time_limit = tx_time_limit;
	}

	public String getDly_svcname() {
		return dly_svcname;
	}
	
	/**
	 * A name longer than Common.LEN_SERVICE_NAME fails checkValidation.
	 */
	public void setDly_svcname(String dly_svcname) {
		this.dly_svcname = dly_svcname;
	}

	public int getReq_packet_size() {
	    return req_packet_size;
	}

	/**
	 * checkValidation requires 0 to Common.getMaxSize(4) for every packet and header size.
	 */
	public void setReq_packet_size(int req_packet_size) {
	    this.req_packet_size = req_packet_size;
	}

	public int getRes_packet_size() {
	    return res_packet_size;
	}

	public void setRes_packet_size(int res_packet_size) {
	    this.res_packet_size = res_packet_size;
	}

	public int getReq_header_size() {
	    return req_header_size;
	}

	public void setReq_header_size(int req_header_size) {
	    this.req_header_size = req_header_size;
	}

	public int getRes_header_size() {
	    return res_header_size;
	}

	public void setRes_header_size(int res_header_size) {
	    this.res_header_size = res_header_size;
	}

	public String getReq_encoding() {
	    return req_encoding;
	}

	/**
	 * Must be non-null and at most 32 characters to pass checkValidation.
	 */
	public void setReq_encoding(String req_encoding) {
	    this.req_encoding = req_encoding;
	}

	public String getRes_encoding() {
	    return res_encoding;
	}

	public void setRes_encoding(String res_encoding) {
	    this.res_encoding = res_encoding;
	}

	public String getFrq_user_class() {
		return frq_user_class;
	}

	public void setFrq_user_class(String frq_user_class) {
		this.frq_user_class = frq_user_class;
	}

	public String getFrs_user_class() {
		return frs_user_class;
	}

	public void setFrs_user_class(String frs_user_class) {
		this.frs_user_class = frs_user_class;
	}

	public String getFrq_body_mapp_class() {
		return frq_body_mapp_class;
	}

	public void setFrq_body_mapp_class(String frq_body_mapp_class) {
		this.frq_body_mapp_class = frq_body_mapp_class;
	}

	public String getFrq_head_mapp_class() {
		return frq_head_mapp_class;
	}

	/**
	 * May be null and still pass checkValidation, unlike the body and user classes.
	 */
	public void setFrq_head_mapp_class(String frq_head_mapp_class) {
		this.frq_head_mapp_class = frq_head_mapp_class;
	}

	public String getFrs_body_mapp_class() {
		return frs_body_mapp_class;
	}

	public void setFrs_body_mapp_class(String frs_body_mapp_class) {
		this.frs_body_mapp_class = frs_body_mapp_class;
	}

	public String getFrs_head_mapp_class() {
		return frs_head_mapp_class;
	}

	/**
	 * Like frq_head_mapp_class, null is tolerated by checkValidation.
	 */
	public void setFrs_head_mapp_class(String frs_head_mapp_class) {
		this.frs_head_mapp_class = frs_head_mapp_class;
	}

	public int getMapper_uid_len() {
		return mapper_uid_len;
	}

	/**
	 * checkValidation requires 0 to Common.getMaxSize(2).
	 */
	public void setMapper_uid_len(int mapper_uid_len) {
		this.mapper_uid_len = mapper_uid_len;
	}

	public String getMapper_uid_name() {
		return mapper_uid_name;
	}

	public void setMapper_uid_name(String mapper_uid_name) {
		this.mapper_uid_name = mapper_uid_name;
	}

	public int getMapper_uid_offset() {
		return mapper_uid_offset;
	}

	/**
	 * checkValidation checks only the upper bound Common.getMaxSize(4).
	 */
	public void setMapper_uid_offset(int mapper_uid_offset) {
		this.mapper_uid_offset = mapper_uid_offset;
	} 
	
}
