/*
 * Holds a transaction entry keyed by tx_id, with institution, application, kind and tx codes and a
 * proc_type, and converts it to and from a 69-byte fixed-width record. It implements CacheObject
 * through its age getter and setter, and toString delegates to TestBed.toString. setBytes and
 * getBytes list the fields in the same order and widths.
 */
package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class SimpTx implements CacheObject, Serializable {
	String tx_id;
	String inst_code;
	String appl_code;
	String kind_code;
	String tx_code;
	int proc_type;
	/**
	 * Text widths of 13 + 5 + 5 + 9 + 33 bytes plus a 4-byte proc_type give 69.
	 */
	public static int LEN_SIMPTX = 69;
	public long age;

	public SimpTx() {
	
	}

	/**
	 * A null array leaves all fields at their defaults.
	 */
	public SimpTx(byte[] bytes) {
		if (bytes != null)
			setBytes(bytes);
	}

	@Override
	public long getAge() {
		return this.age;
	}

	@Override
	public void setAge(long age) {
		this.age = age;
	}
	@Override
	public String toString() {
		return TestBed.toString(this);
	}


	public String getTx_id() {
		return tx_id;
	}

	public void setTx_id(String tx_id) {
		this.tx_id = tx_id;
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

	public int getProc_type() {
		return proc_type;
	}

	public void setProc_type(int proc_type) {
		this.proc_type = proc_type;
	}

	/**
	 * Failures are printed, not thrown: fields decoded earlier keep their new values and the rest
	 * keep their old ones. A truncated text field makes read return -1, and the String constructor
	 * then throws.
	 */
	public void setBytes(byte[] bytes) {
		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
			int length = 0;
			byte[] buf = new byte[1025];
			length = dis.read(buf, 0, 13);
			setTx_id(new String(buf, 0, length).trim());
			length = dis.read(buf, 0, 5);
			setInst_code(new String(buf, 0, length).trim());
			length = dis.read(buf, 0, 5);
			setAppl_code(new String(buf, 0, length).trim());
			length = dis.read(buf, 0, 9);
			setKind_code(new String(buf, 0, length).trim());
			length = dis.read(buf, 0, 33);
			setTx_code(new String(buf, 0, length).trim());
			setProc_type(dis.readInt());
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

	/**
	 * Writes the fields in the order setBytes reads them; an exception is printed, and the bytes
	 * written before it are returned.
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);
		try {
			dout.write(Common.strToBytes(tx_id, 13, true));
			dout.write(Common.strToBytes(inst_code, 5, true));
			dout.write(Common.strToBytes(appl_code, 5, true));
			dout.write(Common.strToBytes(kind_code, 9, true));
			dout.write(Common.strToBytes(tx_code, 33, true));
			dout.writeInt(proc_type);
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try {
				dout.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bout.toByteArray();
	}

	public boolean checkValidation() {
		return true;
	}

}
