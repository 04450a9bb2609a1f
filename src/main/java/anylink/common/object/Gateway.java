/*
 * Holds one gateway's configuration and converts it to and from a fixed-width byte record.
 * getBytes writes each string into a fixed width and each int as four big-endian bytes, and
 * setBytes reads the same fields back in the same order, so any new field must be added at the
 * same position in both methods and in LEN_GW. The lines vector and status are not in the record:
 * they survive only in the Java object. The label arrays are filled from CommonMessages when the
 * class loads and are indexed by the numeric code they describe.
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
 * register gateway
 * gateway에 대한 공통정보를 나타낸다.
 */
public class Gateway extends MonitoringObject implements Serializable {

	/**
	 * Record length in bytes. The terms add up to the same total as the widths getBytes writes,
	 * though some are grouped differently: 8 is gw_type plus ext_type, 4 + 4 is key_offset and
	 * key_len, 28 is the seven ints from protocol_type to handler_num, 771 is three 257-byte file
	 * paths, and the trailing 1 plus 256 together make the 257-byte user_class field.
	 */
	public static final int LEN_GW		= Common.LEN_SERVER_NAME + 1			//  gwname 컬럼
										+ 4 				//  sta_type 컬럼
										+ 32 + 1		//  nodename 컬럼
										+ Common.LEN_SERVICE_NAME + 1		//  svcname 컬럼
										+ 8
										+ 5 + 5			// 기관, 업무 코드 5,5
										+ 28
										+ 4 + 4
										+ 771			// ca_file, cert_file, prik_file
										+ 65			// cert_pwd
										+ 257			// dh_path
										+ 4				// key_change_flag (SSL 관련 정보)
										+ 4				// verify_level (SSL 관련 정보)
										+ 1
										+ Common.LEN_SERVICE_NAME + 1
										+ 4
										+ 256
										;

	/* protocol_type의 항목 필드 */
	public static final int PROTOCOL_TYPE_TCPIP	= 1;
	public static final int PROTOCOL_TYPE_X25	= 2;
	public static final int PROTOCOL_TYPE_HTTP	= 3;
	public static final int PROTOCOL_TYPE_SNA	= 4;
	public static final int PROTOCOL_TYPE_SERIAL	= 5;
	public static final int PROTOCOL_TYPE_EMAIL	= 6;
	public static final int PROTOCOL_TYPE_TCPIP_WITH_DNS	= 7;
	public static final int PROTOCOL_TYPE_SSL	= 8;
	public static final int PROTOCOL_TYPE_TCPIP_WITH_IMS_CON	= 9;
	public static final int PROTOCOL_TCPIP_CICS_CON	= 10;
	public static final int PROTOCOL_TYPE_MQ_SERIES	= 11;
	/**
	 * Indexed directly by a PROTOCOL_TYPE_ value, so index 0 is an empty placeholder. For example,
	 * PROTOCOL_TYPES[PROTOCOL_TYPE_SSL] is PROTOCOL_TYPES[8], the text for key gw.protocol_type.8.
	 */
	public static final String[] PROTOCOL_TYPES	={
		"",
		CommonMessages.getString("gw.protocol_type.1"),
		CommonMessages.getString("gw.protocol_type.2"),
		CommonMessages.getString("gw.protocol_type.3"),
		CommonMessages.getString("gw.protocol_type.4"),
		CommonMessages.getString("gw.protocol_type.5"),
		CommonMessages.getString("gw.protocol_type.6"),
		CommonMessages.getString("gw.protocol_type.7"),
		CommonMessages.getString("gw.protocol_type.8"),
		CommonMessages.getString("gw.protocol_type.9"),
		CommonMessages.getString("gw.protocol_type.10"),
		CommonMessages.getString("gw.protocol_type.11")
	};
	/* COMM_HEADER_TYPE 비트 필드 */
	public static final int COMM_HEADER_TYPE_COMM	= 1;
	public static final int COMM_HEADER_TYPE_DATACOMMON	= 2;
	/**
	 * Indexed by a COMM_HEADER_TYPE_ value, with an empty entry at 0 so that values 1 and 2 map to
	 * their message keys.
	 */
	public static final String[] COMM_HEADER_TYPES	={
		"",
		CommonMessages.getString("gw.comm_header_type.1"),
		CommonMessages.getString("gw.comm_header_type.2")
	};
	String gwname;
	int sta_type;
	String nodename;
	String svcname;
	int gw_type;
	int ext_type;
	String inst_code;
	String appl_code;
	int key_offset;
	int key_len;
	int protocol_type; 	// PROTOCOL_TYPE_XXX 참조
	int comm_head_size;
	int comm_head_type; // COMM_HEADER_TYPE_XXX 참조
	int msg_len_type; 	// 1~3을 가진다 (COMM, 고정길이, END Bytes)
	int msg_len;
	int err_proc_flag; 	// ERR_PROC_FLAG_XXX 참조
	int handler_num;
	String ca_file; 	// SSL 인증서 관련 필드
	String cert_file; 	// SSL 인증서 관련 필드
	String prik_file; 	// SSL 인증서 관련 필드
	String cert_pwd; 	// SSL 인증서 관련 필드
	String dh_path; 	// SSL 인증서 관련 필드
	int key_change_flag; // SSL 인증서 관련 필드
	int verify_level; 	// SSL 인증서 관련 필드
	String bkup_svcname;
	int bcd_flag;
	/**
	 * Not read or written by setBytes or getBytes; it is set only through setLines.
	 */
	Vector lines; 		// line table list
	/**
	 * Also outside the byte record, so a Gateway rebuilt from bytes keeps the int default 0.
	 */
	int status;
	String user_class;

	/* MSG_LEN_TYPE 비트 필드 */
	public static final int MSG_LEN_TYPE_COMM	= 1;
	public static final int MSG_LEN_TYPE_FIXED	= 2;
	public static final int MSG_LEN_TYPE_END	= 3;
	/**
	 * Indexed by msg_len_type (1 to 3), with index 0 left empty.
	 */
	public static final String[] MSG_LEN_TYPES	={
		"",
		CommonMessages.getString("gw.msg_len_type.1"),
		CommonMessages.getString("gw.msg_len_type.2"),
		CommonMessages.getString("gw.msg_len_type.3")
	};
	/* ERR_PROC_FLAG 비트 필드 */
	public static final int ERR_PROC_FLAG_NONE			= 0;
	public static final int ERR_PROC_FLAG_TEST_MSG		= 1;
	public static final int ERR_PROC_FLAG_HEALTH_DATA	= 2;
	public static final int ERR_PROC_FLAG_NEW_SESSION	= 3;
	public static final int ERR_PROC_FLAG_SESSION_TIMEOUT	= 4;
	public static final int ERR_PROC_FLAG_SNMP_TRAP	= 5;
	public static final int ERR_PROC_FLAG_NEW_SESSION_AND_SESSION_TIMEOUT	= 6;
	public static final int ERR_PROC_FLAG_SESSION_CHECK_MSG	= 7;
	public static final int ERR_PROC_FLAG_SESSION_REQ_RES	= 8;
	public static final int ERR_PROC_FLAG_BLOCK_RECOVERY		= 9;
	public static final int ERR_PROC_FLAG_SESSION_TIMEOUT_AFTER_MIDNIGHT	= 10;
	/**
	 * Indexed by err_proc_flag. Index 0, ERR_PROC_FLAG_NONE, maps to an empty string, and the
	 * array runs to index 11.
	 */
	public static final String[] ERR_PROC_FLAGS	={
		"",
		CommonMessages.getString("gw.err_proc_flag.1"),
		CommonMessages.getString("gw.err_proc_flag.2"),
		CommonMessages.getString("gw.err_proc_flag.3"),
		CommonMessages.getString("gw.err_proc_flag.4"),
		CommonMessages.getString("gw.err_proc_flag.5"),
		CommonMessages.getString("gw.err_proc_flag.6"),
		CommonMessages.getString("gw.err_proc_flag.7"),
		CommonMessages.getString("gw.err_proc_flag.8"),
		CommonMessages.getString("gw.err_proc_flag.9"),
		CommonMessages.getString("gw.err_proc_flag.10"),
		CommonMessages.getString("gw.err_proc_flag.11")
	};

	/* key change flag */
	public static final int KEY_CHANGE_FLAG_NO		= 0;
	public static final int KEY_CHANGE_FLAG_YES	= 1;

	/**
	 * Unlike the other label arrays, this one starts at index 0, so verify_level values 0 to 2
	 * each have a label.
	 */
	public static final String[] VERIFY_LEVELS	={
		CommonMessages.getString("gw.verify_level.0"),
		CommonMessages.getString("gw.verify_level.1"),
		CommonMessages.getString("gw.verify_level.2")};

	/**
	 * default 생성자
	 */
	public Gateway() {
	}

	/**
	 * 파라메터로 주어진 bytes의 정보를 읽어들인다.
	 * @param src bytes정보
	 */
	public Gateway(byte[] src) {
		// With null input no field is read, and the object keeps Java defaults: null strings and
		// zero ints.
		if (src != null)
			setBytes(src);
	}

	/**
	 * 파라메터로 주어진 bytes의 정보를 읽어들인다.
	 * @param src 전송될 bytes 정보
	 */
	public void setBytes(byte[] src) {
		try {
			// Reading past the end has two outcomes. in.read returns -1, which makes the String
			// constructor throw. readInt throws EOFException. Either way the catch below ends
			// parsing, and fields already set keep their new values.
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(src));
			int length = 0;
			byte[] buf = new byte[1024+1];

			// Strings are decoded with the platform default charset, and trim strips trailing
			// spaces and NUL padding. A shorter read is accepted as is, so the next field starts
			// wherever this one stopped.
			length = in.read(buf, 0, Common.LEN_SERVER_NAME+1);
			setGwname(new String(buf, 0, length).trim());
			// sta_type sits between gwname and nodename in the record. Its position here must
			// match the writeInt in getBytes, or every later field shifts by four bytes.
			setSta_type(in.readInt());
			
			length = in.read(buf, 0, 32+1);
			setNodename(new String(buf, 0, length).trim());

			length = in.read(buf, 0, Common.LEN_SERVICE_NAME+1);
			setSvcname(new String(buf, 0, length).trim());

			setGw_type(in.readInt());
			setExt_type(in.readInt());

			// The two codes are exactly 5 bytes each, with no extra terminator byte, unlike the
			// name fields, which use length + 1.
			length = in.read(buf, 0, 5);
			setInst_code(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 5);
			setAppl_code(new String(buf, 0, length).trim());

			// The ints are read in the record's order: key_offset and key_len, then the seven
			// protocol and message settings.
			setKey_offset(in.readInt());
			setKey_len(in.readInt());
			
			setProtocol_type(in.readInt());
			setComm_head_size(in.readInt());
			setComm_head_type(in.readInt());
			setMsg_len_type(in.readInt());
			setMsg_len(in.readInt());
			setErr_proc_flag(in.readInt());
			setHandler_num(in.readInt());

			// Each of the three certificate paths and dh_path uses a 257-byte slot. These slots
			// make up the 771 and 257 terms of LEN_GW.
			length = in.read(buf, 0, 256+1);
			setCa_file(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 256+1);
			setCert_file(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 256+1);
			setPrik_file(new String(buf, 0, length).trim());
			// cert_pwd is the only SSL string with a 65-byte slot.
			length = in.read(buf, 0, 64+1);
			setCert_pwd(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 256+1);
			setDh_path(new String(buf, 0, length).trim());
			
			setKey_change_flag(in.readInt());
			setVerify_level(in.readInt());
			// bkup_svcname uses the same width as svcname, and bcd_flag and user_class follow it
			// to finish the record.
			length = in.read(buf, 0, Common.LEN_SERVICE_NAME+1);
			setBkup_svcname(new String(buf, 0, length).trim());
			setBcd_flag(in.readInt());
			length = in.read(buf, 0, 256+1);
			setUser_class(new String(buf, 0, length).trim());

		} catch (Throwable t) {
			// Failures are only printed: no flag or exception tells the caller that the object is
			// partly filled.
			t.printStackTrace();
		}
	}

	/**
	 * 해당 객체의 정보를 bytes배열로 만들어 반환한다.
	 * @return 객체 정보가 담긴 bytes배열
	 */
	public byte[] getBytes() {
		// The DataOutputStream writes into bout. Closing it later does not clear bout, so
		// toByteArray still returns everything written.
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);

		try {
			// Each strToBytes call asks for the same width that setBytes reads for that field. The
			// true flag is passed for every string field.
			out.write(Common.strToBytes(gwname, Common.LEN_SERVER_NAME+1, true));
			// writeInt emits exactly four big-endian bytes, which setBytes' readInt decodes in the
			// same order.
			out.writeInt(sta_type);
			out.write(Common.strToBytes(nodename, 32+1, true));
			out.write(Common.strToBytes(svcname, Common.LEN_SERVICE_NAME+1, true));
			out.writeInt(gw_type);
			out.writeInt(ext_type);
			// Five bytes each, matching the two 5-byte reads in setBytes.
			out.write(Common.strToBytes(inst_code, 5, true));
			out.write(Common.strToBytes(appl_code, 5, true));
			out.writeInt(key_offset);
			out.writeInt(key_len);
			out.writeInt(protocol_type);
			out.writeInt(comm_head_size);
			out.writeInt(comm_head_type);
			out.writeInt(msg_len_type);
			out.writeInt(msg_len);
			out.writeInt(err_proc_flag);
			out.writeInt(handler_num);
			// Three 257-byte path slots and one 65-byte password slot, in the order setBytes reads
			// them.
			out.write(Common.strToBytes(ca_file, 256+1, true));
			out.write(Common.strToBytes(cert_file, 256+1, true));
			out.write(Common.strToBytes(prik_file, 256+1, true));
			out.write(Common.strToBytes(cert_pwd, 64+1, true));
			out.write(Common.strToBytes(dh_path, 256+1, true));
			out.writeInt(key_change_flag);
			out.writeInt(verify_level);
			out.write(Common.strToBytes(bkup_svcname, Common.LEN_SERVICE_NAME+1, true));
			out.writeInt(bcd_flag);
			out.write(Common.strToBytes(user_class, 256+1, true));
			
		} catch(Throwable t) {
			// When a write fails, the method still returns whatever was written before the
			// failure, so the result can be shorter than LEN_GW.
			t.printStackTrace();
		} finally {
			try{
				if(out != null)
					out.close();
			} catch(IOException e) {
				e.printStackTrace();
			}
		}

		// Returns the assembled record. lines and status are never written into it.
		return bout.toByteArray();
	}


	
	
	/**
	 * @return gwname
	 */
	public String getGwname() {
		return gwname;
	}
	/**
	 * @param gwname 설정할 gwname
	 */
	public void setGwname(String gwname) {
		this.gwname = gwname;
	}
	/**
	 * @return sta_type
	 */
	public int getSta_type() {
		return sta_type;
	}
	/**
	 * @param sta_type 설정할 sta_type
	 */
	public void setSta_type(int sta_type) {
		this.sta_type = sta_type;
	}
	/**
	 * @return nodename
	 */
	public String getNodename() {
		return nodename;
	}
	public void setNodename(String nodename) {
		this.nodename = nodename;
	}

	/**
	 * @return svcname
	 */
	public String getSvcname() {
		return svcname;
	}
	/**
	 * @param svcname 설정할 svcname
	 */
	public void setSvcname(String svcname) {
		this.svcname = svcname;
	}
	/**
	 * @return gw_type
	 */
	public int getGw_type() {
		return gw_type;
	}
	/**
	 * @param gw_type 설정할 gw_type
	 */
	public void setGw_type(int gw_type) {
		this.gw_type = gw_type;
	}
	/**
	 * @return ext_type
	 */
	public int getExt_type() {
		return ext_type;
	}
	/**
	 * @param ext_type 설정할 ext_type
	 */
	public void setExt_type(int ext_type) {
		this.ext_type = ext_type;
	}
	/**
	 * @return inst_code
	 */
	public String getInst_code() {
		return inst_code;
	}
	public void setInst_code(String inst_code) {
		this.inst_code = inst_code;
	}
	/**
	 * @return appl_code
	 */
	public String getAppl_code() {
		return appl_code;
	}
	public void setAppl_code(String appl_code) {
		this.appl_code = appl_code;
	}

	/**
	 * @return key_offset
	 */
	public int getKey_offset() {
		return key_offset;
	}
	/**
	 * @param key_offset 설정할 key_offset
	 */
	public void setKey_offset(int key_offset) {
		this.key_offset = key_offset;
	}
	/**
	 * @return key_len
	 */
	public int getKey_len() {
		return key_len;
	}
	/**
	 * @param key_len 설정할 key_len
	 */
	public void setKey_len(int key_len) {
		this.key_len = key_len;
	}
	/**
	 * @return protocol_type
	 */
	public int getProtocol_type() {
		return protocol_type;
	}
	/**
	 * @param protocol_type 설정할 protocol_type
	 */
	public void setProtocol_type(int protocol_type) {
		this.protocol_type = protocol_type;
	}
	/**
	 * @return comm_head_size
	 */
	public int getComm_head_size() {
		return comm_head_size;
	}
	/**
	 * @param comm_head_size 설정할 comm_head_size
	 */
	public void setComm_head_size(int comm_head_size) {
		this.comm_head_size = comm_head_size;
	}
	/**
	 * @return comm_head_type
	 */
	public int getComm_head_type() {
		return comm_head_type;
	}
	/**
	 * @param comm_head_type 설정할 comm_head_type
	 */
	public void setComm_head_type(int comm_head_type) {
		this.comm_head_type = comm_head_type;
	}
	/**
	 * @return msg_len_type
	 */
	public int getMsg_len_type() {
		return msg_len_type;
	}
	/**
	 * @param msg_len_type 설정할 msg_len_type
	 */
	public void setMsg_len_type(int msg_len_type) {
		this.msg_len_type = msg_len_type;
	}
	/**
	 * @return msg_len
	 */
	public int getMsg_len() {
		return msg_len;
	}
	/**
	 * @param msg_len 설정할 msg_len
	 */
	public void setMsg_len(int msg_len) {
		this.msg_len = msg_len;
	}
	/**
	 * @return err_proc_flag
	 */
	public int getErr_proc_flag() {
		return err_proc_flag;
	}
	/**
	 * @param err_proc_flag 설정할 err_proc_flag
	 */
	public void setErr_proc_flag(int err_proc_flag) {
		this.err_proc_flag = err_proc_flag;
	}
	/**
	 * @return ca_file
	 */
	public String getCa_file() {
		return ca_file;
	}
	/**
	 * @param ca_file 설정할 ca_file
	 */
	public void setCa_file(String ca_file) {
		this.ca_file = ca_file;
	}
	/**
	 * @return cert_file
	 */
	public String getCert_file() {
		return cert_file;
	}
	/**
	 * @param cert_file 설정할 cert_file
	 */
	public void setCert_file(String cert_file) {
		this.cert_file = cert_file;
	}
	/**
	 * @return cert_pwd
	 */
	public String getCert_pwd() {
		return cert_pwd;
	}
	/**
	 * @param cert_pwd 설정할 cert_pwd
	 */
	public void setCert_pwd(String cert_pwd) {
		this.cert_pwd = cert_pwd;
	}
	/**
	 * @return dh_path
	 */
	public String getDh_path() {
		return dh_path;
	}
	/**
	 * @param dh_path 설정할 dh_path
	 */
	public void setDh_path(String dh_path) {
		this.dh_path = dh_path;
	}
	/**
	 * @return handler_num
	 */
	public int getHandler_num() {
		return handler_num;
	}
	/**
	 * @param handler_num 설정할 handler_num
	 */
	public void setHandler_num(int handler_num) {
		this.handler_num = handler_num;
	}
	public int getKey_change_flag() {
		return key_change_flag;
	}
	public void setKey_change_flag(int key_change_flag) {
		this.key_change_flag = key_change_flag;
	}
	public String getPrik_file() {
		return prik_file;
	}
	public void setPrik_file(String prik_file) {
		this.prik_file = prik_file;
	}
	public int getVerify_level() {
		return verify_level;
	}
	public void setVerify_level(int verify_level) {
		this.verify_level = verify_level;
	}
	public String getBkup_svcname() {
		return bkup_svcname;
	}
	public void setBkup_svcname(String bkup_svcname) {
		this.bkup_svcname = bkup_svcname;
	}
	public void setBcd_flag(int bcd_flag) {
		this.bcd_flag = bcd_flag;
	}
	public int getBcd_flag() {
		return bcd_flag;
	}
	public String getUser_class() {
		return user_class;
	}
	public void setUser_class(String user_class) {
		this.user_class = user_class;
	}
	/**
	 * Returns the stored Vector reference itself, so changes made through it affect this Gateway.
	 */
	public Vector getLines() {
		return lines;
	}
	public void setLines(Vector lines) {
		this.lines = lines;
	}
	
	/**
	 * status is held only in memory and is not part of the byte record.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return this.status;
	}


	/**
	 * Key does not override equals or hashCode, so two Key objects with equal names are still
	 * unequal in hash-based collections.
	 */
	public static class Key {
		public String node_name;
		public String gw_name;
		public String inst_code;
		public String appl_code;

		/**
		 * Only the node and gateway names are set here. inst_code and appl_code stay null until
		 * assigned directly.
		 */
		public Key(String node_name, String gw_name) {
			this.node_name = node_name;
			this.gw_name = gw_name;
		}
	}

}
