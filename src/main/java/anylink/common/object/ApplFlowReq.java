/*
 * Carries the appl_code, kind_code and tx_code of a flow lookup, and serializes them as
 * fixed-width fields of 5, 9 and 33 bytes in that order.
 */
package anylink.common.object;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ApplFlowReq {
	public ApplFlowReq(String appl_code) {
		super();
		this.appl_code = appl_code;
	}
	String appl_code;
	String kind_code;
	String tx_code;
	/**
	 * The constructor sets only appl_code, so kind_code and tx_code reach Common.strToBytes as
	 * null unless set first. On a write error the trace is printed and the bytes written so far
	 * are returned.
	 */
	public byte[] getByte() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			out.write(Common.strToBytes(appl_code, 5, true));
			out.write(Common.strToBytes(kind_code, 9, true));
			out.write(Common.strToBytes(tx_code, 33, true));
			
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
	@Override
	public String toString() {
		return "ApplFlowReq [appl_code=" + appl_code + ", kind_code="
				+ kind_code + ", tx_code=" + tx_code + "]";
	}
}
