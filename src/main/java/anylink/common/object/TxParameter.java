/*
 * Converts one target-call parameter record between a fixed-width byte layout and fifteen fields.
 * setBytes reads the fields in order from a byte array, and getBytes writes them back in the same
 * order, each at the width named beside it. A change to any width must be made in both methods and
 * in LEN_TXPARAMETER. The class also carries a public age value, with a getter and setter, for use
 * through CacheObject.
 */
package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * How the engine calls the target of a transaction (a row of TXPARM), keyed appl_code:rep_kind_code:tx_code.
 * svc_type picks the target; the string columns are read differently by each target (see AnyLink,
 * CallTmaxService, CallTuxedoService, CTGService).
 */
public class TxParameter implements CacheObject, Serializable {

	/**
	 * Byte size of one record, in the field order of getBytes.
	 */
	public static final int LEN_TXPARAMETER = 5 + 9 + 33 + 4 + 4 + (Common.LEN_SERVICE_NAME + 1) + 257 + 257 + 129 + 257 + 33 + 33 + 33 + 65 + 65; // 1200

	/**
	 * The fixed parts of the record add up to 1184 bytes, so the noted total of 1200 holds only
	 * when svcname takes Common.LEN_SERVICE_NAME + 1 = 16 bytes.
	 */
	String appl_code;
	String rep_kind_code;
	String tx_code;
	int sta_type;
	int svc_type;
	String svcname;
	String url;
	String param;
	String server_info;
	String class_name;
	String host_pgm_name;
	String host_tx_id;
	String host_user_name;
	String host_user_passwd;
	String webt_pool_name;

	public long age;

	public TxParameter() {
	}

	/**
	 * When src is null, every String field stays null and both ints stay 0.
	 */
	public TxParameter(byte[] src) {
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
			// One 1025-byte buffer is reused for every string field, because the widest field
			// takes only 257 bytes.
			byte[] buf = new byte[1025];
			// read may return fewer bytes than asked for, and then the string is shorter. At the
			// end of the input, read returns -1, so the String constructor throws and the catch
			// ends the parse with the later fields unchanged.
			length = in.read(buf, 0, 5);
			// trim removes the padding that strToBytes adds, along with any leading or trailing
			// spaces in the value.
			setAppl_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 9);
			setRep_kind_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 33);
			setTx_code(new String(buf, 0, length).trim());
			// readInt takes four big-endian bytes, matching writeInt in getBytes, and throws
			// EOFException when fewer remain.
			setSta_type(in.readInt());
			setSvc_type(in.readInt());
			// This width follows Common.LEN_SERVICE_NAME, the same rule TmaxHeader uses for
			// svc_name, so the two service name fields change size together.
			length = in.read(buf, 0, Common.LEN_SERVICE_NAME + 1);
			setSvcname(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 257);
			setUrl(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 257);
			setParam(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 129);
			setServer_info(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 257);
			setClass_name(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 33);
			setHost_pgm_name(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 33);
			setHost_tx_id(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 33);
			setHost_user_name(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 65);
			setHost_user_passwd(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 65);
			setWebt_pool_name(new String(buf, 0, length).trim());
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * LEN_TXPARAMETER bytes; on failure the bytes written so far are returned.
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			// The third argument of strToBytes is true for every field here, unlike the
			// two-argument call in TmaxHeader.getBytes.
			out.write(Common.strToBytes(appl_code, 5, true));
			out.write(Common.strToBytes(rep_kind_code, 9, true));
			out.write(Common.strToBytes(tx_code, 33, true));
			out.writeInt(sta_type);
			out.writeInt(svc_type);
			out.write(Common.strToBytes(svcname, Common.LEN_SERVICE_NAME + 1, true));
			out.write(Common.strToBytes(url, 257, true));
			out.write(Common.strToBytes(param, 257, true));
			out.write(Common.strToBytes(server_info, 129, true));
			out.write(Common.strToBytes(class_name, 257, true));
			out.write(Common.strToBytes(host_pgm_name, 33, true));
			out.write(Common.strToBytes(host_tx_id, 33, true));
			out.write(Common.strToBytes(host_user_name, 33, true));
			out.write(Common.strToBytes(host_user_passwd, 65, true));
			out.write(Common.strToBytes(webt_pool_name, 65, true));
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try {
				// Closing flushes the DataOutputStream into bout before toByteArray copies the
				// buffer.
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

	public String getRep_kind_code() {
		return rep_kind_code;
	}

	public void setRep_kind_code(String rep_kind_code) {
		this.rep_kind_code = rep_kind_code;
	}

	public String getTx_code() {
		return tx_code;
	}

	public void setTx_code(String tx_code) {
		this.tx_code = tx_code;
	}

	public int getSta_type() {
		return sta_type;
	}

	public void setSta_type(int sta_type) {
		this.sta_type = sta_type;
	}

	public int getSvc_type() {
		return svc_type;
	}

	public void setSvc_type(int svc_type) {
		this.svc_type = svc_type;
	}

	public String getSvcname() {
		return svcname;
	}

	public void setSvcname(String svcname) {
		this.svcname = svcname;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getServer_info() {
		return server_info;
	}

	public void setServer_info(String server_info) {
		this.server_info = server_info;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getHost_pgm_name() {
		return host_pgm_name;
	}

	public void setHost_pgm_name(String host_pgm_name) {
		this.host_pgm_name = host_pgm_name;
	}

	public String getHost_tx_id() {
		return host_tx_id;
	}

	public void setHost_tx_id(String host_tx_id) {
		this.host_tx_id = host_tx_id;
	}

	public String getHost_user_name() {
		return host_user_name;
	}

	public void setHost_user_name(String host_user_name) {
		this.host_user_name = host_user_name;
	}

	public String getHost_user_passwd() {
		return host_user_passwd;
	}

	public void setHost_user_passwd(String host_user_passwd) {
		this.host_user_passwd = host_user_passwd;
	}

	public String getWebt_pool_name() {
		return webt_pool_name;
	}

	public void setWebt_pool_name(String webt_pool_name) {
		this.webt_pool_name = webt_pool_name;
	}
}
