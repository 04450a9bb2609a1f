/*
 * Holds one line's configuration and converts it to and from a fixed-layout byte record. setBytes
 * reads the fields in a set order, as padded fixed-width strings and 4-byte big-endian ints, and
 * getBytes writes the same fields in the same order, so the two methods must change together. The
 * static arrays turn constant codes into message-bundle labels by indexing. Equality and hashing
 * use only symbname, and status lives in memory only, outside the byte record.
 */
package anylink.common.object;

import anylink.common.CommonMessages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * The record setBytes consumes is 330 + 3 × (Common.LEN_SERVER_NAME + 1) bytes long. That is
 * thirteen ints (52 bytes), three strings of server-name width, and strings of 33, 129, 17, 33 and
 * 21 bytes plus five of 9 bytes (278 bytes).
 */
public class Line extends TestBed implements Serializable{
	
	public final static int TCPIP_CONNECTION_TYPE_SERVER = 1;
	public final static int TCPIP_CONNECTION_TYPE_CLIENT = 2;
	public final static int TCPIP_CONNECTION_TYPE_CLIENT_OCCS = 3;
	public final static int TCPIP_CONNECTION_TYPE_CLIENT_MEGABOX_XOT = 4;
	public final static int TCPIP_CONNECTION_TYPE_CLIENT_DEMAND = 5;
	public final static int TCPIP_CONNECTION_TYPE_CLIENT_OCCS_ONEWAY = 6;

	public final static int TCPIP_CONNECTION_TYPE_CLIENT_MEGABOX_EOR = 7;
	public final static int TCPIP_CONNECTION_TYPE_CLIENT_DIRECT_RECONNECT = 8;
	public final static int TCPIP_CONNECTION_TYPE_CLIENT_MEGABOX_EOR_CONN_SKIP = 9;
	public final static int TCPIP_CONNECTION_TYPE_SERVER_MEGABOX_EOR = 10;

	/**
	 * Index 0 is an empty placeholder so each TCPIP_CONNECTION_TYPE_* value is its own index. For
	 * example, TCPIP_CONNECTION_TYPES[TCPIP_CONNECTION_TYPE_CLIENT] is the label under key
	 * line.connection_type.2. All labels are fetched once, when the class is initialised.
	 */
	public final static String[] TCPIP_CONNECTION_TYPES = {
		"",
		CommonMessages.getString("line.connection_type.1"),
		CommonMessages.getString("line.connection_type.2"),
		CommonMessages.getString("line.connection_type.3"),
		CommonMessages.getString("line.connection_type.4"),
		CommonMessages.getString("line.connection_type.5"),
		CommonMessages.getString("line.connection_type.6"),
		CommonMessages.getString("line.connection_type.7"),
		CommonMessages.getString("line.connection_type.8"),
		CommonMessages.getString("line.connection_type.9"),
		CommonMessages.getString("line.connection_type.10"),
	};

	public final static int DIRECTION_INCHANNEL = 1;
	public final static int DIRECTION_OUTCHANNEL = 2;
	public final static int DIRECTION_ANYCHANNEL = 3;
	
	/**
	 * The same placeholder at index 0 lets a DIRECTION_* value index the array directly, so
	 * DIRECTION_OUTCHANNEL (2) picks line.direction.2.
	 */
	public final static String[] DIRECTIONS = {
		"",
		CommonMessages.getString("line.direction.1"),
		CommonMessages.getString("line.direction.2"),
		CommonMessages.getString("line.direction.3"),
	};
	
	/**
	 * YES is 0, so a newly constructed Line, whose int fields all start at 0, already carries
	 * REUSE_FLAG_YES.
	 */
	public final static int REUSE_FLAG_YES = 0;
	public final static int REUSE_FLAG_NO = 1;
	
	public final static int LINE_TYPE_REAL = 0;			/* 실제 사용하는 회선 */
	public final static int LINE_TYPE_BACKUP = 1; 			/* backup 용으로 사용하는 회선 */
	/**
	 * No placeholder is needed because these codes start at 0, so LINE_TYPE_BACKUP (1) picks
	 * line.line_type.1.
	 */
	public final static String[] LINE_TYPES = { 
		CommonMessages.getString("line.line_type.0"),
		CommonMessages.getString("line.line_type.1"),
	};

	/**
	 * These codes are not contiguous (1, 8, 7), so no label array is indexed by them.
	 */
	public final static int STA_TYPE_RESUMED = 1;
	public final static int STA_TYPE_PAUSED = 8;
	public final static int STA_TYPE_BLOCK = 7;
	
	
	/**
	 * Mandatory Attribute, ASCII string type. It's length is Common.LEN_SERVER_NAME + 1.
	 */
	String symbname;
	
	/**
	 * Mandatory Attribute, ASCII string type. It's length is 32 + 1.
	 */
	String nodename;

	/**
	 * Mandatory Attribute, ASCII string type. It's length is Common.LEN_SERVER_NAME + 1.
	 */
	String gwname;

	/**
	 * Mandatory Attribute, ASCII string type. It's length is 128 + 1.
	 */
	String line_name;

	/**
	 * Mandatory Attribute, ASCII string type. It's length is 16 + 1.
	 */
	String lu_name;

	/**
	 * Mandatory Attribute, int type
	 */
	int line_no;

	/**
	 * Mandatory Attribute, Java int type.
	 */
	int lu_no;
	
	/**
	 * Mandatory Attribute, ASCII string type. It's length is 32 + 1.
	 */
	String dev_name;

	/**
	 * Its place in the byte record differs from its place among the fields: it is read and written
	 * right after lu_name and before line_no.
	 */
	int sta_type;
		
	/**
	 * Mandatory Attribute, Java int type.
	 */
	int session;

	/**
	 * Mandatory Attribute, Java int type.
	 */
	int connect_type;

	/**
	 * Mandatory Attribute, Java int type.
	 */
	int direction;

	/**
	 * Mandatory Attribute, Java int type.
	 */
	int retry_interval;

	/**
	 * Mandatory Attribute, Java int type.
	 */
	int nsdu_size;

	/**
	 * Mandatory Attribute, Java int type.
	 */
	int nidu_size;

	/**
	 * Mandatory Attribute, Java int type.
	 */
	int reuse_flag;

	/**
	 * Mandatory Attribute, ASCII string type. It's length is Common.LEN_SERVER_NAME + 1.
	 */
	String out_symbname;
	
	/**
	 * Mandatory Attribute, ASCII string type. It's length is 20 + 1.
	 */
	String physical_info;
	
	/**
	 * session_timeout, line_type and admit_flag follow physical_info in the record, in that order.
	 */
	int session_timeout;
	
	/**
	 * Starts at 0, which equals LINE_TYPE_REAL, until setBytes or the setter changes it.
	 */
	int line_type;

	/**
	 * Neither setBytes nor getBytes touches this field. A value set here is lost in a round trip
	 * through the byte record, though it is kept by Java serialization of the object.
	 */
	int status;
	
	int admit_flag;
	
	/**
	 * These five strings close the record, 9 bytes each, in the order they are declared.
	 */
	String imsc_lterm;
	String imsc_tmember;
	String imsc_datastore;
	String imsc_data_clientid;
	String imsc_cmd_clientid;

	/** 
	 * Default Constructor.
	 */
	public Line() {
		
	}
	
	/**
	 * A null array leaves every field at its default; any other array is decoded by setBytes.
	 */
	public Line(byte[] src) {
		if (src != null) {
			this.setBytes(src);
		}
	}
	
	/**
	 * Each string field is cut from one reused 1025-byte buffer, which is larger than the widest
	 * field (129 bytes). Running out of input makes read return -1 or readInt throw; the catch
	 * prints the error, and fields not yet reached keep their earlier values.
	 */
	public void setBytes(byte[] src){
		try {
			DataInputStream in = new DataInputStream(
					new ByteArrayInputStream(src));

			int length = 0;
			byte[] buf = new byte[1025];

			length = in.read(buf, 0, Common.LEN_SERVER_NAME + 1);
			// The bytes are decoded with the platform default charset. trim() then drops any NUL
			// or whitespace characters at both ends, so padding does not reach the field.
			this.setSymbname(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 32 + 1);
			this.setNodename(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, Common.LEN_SERVER_NAME + 1);
			this.setGwname(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 128 + 1);
			this.setLine_name(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 16 + 1);
			this.setLu_name(new String(buf, 0, length).trim());
			
			// readInt takes the next 4 bytes as a big-endian int, matching writeInt in getBytes.
			this.setSta_type(in.readInt());
			
			this.setLine_no(in.readInt());

			this.setLu_no(in.readInt());
						
			length = in.read(buf, 0, 32 + 1);
			this.setDev_name(new String(buf, 0, length).trim());
						
			this.setSession(in.readInt());
			
			this.setConnect_type(in.readInt());
			
			this.setDirection(in.readInt());
						
			this.setRetry_interval(in.readInt());
			
			this.setNsdu_size(in.readInt());
			
			this.setNidu_size(in.readInt());		
			
			this.setReuse_flag(in.readInt());
			
			length = in.read(buf, 0, Common.LEN_SERVER_NAME + 1);
			this.setOut_symbname(new String(buf, 0, length).trim());

			length = in.read(buf, 0, 20 + 1);
			this.setPhysical_info(new String(buf, 0, length).trim());
			
			this.setSession_timeout(in.readInt());
			
			this.setLine_type(in.readInt());
			
			this.setAdmit_flag(in.readInt());
			
			length = in.read(buf, 0, 8+1);
			this.setImsc_lterm(new String(buf, 0, length).trim());

			length = in.read(buf, 0, 8+1);
			this.setImsc_tmember(new String(buf, 0, length).trim());

			length = in.read(buf, 0, 8+1);
			this.setImsc_datastore(new String(buf, 0, length).trim());

			length = in.read(buf, 0, 8+1);
			this.setImsc_data_clientid(new String(buf, 0, length).trim());

			length = in.read(buf, 0, 8+1);
			this.setImsc_cmd_clientid(new String(buf, 0, length).trim());			
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * Each string is passed to Common.strToBytes with the same width setBytes reads for that
	 * field, and each int is written as 4 big-endian bytes. A width changed here without the
	 * matching change in setBytes shifts every later field when decoding.
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);

		try {
			out.write(Common.strToBytes(this.symbname,Common.LEN_SERVER_NAME + 1, true));
			out.write(Common.strToBytes(this.nodename, 32 + 1, true));
			out.write(Common.strToBytes(this.gwname, Common.LEN_SERVER_NAME + 1, true));
			out.write(Common.strToBytes(this.line_name, 128 + 1, true));
			out.write(Common.strToBytes(this.lu_name, 16 + 1, true));
			out.writeInt(this.sta_type);
			out.writeInt(this.line_no);
			out.writeInt(this.lu_no);
			out.write(Common.strToBytes(this.dev_name, 32 + 1, true));
			
			out.writeInt(this.session);
			out.writeInt(this.connect_type);
			out.writeInt(this.direction);
			out.writeInt(this.retry_interval);
			out.writeInt(this.nsdu_size);
			out.writeInt(this.nidu_size);
			out.writeInt(this.reuse_flag);
			out.write(Common.strToBytes(this.out_symbname,Common.LEN_SERVER_NAME + 1, true));
			out.write(Common.strToBytes(this.physical_info, 20 + 1, true));
			out.writeInt(this.session_timeout);
			out.writeInt(this.line_type);
			out.writeInt(this.admit_flag);
			out.write(Common.strToBytes(this.imsc_lterm, 8+1, true));
			out.write(Common.strToBytes(this.imsc_tmember, 8+1, true));
			out.write(Common.strToBytes(this.imsc_datastore, 8+1, true));
			out.write(Common.strToBytes(this.imsc_data_clientid, 8+1, true));
			out.write(Common.strToBytes(this.imsc_cmd_clientid, 8+1, true));
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// ByteArrayOutputStream keeps its contents after close, so toByteArray still returns the
		// whole record.
		return bout.toByteArray();
	}
	
	public String getSymbname() {
		return symbname;
	}

	public void setSymbname(String symbname) {
		this.symbname = symbname;
	}

	public String getNodename() {
		return nodename;
	}

	public void setNodename(String nodename) {
		this.nodename = nodename;
	}

	public String getGwname() {
		return gwname;
	}

	public void setGwname(String gwname) {
		this.gwname = gwname;
	}
	
	public int getSta_type() {
		return sta_type;
	}

	public void setSta_type(int sta_type) {
		this.sta_type = sta_type;
	}
	
	public String getLine_name() {
		return line_name;
	}

	public void setLine_name(String line_name) {
		this.line_name = line_name;
	}

	public int getLine_no() {
		return line_no;
	}

	public void setLine_no(int line_no) {
		this.line_no = line_no;
	}

	public String getDev_name() {
		return dev_name;
	}

	public void setDev_name(String dev_name) {
		this.dev_name = dev_name;
	}

	public String getLu_name() {
		return lu_name;
	}

	public void setLu_name(String lu_name) {
		this.lu_name = lu_name;
	}

	public int getLu_no() {
		return lu_no;
	}

	public void setLu_no(int lu_no) {
		this.lu_no = lu_no;
	}

	public int getSession() {
		return session;
	}

	public void setSession(int session) {
		this.session = session;
	}

	public int getConnect_type() {
		return connect_type;
	}

	public void setConnect_type(int connect_type) {
		this.connect_type = connect_type;
	}
	
	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getRetry_interval() {
		return retry_interval;
	}

	public void setRetry_interval(int retry_interval) {
		this.retry_interval = retry_interval;
	}

	public int getNsdu_size() {
		return nsdu_size;
	}

	public void setNsdu_size(int nsdu_size) {
		this.nsdu_size = nsdu_size;
	}

	public int getNidu_size() {
		return nidu_size;
	}

	public void setNidu_size(int nidu_size) {
		this.nidu_size = nidu_size;
	}

	public int getReuse_flag() {
		return reuse_flag;
	}

	public void setReuse_flag(int reuse_flag) {
		this.reuse_flag = reuse_flag;
	}

	public String getOut_symbname() {
		return out_symbname;
	}

	public void setOut_symbname(String out_symbname) {
		this.out_symbname = out_symbname;
	}

	public String getPhysical_info() {
		return physical_info;
	}

	public void setPhysical_info(String physical_info) {
		this.physical_info = physical_info;
	}

	public int getSession_timeout() {
		return session_timeout;
	}

	public void setSession_timeout(int session_timeout) {
		this.session_timeout = session_timeout;
	}
	
	public int getLine_type() {
		return line_type;
	}

	public void setLine_type(int line_type) {
		this.line_type = line_type;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus(){
		return this.status;
	}
	
	public void setAdmit_flag(int admit_flag) {
		this.admit_flag = admit_flag;
	}

	public int getAdmit_flag(){
		return this.admit_flag;
	}
	
	public String getImsc_cmd_clientid() {
		return imsc_cmd_clientid;
	}

	public void setImsc_cmd_clientid(String imsc_cmd_clientid) {
		this.imsc_cmd_clientid = imsc_cmd_clientid;
	}

	public String getImsc_data_clientid() {
		return imsc_data_clientid;
	}

	public void setImsc_data_clientid(String imsc_data_clientid) {
		this.imsc_data_clientid = imsc_data_clientid;
	}

	public String getImsc_datastore() {
		return imsc_datastore;
	}

	public void setImsc_datastore(String imsc_datastore) {
		this.imsc_datastore = imsc_datastore;
	}

	public String getImsc_lterm() {
		return imsc_lterm;
	}

	public void setImsc_lterm(String imsc_lterm) {
		this.imsc_lterm = imsc_lterm;
	}

	public String getImsc_tmember() {
		return imsc_tmember;
	}

	public void setImsc_tmember(String imsc_tmember) {
		this.imsc_tmember = imsc_tmember;
	}
	
	/**
	 * Two lines are equal whenever their symbnames match, whatever their other fields hold. Two
	 * null symbnames also count as equal, and any non-Line argument, including null, gives false.
	 */
	@Override
	public boolean equals(Object line) {
        if (!(line instanceof Line)) {
            return false;
        }
        String other = ((Line)line).getSymbname();
        return this.symbname == null ? other == null : this.symbname.equals(other);
    }

	/**
	 * Uses only symbname, which keeps it consistent with equals; a null symbname hashes to 0.
	 */
	@Override
	public int hashCode() {
        return this.symbname == null ? 0 : this.symbname.hashCode();
    }
}
