package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * One callee of a composite transaction tx_id: call_tx runs as step seqno on the outputs named by inputData
 * ("0+2": the first input joined with the output of step 2). TmaxService.callTxCall reads these after a
 * CompTx record.
 */
public class TxCall implements CacheObject, Serializable {

	/**
	 * Byte size of one record, in the field order of getBytes.
	 */
	public static final int LEN_TXCALL = 13 + 4 + 13 + 17; // 47

	String tx_id;
	int seqno;
	String call_tx;
	String inputData;

	public long age;

	public TxCall() {
	}

	public TxCall(byte[] src) {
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
			setSeqno(in.readInt());
			length = in.read(buf, 0, 13);
			setCall_tx(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 17);
			setInputData(new String(buf, 0, length).trim());
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * LEN_TXCALL bytes; on failure the bytes written so far are returned.
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			out.write(Common.strToBytes(tx_id, 13, true));
			out.writeInt(seqno);
			out.write(Common.strToBytes(call_tx, 13, true));
			out.write(Common.strToBytes(inputData, 17, true));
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

	public int getSeqno() {
		return seqno;
	}

	public void setSeqno(int seqno) {
		this.seqno = seqno;
	}

	public String getCall_tx() {
		return call_tx;
	}

	public void setCall_tx(String call_tx) {
		this.call_tx = call_tx;
	}

	public String getInputData() {
		return inputData;
	}

	public void setInputData(String inputData) {
		this.inputData = inputData;
	}
}
