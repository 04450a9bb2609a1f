package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * Maps a kind code of an application to its representative kind code, keyed appl_code:kind_code.
 * Records of 31 bytes (TmaxService.callKindMap, engine DeployReflect); the engine also builds one per code
 * of a deployed Kind with kind_type 1.
 */
public class KindMap implements CacheObject, Serializable {

	/**
	 * Byte size of one record, in the field order of getBytes.
	 */
	public static final int LEN_KINDMAP = 5 + 9 + 9 + 4 + 4; // 31

	String appl_code;
	String kind_code;
	String rep_kind_code;
	int kind_type;

	/**
	 * The last 4 bytes of the record, which no caller reads. They are kept as read, so
	 * getBytes gives back the record this object was read from.
	 */
	byte[] rest = new byte[4];

	public long age;

	public KindMap() {
	}

	public KindMap(byte[] src) {
		if (src != null)
			setBytes(src);
	}

	public KindMap(String appl_code, String kind_code, String rep_kind_code, int kind_type) {
		this.appl_code = appl_code;
		this.kind_code = kind_code;
		this.rep_kind_code = rep_kind_code;
		this.kind_type = kind_type;
	}

	public long getAge() {
		return age;
	}

	public void setAge(long age) {
		this.age = age;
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
			setAppl_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 9);
			setKind_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 9);
			setRep_kind_code(new String(buf, 0, length).trim());
			setKind_type(in.readInt());
			in.read(rest);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * LEN_KINDMAP bytes; on failure the bytes written so far are returned.
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			out.write(Common.strToBytes(appl_code, 5, true));
			out.write(Common.strToBytes(kind_code, 9, true));
			out.write(Common.strToBytes(rep_kind_code, 9, true));
			out.writeInt(kind_type);
			out.write(rest);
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

	public String getRep_kind_code() {
		return rep_kind_code;
	}

	public void setRep_kind_code(String rep_kind_code) {
		this.rep_kind_code = rep_kind_code;
	}

	public int getKind_type() {
		return kind_type;
	}

	public void setKind_type(int kind_type) {
		this.kind_type = kind_type;
	}
}
