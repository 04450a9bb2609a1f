/*
 * Holds a record made of the inst_code, appl_code and proc_date strings and three int values, and
 * converts it to and from a fixed-width byte form. getBytes writes string blocks of 5, 5 and 9
 * bytes followed by three big-endian ints, 31 bytes in all if each block keeps its width. setBytes
 * reads the same blocks in the same order. The age field serves the CacheObject contract.
 */
package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class MessageNo implements CacheObject, Serializable
{
    /**
     * Not part of the byte record, so an instance rebuilt from bytes starts with age 0.
     */
    public long age;
    @Override
    public long getAge() { return age; }
    @Override
    public void setAge(long age) { this.age = age; }

    String inst_code;
    String appl_code;
    String proc_date;
    int uid_no;
    int tx_uid_no;
    int rcv_tx_uid_no;

    @Override
    public String toString() {
        return TestBed.toString(this);
    }

	public MessageNo() {}

	public MessageNo(byte[] src)
	{
        if (src != null) setBytes(src);
    }

    /**
     * Each string block is trimmed of leading and trailing characters at or below U+0020. Any
     * exception is printed and swallowed, leaving the fields after the failure point unset.
     */
    public void setBytes(byte[] src)
	{
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(src));
			int length = 0;
			byte[] buf = new byte[1024+1];
			length = in.read(buf, 0, 4+1);
			setInst_code((new String(buf, 0, length)).trim());
			length = in.read(buf, 0, 4+1);
			setAppl_code((new String(buf, 0, length)).trim());
			length = in.read(buf, 0, 8+1);
			setProc_date((new String(buf, 0, length)).trim());
			setUid_no(in.readInt());
			setTx_uid_no(in.readInt());
			setRcv_tx_uid_no(in.readInt());
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * A failure is only printed, and the bytes written up to that point are still returned.
     */
    public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			out.write(Common.strToBytes(inst_code, 4+1, true));
			out.write(Common.strToBytes(appl_code, 4+1, true));
			out.write(Common.strToBytes(proc_date, 8+1, true));
			out.writeInt(uid_no);
			out.writeInt(tx_uid_no);
			out.writeInt(rcv_tx_uid_no);
        }
		catch (Throwable t) {
			t.printStackTrace();
        }
		finally {
			try {
                if (out != null) out.close();
            }
			catch (IOException e) {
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

    public String getProc_date() {
        return proc_date;
    }

    public void setProc_date(String proc_date) {
        this.proc_date = proc_date;
    }

    public int getRcv_tx_uid_no() {
        return rcv_tx_uid_no;
    }

    public void setRcv_tx_uid_no(int rcv_tx_uid_no) {
        this.rcv_tx_uid_no = rcv_tx_uid_no;
    }

    public int getTx_uid_no() {
        return tx_uid_no;
    }

    public void setTx_uid_no(int tx_uid_no) {
        this.tx_uid_no = tx_uid_no;
    }

    public int getUid_no() {
        return uid_no;
    }

    public void setUid_no(int uid_no) {
        this.uid_no = uid_no;
    }
}
