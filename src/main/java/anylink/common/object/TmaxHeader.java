package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Fixed-layout header in front of every message on the TCP links to the engine (the dispatcher
 * of the Tmax servlets and the management port of MapperThread). Six 4-byte big-endian ints
 * (magic, msgType, size, flag, cd, urcode), then svc_name in LEN_SERVICE_NAME + 1 bytes and the
 * 8-byte xid, PREPARED_SIZE = 48 bytes in all. urcode is the user return code of a reply. size counts the bytes that follow the header (the
 * AnyLinkHeader and the document). The xid is only meaningful when flag has bit 0x02000000.
 */
public class TmaxHeader {

	private static final int XID_SIZE = 8;
	private static final int XID_FLAG = 0x02000000;
	public static final int PREPARED_SIZE = 6 * 4 + (Common.LEN_SERVICE_NAME + 1) + XID_SIZE;

	int magic;
	int msgType;
	int size;
	int flag;
	int cd;
	int urcode;
	String svc_name;
	byte[] xid = new byte[XID_SIZE];

	public TmaxHeader() {
	}

	public TmaxHeader(byte[] src) {
		if (src != null)
			setBytes(src);
	}

	/**
	 * A read failure (e.g. fewer than PREPARED_SIZE bytes) is only printed; the fields read before
	 * it keep their new values.
	 */
	public void setBytes(byte[] src) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(src));
			byte[] buf = new byte[Common.LEN_SERVICE_NAME + 1];

			setMagic(in.readInt());
			setMsgType(in.readInt());
			setSize(in.readInt());
			setFlag(in.readInt());
			cd = in.readInt();
			urcode = in.readInt();
			in.readFully(buf);
			setSvc_name(new String(buf).trim());
			in.readFully(xid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public byte[] getBytes() {
		return getBytes(msgType, size, flag);
	}

	/**
	 * Writes the given msgType, size and flag instead of the stored ones, so a reply header can go
	 * out without changing this object.
	 */
	public byte[] getBytes(int msgType, int size, int flag) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			out.writeInt(magic);
			out.writeInt(msgType);
			out.writeInt(size);
			out.writeInt(flag);
			out.writeInt(cd);
			out.writeInt(urcode);
			out.write(Common.strToBytes(svc_name, Common.LEN_SERVICE_NAME + 1));
			out.write(xid, 0, XID_SIZE);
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

	public void setMagic(int magic) {
		this.magic = magic;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getCd() {
		return cd;
	}

	public void setUrcode(int urcode) {
		this.urcode = urcode;
	}

	public void setSvc_name(String svc_name) {
		this.svc_name = svc_name;
	}

	public byte[] getXid() {
		return xid;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n");
		sb.append("* TmaxHeader ***************\n");
		sb.append("* magic:" + magic + "\n");
		sb.append("* msgType:" + msgType + "\n");
		sb.append("* size:" + size + "\n");
		sb.append("* flag:" + flag + "\n");
		sb.append("* cd:" + cd + "\n");
		sb.append("* urcode:" + urcode + "\n");
		sb.append("* svc_name:" + svc_name + "\n");
		sb.append("* xid:" + ((flag & XID_FLAG) == XID_FLAG ? String.format("%016x", new java.math.BigInteger(1, xid)) : "-") + "\n");
		sb.append("****************************\n");
		return sb.toString();
	}
}
