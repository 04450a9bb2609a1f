/*
 * Holds one batch status record and converts it to and from a fixed-width byte layout. setBytes
 * parses fields from a byte array in a set order and getBytes writes them in the same order and
 * widths, so the two must change together. Strings take fixed byte widths and are trimmed on read,
 * and ints take four bytes each. Static constants and label arrays describe the send/receive flag,
 * processing flag and start send type values, and isSndFlag and isRcvFlag sort a flag into the
 * sending or receiving group.
 */
package anylink.common.object;

import anylink.common.CommonMessages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class BatchStatus implements Serializable {

	public BatchStatus() {
	}

	/**
	 * A null array leaves every field at its default (null strings, zero ints); otherwise the
	 * fields come from setBytes.
	 */
	public BatchStatus(byte[] inst_status) {
		if(inst_status != null) {
			setBytes(inst_status);
		}
	}

	/**
	 * Reads fields strictly in layout order from one stream, so reordering or resizing one read
	 * shifts every later field. Any failure is printed and swallowed: fields set before it keep
	 * their new values and later ones keep whatever they held, so a truncated array gives a partly
	 * filled object rather than an exception.
	 */
	public void setBytes(byte[] inst_status)
	{
		try {
			// When fewer bytes remain than requested, read returns only what is left; at the end
			// it returns -1, which makes new String throw and ends parsing.
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(inst_status));
			
			int length = 0;
			// One scratch buffer serves every string field; 1025 bytes is more than the widest
			// read of 257, so each field fits.
			byte[] buf = new byte[1025];
			
			length = in.read(buf, 0, 5);
			// Bytes are decoded with the platform default charset, and trim drops characters at or
			// below space, zero bytes included, at both ends; a 5-byte field holding "AB   "
			// becomes "AB".
			setInst_code(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 5);
			setAppl_code(new String(buf, 0, length).trim());
			
			setSr_flag(in.readInt());
			
			length = in.read(buf, 0, 9);
			setStrt_date(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 10);
			setStrt_time(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 25);
			setFile_code(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 9);
			setEnd_date(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 10);
			setEnd_time(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 2);
			setExt_proc_flag(new String(buf, 0, length).trim());
			
			setExt_fin_no(in.readInt());
			setFail_code(in.readInt());
			setStrt_send_type(in.readInt());
			
			length = in.read(buf, 0, 257);
			setFile_name(new String(buf, 0, length).trim());
			
			setTot_file_no(in.readInt());
			
			// res_code is only present from ERD version 4.0.1 on
			if(CommonCache.getVersion().checkErd("4.0.1")) {
				// Only this trailing field depends on the version check, so every earlier field
				// sits at the same offset either way.
				length = in.read(buf, 0, 9);
				setRes_code(new String(buf, 0, length).trim());
			}
		}
		catch(Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Writes each string through Common.strToBytes at the width setBytes reads it and each int as
	 * four bytes; res_code is not part of the output.
	 */
	public byte[] getBytes()
	{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		// An exception from any write is printed, and the bytes written before it are still
		// returned, so a caller can receive a shorter record.
		try {
			out.write(Common.strToBytes(inst_code, 5, true));
			out.write(Common.strToBytes(appl_code, 5, true));
			out.writeInt(sr_flag);
			out.write(Common.strToBytes(strt_date, 9, true));
			out.write(Common.strToBytes(strt_time, 10, true));
			out.write(Common.strToBytes(file_code, 25, true));
			out.write(Common.strToBytes(end_date, 9, true));
			out.write(Common.strToBytes(end_time, 10, true));
			out.write(Common.strToBytes(ext_proc_flag, 2, true));
			out.writeInt(ext_fin_no);
			out.writeInt(fail_code);
			out.writeInt(strt_send_type);
			out.write(Common.strToBytes(file_name, 257, true));
			out.writeInt(tot_file_no);
		}
		catch(Throwable t) {
			t.printStackTrace();
		}
		finally {
			try {
				// Closing flushes the data stream into bout before toByteArray reads it; out is
				// assigned by new, so this check always passes.
				if(out != null) {out.close();}
			} catch(IOException e) {
				e.printStackTrace();
			} 
		}
		return bout.toByteArray();
	}

	String inst_code;			//전문종합번호
	String appl_code;			//업무구분코드
	String file_code;			//총괄관리번호
	int sr_flag;				//송수신구분
	String strt_date;			//수신(송신)일자
	String strt_time;			//수신(송신)시간
	String end_date;			//처리일자(응답일자)
	String end_time;			//처리시간(응답시간)
	String ext_proc_flag;		//업무처리구분
	int ext_fin_no;				//결과건수
	int fail_code;				//실패사유코드
	String file_name;			//송신파일명
	int strt_send_type;
	int tot_file_no;
	String res_code;

	
	/************************************************************************
	 *  flag
	 ***********************************************************************/
	//업무처리구분
	public static final String EXT_PROC_FLAG_PRE = "0";			//전처리
	public static final String EXT_PROC_FLAG_PROC = "1";		//처리문서,변환처리문서
	public static final String EXT_PROC_FLAG_DONE = "9";		//처리완료문서(응답문서)
	public static final String EXT_PROC_FLAG_X = "X";			//실패문서 
	public static final String EXT_PROC_FLAG_POST = "P";
	
	//송수신 구분
	public static final int BATCH_SR_FLAG_SND = 1;
	public static final int BATCH_SR_FLAG_RCV = 2;
	public static final int BATCH_SR_FLAG_FILELIST_SND = 3;
	public static final int BATCH_SR_FLAG_FILELIST_RCV = 4;
	public static final int BATCH_SR_FLAG_SND_CONT = 5;
	public static final int BATCH_SR_FLAG_RCV_CONT = 6;
	public static final int BATCH_SR_FLAG_REP_FILE_SND = 7;
	public static final int BATCH_SR_FLAG_REP_FILE_RCV = 8;

	public static final int BATCH_SR_FLAG_TEST = 10;
	public static final int BATCH_SR_FLAG_SND_STRT = 11;
	public static final int BATCH_SR_FLAG_SND_END = 12;
	public static final int BATCH_SR_FLAG_SND_RESTRT = 13;
	
	/**
	 * True only for the sending values 1, 3, 5 and 7; the test value 10, the start, end and
	 * restart values 11 to 13 and any unknown value return false.
	 */
	public static boolean isSndFlag(int sr_flag) {
		return sr_flag == BATCH_SR_FLAG_SND || sr_flag == BATCH_SR_FLAG_FILELIST_SND || sr_flag == BATCH_SR_FLAG_SND_CONT || sr_flag == BATCH_SR_FLAG_REP_FILE_SND;
	}
	/**
	 * True only for the receiving values 2, 4, 6 and 8; every other value, 0 included, returns
	 * false.
	 */
	public static boolean isRcvFlag(int sr_flag) {
		return sr_flag == BATCH_SR_FLAG_RCV || sr_flag == BATCH_SR_FLAG_FILELIST_RCV || sr_flag == BATCH_SR_FLAG_RCV_CONT || sr_flag == BATCH_SR_FLAG_REP_FILE_RCV;
	}

	/**
	 * Labels are looked up once when the class loads. Positions here are not flag values, because
	 * keys 3, 4 and 9 are skipped: index 3 holds the label for key 5.
	 */
	public static final String[] BATCH_SR_FLAGS_ALL = new String[] {
			CommonMessages.getString("batch.status.sr_flag.0"),
			CommonMessages.getString("batch.status.sr_flag.1"),
			CommonMessages.getString("batch.status.sr_flag.2"),
			CommonMessages.getString("batch.status.sr_flag.5"),
			CommonMessages.getString("batch.status.sr_flag.6"),
			CommonMessages.getString("batch.status.sr_flag.7"),
			CommonMessages.getString("batch.status.sr_flag.8"),
			CommonMessages.getString("batch.status.sr_flag.10"),
			CommonMessages.getString("batch.status.sr_flag.11"),
			CommonMessages.getString("batch.status.sr_flag.12"),
			CommonMessages.getString("batch.status.sr_flag.13"),
	};
	/**
	 * The same list without keys 7 and 8, so positions shift again from index 5 on, where the
	 * label for key 10 sits.
	 */
	public static final String[] BATCH_SR_FLAGS = new String[] {
			CommonMessages.getString("batch.status.sr_flag.0"),
			CommonMessages.getString("batch.status.sr_flag.1"),
			CommonMessages.getString("batch.status.sr_flag.2"),
			CommonMessages.getString("batch.status.sr_flag.5"),
			CommonMessages.getString("batch.status.sr_flag.6"),
			CommonMessages.getString("batch.status.sr_flag.10"),
			CommonMessages.getString("batch.status.sr_flag.11"),
			CommonMessages.getString("batch.status.sr_flag.12"),
			CommonMessages.getString("batch.status.sr_flag.13"),
	};
	public static final String[] BATCH_REP_FILE_SR_FLAGS = new String[] {
			CommonMessages.getString("batch.status.sr_flag.0"),
			CommonMessages.getString("batch.status.sr_flag.7"),
			CommonMessages.getString("batch.status.sr_flag.8"),
	};
	
	public static final int BATCH_STRT_SEND_TYPE_EXT = 1;
	public static final int BATCH_STRT_SEND_TYPE_INT = 2;
	public static final int BATCH_STRT_SEND_TYPE_EXT_FIN = 3;
	public static final int BATCH_STRT_SEND_TYPE_INT_FIN = 4;
	/**
	 * The empty entry at index 0 lets a BATCH_STRT_SEND_TYPE_* value from 1 to 4 index its label
	 * directly; BATCH_STRT_SEND_TYPE_INT (2) gives the send_type.2 text.
	 */
	public static final String[] BATCH_STRT_SEND_TYPES = new String[] {
			"",
			CommonMessages.getString("batch.status.send_type.1"),
			CommonMessages.getString("batch.status.send_type.2"),
			CommonMessages.getString("batch.status.send_type.3"),
			CommonMessages.getString("batch.status.send_type.4"),
	};
			
	
	public String getAppl_code() {
		return appl_code;
	}
	public void setAppl_code(String appl_code) {
		this.appl_code = appl_code;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public int getExt_fin_no() {
		return ext_fin_no;
	}
	public void setExt_fin_no(int ext_fin_no) {
		this.ext_fin_no = ext_fin_no;
	}
	public String getExt_proc_flag() {
		return ext_proc_flag;
	}
	public void setExt_proc_flag(String ext_proc_flag) {
		this.ext_proc_flag = ext_proc_flag;
	}
	public String getFile_code() {
		return file_code;
	}
	public void setFile_code(String file_code) {
		this.file_code = file_code;
	}
	public String getInst_code() {
		return inst_code;
	}
	public void setInst_code(String inst_code) {
		this.inst_code = inst_code;
	}
	public String getStrt_date() {
		return strt_date;
	}
	public void setStrt_date(String strt_date) {
		this.strt_date = strt_date;
	}
	public String getStrt_time() {
		return strt_time;
	}
	public void setStrt_time(String strt_time) {
		this.strt_time = strt_time;
	}

	public int getFail_code() {
		return fail_code;
	}

	public void setFail_code(int fail_code) {
		this.fail_code = fail_code;
	}

	public int getSr_flag() {
		return sr_flag;
	}

	public void setSr_flag(int sr_flag) {
		this.sr_flag = sr_flag;
	}

	public int getStrt_send_type() {
		return strt_send_type;
	}

	public void setStrt_send_type(int strt_send_type) {
		this.strt_send_type = strt_send_type;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public int getTot_file_no() {
		return tot_file_no;
	}

	public void setTot_file_no(int tot_file_no) {
		this.tot_file_no = tot_file_no;
	}
	public String getRes_code() {
		return res_code;
	}
	public void setRes_code(String res_code) {
		this.res_code = res_code;
	}
}
