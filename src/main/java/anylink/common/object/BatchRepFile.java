package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

/**
 * A representative batch file rep_file of a group and the file code of one of its files. Records of 60
 * bytes; TmaxService.callBatchRepFile merges the records of one rep_file into one object, collecting their
 * file codes through addFile_code.
 */
public class BatchRepFile implements Serializable {

	/**
	 * Byte size of one record, in the field order of getBytes.
	 */
	public static final int LEN_BATREPFILE = 5 + 5 + 25 + 25; // 60

	String inst_code;
	String appl_code;
	String rep_file;
	String file_code;

	/**
	 * The file codes of all records merged into this one.
	 */
	Vector file_codes = new Vector();

	public BatchRepFile() {
	}

	public BatchRepFile(byte[] src) {
		if (src != null)
			setBytes(src);
	}

	public String toString() {
		return TestBed.toString(this);
	}

	/**
	 * Reads the fields in the order getBytes writes them. On short input the fields read before
	 * the failure are set and the error is only printed.
	 */
	public void setBytes(byte[] src) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(src));
			int length = 0;
			byte[] buf = new byte[1025];
			length = in.read(buf, 0, 5);
			setInst_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 5);
			setAppl_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 25);
			setRep_file(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 25);
			setFile_code(new String(buf, 0, length).trim());
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * LEN_BATREPFILE bytes; on failure the bytes written so far are returned.
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			out.write(Common.strToBytes(inst_code, 5, true));
			out.write(Common.strToBytes(appl_code, 5, true));
			out.write(Common.strToBytes(rep_file, 25, true));
			out.write(Common.strToBytes(file_code, 25, true));
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bout.toByteArray();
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

	public String getRep_file() {
		return rep_file;
	}

	public void setRep_file(String rep_file) {
		this.rep_file = rep_file;
	}

	public String getFile_code() {
		return file_code;
	}

	public void setFile_code(String file_code) {
		this.file_code = file_code;
	}

	public void addFile_code(String file_code) {
		file_codes.add(file_code);
	}

	public Vector getFile_codes() {
		return file_codes;
	}
}
