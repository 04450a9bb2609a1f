/*
 * Holds server-wide settings and converts them to and from one binary record. The record is a
 * db_type int, a 257-byte file_db_home text field, six ints for log, DB-check and ping settings,
 * and a 257-byte flow_svc text field. setBytes reads this order and getBytes writes it, so the two
 * must stay in step.
 */
package anylink.common.object;

import anylink.common.base.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AnyLinkServerConfig {
	
	public static final int DB_TYPE_SINGLE = 1;
	public static final int DB_TYPE_MULTI = 2;
	public static final int DB_TYPE_FILE = 3;

	public AnyLinkServerConfig() {}

	public AnyLinkServerConfig(byte[] src) {
		if (src != null)
			setBytes(src);
	}
	
	/**
	 * Text fields are read 257 bytes at a time into a 1025-byte buffer and trimmed, and each value
	 * is logged at debug level as it is set. Any failure is printed and swallowed, so fields after
	 * the failing read keep their earlier values.
	 */
	public void setBytes(byte[] src) {
		
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(src));

			int length = 0;
			byte[] buf = new byte[1025];
			
			setDb_type(in.readInt());
			Logger.debug("db_type = ["+getDb_type() + "]");
			length = in.read(buf, 0, 257);
			setFile_db_home(new String(buf, 0, length).trim());
			Logger.debug("File_db_home = ["+getFile_db_home() + "]");
			setFile_log_interval(in.readInt());
			Logger.debug("File_log_interval = ["+getFile_log_interval() + "]");
			setFile_log_count(in.readInt());
			Logger.debug("File_log_count = ["+getFile_log_count() + "]");
			setDb_chk_interval(in.readInt());
			Logger.debug("Db_chk_interval = ["+getDb_chk_interval() + "]");
			setDb_chk_count(in.readInt());
			Logger.debug("Db_chk_count = ["+getDb_chk_count() + "]");
			setNode_ping_interval(in.readInt());
			Logger.debug("Node_ping_interval = ["+getNode_ping_interval() + "]");
			setMapp_ping_interval(in.readInt());
			Logger.debug("Mapp_ping_interval = ["+getMapp_ping_interval() + "]");
			length = in.read(buf, 0, 257);
			setFlow_svc(new String(buf, 0, length).trim());
			Logger.debug("Flow_svc = ["+getFlow_svc() + "]");

		}
		catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Mirrors setBytes field for field, giving 4 + 257 + 6×4 + 257 = 542 bytes when each text
	 * field comes out at its 257-byte width. Errors go to Logger.error, and the bytes written so
	 * far are still returned.
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		
		try {
			out.writeInt(db_type);
			out.write(Common.strToBytes(file_db_home, 257, true));
			out.writeInt(file_log_interval);
			out.writeInt(file_log_count);
			out.writeInt(db_chk_interval);
			out.writeInt(db_chk_count);
			out.writeInt(node_ping_interval);
			out.writeInt(mapp_ping_interval);
			out.write(Common.strToBytes(flow_svc, 257, true));
			
		}
		catch (Throwable t) {
			Logger.error(t);
		}
		finally {
			try {
				if (out != null) {
					out.close();
				}
			}
			catch (IOException e) {
				Logger.error(e);
			}
		}

		return bout.toByteArray();
	}
	
	/**
	 * Declared in serialized order; adding a field means changing both setBytes and getBytes at
	 * the matching position.
	 */
	int db_type;
	String file_db_home;
	int file_log_interval;
	int file_log_count;
	int db_chk_interval;
	int db_chk_count;
	int node_ping_interval;
	int mapp_ping_interval;
	String flow_svc;

	public int getDb_chk_count() {
		return db_chk_count;
	}
	public void setDb_chk_count(int db_chk_count) {
		this.db_chk_count = db_chk_count;
	}
	public int getDb_chk_interval() {
		return db_chk_interval;
	}
	public void setDb_chk_interval(int db_chk_interval) {
		this.db_chk_interval = db_chk_interval;
	}
	public int getDb_type() {
		return db_type;
	}
	public void setDb_type(int db_type) {
		this.db_type = db_type;
	}
	public String getFile_db_home() {
		return file_db_home;
	}
	public void setFile_db_home(String file_db_home) {
		this.file_db_home = file_db_home;
	}
	public int getFile_log_count() {
		return file_log_count;
	}
	public void setFile_log_count(int file_log_count) {
		this.file_log_count = file_log_count;
	}
	public int getFile_log_interval() {
		return file_log_interval;
	}
	public void setFile_log_interval(int file_log_interval) {
		this.file_log_interval = file_log_interval;
	}
	public String getFlow_svc() {
		return flow_svc;
	}
	public void setFlow_svc(String flow_svc) {
		this.flow_svc = flow_svc;
	}
	public int getMapp_ping_interval() {
		return mapp_ping_interval;
	}
	public void setMapp_ping_interval(int mapp_ping_interval) {
		this.mapp_ping_interval = mapp_ping_interval;
	}
	public int getNode_ping_interval() {
		return node_ping_interval;
	}
	public void setNode_ping_interval(int node_ping_interval) {
		this.node_ping_interval = node_ping_interval;
	}
	

	
	

}
