package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;

/**
 * A mapping class (class_name) from src_class_name to dst_class_name, keyed by class_name; val_flag tells
 * the mapper whether to validate. The record is 3081 bytes; on the wire it is followed by an int count and
 * that many TxMapField records, which are kept in mapFields under class_name:seqno (as Message keeps its
 * MessageField records, they are not part of getBytes).
 */
public class TxMap implements CacheObject, Serializable {

	/**
	 * Byte size of one record, in the field order of getBytes.
	 */
	public static final int LEN_TXMAP = 257 + 257 + 257 + 4 + 2306; // 3081

	String class_name;
	String src_class_name;
	String dst_class_name;
	int val_flag;

	/**
	 * The last 2306 bytes of the record, which no caller reads. They are kept as read, so
	 * getBytes gives back the record this object was read from.
	 */
	byte[] rest = new byte[2306];

	/**
	 * TxMapField records keyed class_name:seqno; null until setMapFields.
	 */
	Hashtable mapFields;

	public long age;

	public TxMap() {
	}

	public TxMap(byte[] src) {
		if (src != null)
			setBytes(src);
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
			length = in.read(buf, 0, 257);
			setClass_name(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 257);
			setSrc_class_name(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 257);
			setDst_class_name(new String(buf, 0, length).trim());
			setVal_flag(in.readInt());
			in.read(rest);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * LEN_TXMAP bytes; on failure the bytes written so far are returned.
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			out.write(Common.strToBytes(class_name, 257, true));
			out.write(Common.strToBytes(src_class_name, 257, true));
			out.write(Common.strToBytes(dst_class_name, 257, true));
			out.writeInt(val_flag);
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

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getSrc_class_name() {
		return src_class_name;
	}

	public void setSrc_class_name(String src_class_name) {
		this.src_class_name = src_class_name;
	}

	public String getDst_class_name() {
		return dst_class_name;
	}

	public void setDst_class_name(String dst_class_name) {
		this.dst_class_name = dst_class_name;
	}

	public int getVal_flag() {
		return val_flag;
	}

	public void setVal_flag(int val_flag) {
		this.val_flag = val_flag;
	}

	public Hashtable getMapFields() {
		return mapFields;
	}

	public void setMapFields(Hashtable mapFields) {
		this.mapFields = mapFields;
	}
}
