/*
 * Holds the fixed-size header that precedes an AnyLink message body, and converts it to and from
 * bytes. setBytes parses seven big-endian ints and then seven fixed-width text fields. getBytes
 * writes the same layout in the same order, so the two methods must change together. The static
 * addAnyLinkHeader and removeAnyLinkHeader put a header in front of a body, or split the first
 * PREPARED_SIZE bytes back off into a ServiceAnyLinkHeader. loggingCheck and the error object are
 * kept in memory only and are never serialized.
 */
package anylink.common.object;

import anylink.common.exception.AnyLinkException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class AnyLinkHeader {

	public static final int ALINK_MAGIC_NUMBER = 5555;
	/**
	 * This size matches the serialized layout: 7 ints × 4 = 28 bytes plus text widths
	 * 4+4+8+32+10+28+6 = 92, for 120 in all. removeAnyLinkHeader and ApplFlowResList.setBytes
	 * split on this value instead of parsing a length.
	 */
	public static final int PREPARED_SIZE = 120; //AnyLinkHeader 를 미리 준비해 놓고 싶을 때 사용하는 length
	
	public static final int ALINK_ALH_NORETURN = 8;
	public static final int ALINK_NOREPLY = 4;
	
	/**
	 * Each INTERNAL code is its EXTERNAL counterpart plus 10, for example EXTERNAL_RES_ERROR 3 and
	 * INTERNAL_RES_ERROR 13.
	 */
	public static final int EXTERNAL_REQ = 1;
	public static final int EXTERNAL_RES_SUCCESS = 2;
	public static final int EXTERNAL_RES_ERROR = 3;
	public static final int EXTERNAL_REQ_FORMAT_ERROR = 4;
	public static final int EXTERNAL_RES_FORMAT_ERROR = 5;
	
	
	public static final int INTERNAL_REQ = 11;
	public static final int INTERNAL_RES_SUCCESS = 12;
	public static final int INTERNAL_RES_ERROR = 13;
	public static final int INTERNAL_REQ_FORMAT_ERROR = 14;
	public static final int INTERNAL_RES_FORMAT_ERROR = 15;
	
	
	/**
	 * There is one HTTP header name for each of the fourteen serialized fields, plus a separate
	 * HTTP-URL key; nothing in this class reads them.
	 */
	public static final String HTTP_GW_AL_HEADER_APPLCODE = "X-ANYLINK-3.0-APPLCODE";
	public static final String HTTP_GW_AL_HEADER_ETC = "X-ANYLINK-3.0-ETC";
	public static final String HTTP_GW_AL_HEADER_ETC2 = "X-ANYLINK-3.0-ETC2";
	public static final String HTTP_GW_AL_HEADER_FLAG = "X-ANYLINK-3.0-FLAG";
	public static final String HTTP_GW_AL_HEADER_INSTCODE = "X-ANYLINK-3.0-INSTCODE";
	public static final String HTTP_GW_AL_HEADER_LOGID = "X-ANYLINK-3.0-LOGID";
	public static final String HTTP_GW_AL_HEADER_MAGIC = "X-ANYLINK-3.0-MAGIC";
	public static final String HTTP_GW_AL_HEADER_MSGUID = "X-ANYLINK-3.0-MSGUID";
	public static final String HTTP_GW_AL_HEADER_MSGTYPE = "X-ANYLINK-3.0-MSGTYPE";
	public static final String HTTP_GW_AL_HEADER_REQTYPE = "X-ANYLINK-3.0-REQTYPE";
	public static final String HTTP_GW_AL_HEADER_RESVD = "X-ANYLINK-3.0-RESVD";
	public static final String HTTP_GW_AL_HEADER_SEQNO = "X-ANYLINK-3.0-SEQNO";
	public static final String HTTP_GW_AL_HEADER_KINDCODE = "X-ANYLINK-3.0-KINDCODE";
	public static final String HTTP_GW_AL_HEADER_TXCODE = "X-ANYLINK-3.0-TXCODE";
	public static final String HTTP_GW_HTTP_URL = "HTTP-URL";
	
	// AnyLink Field
	int magic;
	int seqno;
	int reqtype;
	int msgtype;
	int flags;
	int etc;
	int etc2;
	String inst_code;
	String appl_code;
	String kind_code;
	String tx_code;
	String msg_uid;
	String log_id;
	/**
	 * Per-log-point flags kept only in memory; an absent key means not yet logged, and nothing
	 * here stores false.
	 */
	HashMap<Integer, Boolean> loggingCheck = new HashMap<Integer, Boolean>();
	String resvd;
	AnyLinkException ale; // 오류 정보
	

	public AnyLinkHeader() {
		magic = ALINK_MAGIC_NUMBER;
	}
	
	/**
	 * With null input no field is set, so magic stays 0 instead of the ALINK_MAGIC_NUMBER that the
	 * no-argument constructor stamps.
	 */
	public AnyLinkHeader(byte[] src) {
		if (src != null)
			setBytes(src);
	}

	
	/**
	 * Reads fields in the order getBytes writes them. Each text field passes through the shared
	 * 32-byte buffer, sized for tx_code, the widest field, and is trimmed so padding is dropped.
	 * An exception is printed and swallowed, leaving the fields parsed before it set and later
	 * ones unchanged.
	 */
	public void setBytes(byte[] src) {
		
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(src));
			
			int length = 0;
			byte[] buf = new byte[32];
			
			setMagic(in.readInt());
			setSeqno (in.readInt());
			setReqtype (in.readInt());
			setMsgtype (in.readInt());
			setFlags(in.readInt());
			setEtc(in.readInt());
			setEtc2(in.readInt());
			length = in.read(buf, 0, 4);
			

			// 고정 길이 필드 값의 앞뒤 공백 제거
			setInst_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 4);
			setAppl_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 8);
			setKind_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 32);
			setTx_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 10);
			setMsg_uid(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 28);
			setLog_id(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 6);
			setResvd(new String(buf, 0, length).trim());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public byte[] getBytes() {
		return getBytes(getReqtype());
	}

	/**
	 * Writes the given reqType in place of the stored one without changing the field, so the same
	 * header can go out under another request type. Text fields use the widths setBytes reads. On
	 * a write error the trace is printed and the bytes written so far are returned.
	 */
	public byte[] getBytes(int reqType) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			out.writeInt(magic);
			out.writeInt(seqno);
			out.writeInt(reqType);
			out.writeInt(msgtype);
			out.writeInt(flags);
			out.writeInt(etc);
			out.writeInt(etc2);

			out.write(Common.strToBytes(inst_code, 4));
			out.write(Common.strToBytes(appl_code, 4));
			out.write(Common.strToBytes(kind_code, 8));
			out.write(Common.strToBytes(tx_code, 32));
			out.write(Common.strToBytes(msg_uid, 10));
			out.write(Common.strToBytes(log_id, 28));
			out.write(Common.strToBytes(resvd, 6));
		}
		catch (Throwable t) {
            t.printStackTrace();
		}
        finally {
            try {
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
		
		return bout.toByteArray();
	}
	
	/**
	 * Serializes the whole header on every call just to measure it.
	 */
	public int getSize() {
		int length = 0;
		
		length = getBytes().length;
		
		return length;
	}
	
	public int getMagic() {
		return magic;
	}

	public void setMagic(int magic) {
		this.magic = magic;
	}

	public int getSeqno() {
		return seqno;
	}

	public void setSeqno(int seqno) {
		this.seqno = seqno;
	}

	public int getReqtype() {
		return reqtype;
	}

	public void setReqtype(int reqtype) {
		this.reqtype = reqtype;
	}

	public int getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(int msgtype) {
		this.msgtype = msgtype;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public int getEtc() {
		return etc;
	}
	
	public void setEtc(int etc) {
		this.etc = etc;
	}

	public int getEtc2() {
		return etc2;
	}
	
	public void setEtc2(int etc2) {
		this.etc2 = etc2;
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

	public String getTx_code() {
		return tx_code;
	}

	public void setTx_code(String tx_code) {
		this.tx_code = tx_code;
	}

	public String getMsg_uid() {
		return msg_uid;
	}

	// msg_uid의 0~2 자리: 헤더 필드 수
	public int getHeaderMsgFldCount() {
		// All four msg_uid decoders need at least 10 characters or return 0, and they parse their
		// digit group as decimal. msg_uid "0120050003" gives header count 12, body count 5, error
		// type 0 and error index 3. A non-digit in a group throws NumberFormatException.
		if ((msg_uid!=null) && (msg_uid.length()>=10))
			return Integer.parseInt(msg_uid.substring(0, 3));
		else
			return 0;
	}

	// msg_uid의 3~5 자리: 바디 필드 수
	public int getBodyMsgFldCount() {
		if ((msg_uid!=null) && (msg_uid.length()>=10))
			return Integer.parseInt(msg_uid.substring(3, 6));
		else
			return 0;
	}

	// msg_uid의 6 자리: 포맷 오류 유형
	public int getFormatErrorType() {
		if ((msg_uid!=null) && (msg_uid.length()>=10))
			return Integer.parseInt(msg_uid.substring(6, 7));
		else
			return 0;
	}

	// msg_uid의 7~9 자리: 오류 인덱스
	public int getErrorIndex() {
		if ((msg_uid!=null) && (msg_uid.length()>=10))
			return Integer.parseInt(msg_uid.substring(7, 10));
		else
			return 0;
	}

	public void setMsg_uid(String msg_uid) {
		this.msg_uid = msg_uid;
	}

	public String getLog_id() {
		return log_id;
	}
	
	public void setLog_id(String log_id) {
		this.log_id = log_id;
	}

	public String getResvd() {
		return resvd;
	}
	
	public void setResvd(String resvd) {
		this.resvd = resvd;
	}
	
	public AnyLinkException getError() {
		return ale;
	}

	public void setError(AnyLinkException ale) {
		this.ale = ale;
	}

	
	/**
	 * Returns a new array of the header bytes followed by body; body must be non-null.
	 */
	public static byte[] addAnyLinkHeader(AnyLinkHeader alh, byte[] body) {
		byte[] alHeader;
		byte[] anylinkDocument;

		alHeader = alh.getBytes();
		anylinkDocument  = new byte[alHeader.length + body.length];
		
		System.arraycopy(alHeader, 0, anylinkDocument, 0, alHeader.length);
		System.arraycopy(body, 0, anylinkDocument, alHeader.length, body.length);
		
		return anylinkDocument;
	}

	/**
	 * Input shorter than 120 bytes makes the body array size negative and throws. Otherwise the
	 * first 120 bytes are parsed into a new header and the rest are copied into document.
	 */
	public static ServiceAnyLinkHeader removeAnyLinkHeader(byte[] anylinkDocument) {
		byte[] alHeader = new byte[AnyLinkHeader.PREPARED_SIZE];
		byte[] document = new byte[anylinkDocument.length - AnyLinkHeader.PREPARED_SIZE];
		
		System.arraycopy(anylinkDocument, 0, alHeader, 0, alHeader.length);
		System.arraycopy(anylinkDocument, alHeader.length, document, 0, document.length);
		
		ServiceAnyLinkHeader salh = new ServiceAnyLinkHeader();
		salh.document = document;
		salh.alh = new AnyLinkHeader(alHeader);
		
		return salh;
	}

	
	@Override
	public String toString() {
		
		// Text fields are bracketed so padding and null stay visible; log_id is printed under the
		// label log_uid.
		StringBuffer sb = new StringBuffer();
		sb.append("\n");
		sb.append("* AnyLinkHeader ***************\n");
		
		sb.append("* magic:"+magic+"\n");
		sb.append("* seqno:"+seqno+"\n");
		sb.append("* reqtype:"+reqtype+"\n");
		sb.append("* msgtype:"+msgtype+"\n");
		sb.append("* flags:"+flags+"\n");
		sb.append("* etc:"+etc+"\n");
		sb.append("* etc2:"+etc2+"\n");
		sb.append("* inst_code:["+inst_code+"]\n");
		sb.append("* appl_code:["+appl_code+"]\n");
		sb.append("* kind_code:["+kind_code+"]\n");
		sb.append("* tx_code:["+tx_code+"]\n");
		sb.append("* msg_uid:["+msg_uid+"]\n");
		sb.append("* log_uid:["+log_id+"]\n");
		sb.append("* resvd:["+resvd+"]\n");

		return sb.toString();
	}

	
	
	public static class ServiceAnyLinkHeader {
		public AnyLinkHeader alh;
		public byte[] document;
	}

	// log_point 별로 이미 로깅했는지 기록 (이중 로깅 방지)
	public void setAlreadyLogging(int log_point) {
		loggingCheck.put(log_point, true);
	}
	
	/**
	 * Returns false for a log point never marked, so a missing entry is not unboxed.
	 */
	public boolean getAlreadyLogging(int log_point) {
		if (loggingCheck.get(log_point) == null)
			return false;
		else
			return loggingCheck.get(log_point);
		
	}
}
