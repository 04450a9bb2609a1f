package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * A base transaction of a composite call, keyed by tx_id: tx_type "C" is composite (CompTx), "S" simple
 * (SimpTx); permit_id names the composite run when the simple one answers "BUSE001".
 * TmaxService.callBaseTx reads records of 460 bytes, the engine DeployReflect of 114 bytes: every field a
 * caller reads lies within the first 114 bytes.
 */
public class BaseTx implements CacheObject, Serializable {

	/**
	 * Byte size of one record, in the field order of getBytes.
	 */
	public static final int LEN_BASETX = 13 + 2 + 13 + 432; // 460

	String tx_id;
	String tx_type;
	String permit_id;

	/**
	 * The last 432 bytes of the record, which no caller reads. They are kept as read, so
	 * getBytes gives back the record this object was read from.
	 */
	byte[] rest = new byte[432];

	public long age;

	public BaseTx() {
	}

	public BaseTx(byte[] src) {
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
			length = in.read(buf, 0, 13);
			setTx_id(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 2);
			setTx_type(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 13);
			setPermit_id(new String(buf, 0, length).trim());
			in.read(rest);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * LEN_BASETX bytes; on failure the bytes written so far are returned.
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			out.write(Common.strToBytes(tx_id, 13, true));
			out.write(Common.strToBytes(tx_type, 2, true));
			out.write(Common.strToBytes(permit_id, 13, true));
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

	public String getTx_id() {
		return tx_id;
	}

	public void setTx_id(String tx_id) {
		this.tx_id = tx_id;
	}

	public String getTx_type() {
		return tx_type;
	}

	public void setTx_type(String tx_type) {
		this.tx_type = tx_type;
	}

	public String getPermit_id() {
		return permit_id;
	}

	public void setPermit_id(String permit_id) {
		this.permit_id = permit_id;
	}
}
