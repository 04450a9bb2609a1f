package anylink.engine.util;

import anylink.common.base.Logger;
import anylink.common.object.Common;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Runtime entry of one transaction while AnyLink.process runs it, keyed by the worker thread name.
 * getAllBytes answers the management request 515 (thread status of this container).
 * <p>
 * One record is LEN_JMAPPER_STATUS (384) bytes, read on the console side as JMapperStatus:
 * thread_id 129, inst_code 5, appl_code 5, kind_code 9, tx_code 33, svc_type int, svcname 129,
 * log_id 29, start_time long (ms), elapsed_time long (ms, at the time of the request), then
 * NUL filler up to 384.
 */
public class MapperRuntimeInfo implements Serializable {

	private static final int LEN_JMAPPER_STATUS = 384;

	/**
	 * Entries of the transactions running now, key = thread name as AnyLink.getKey gives it.
	 */
	public static Hashtable threadHashtable = new Hashtable();

	String thread_id;
	String inst_code;
	String appl_code;
	String kind_code;
	String tx_code;
	int svc_type;
	String svcname;
	String log_id;
	long currentTime;

	public MapperRuntimeInfo(String thread_id, String inst_code, String appl_code, String kind_code, String tx_code,
			int svc_type, String svcname, String log_id) {
		this.thread_id = thread_id;
		this.inst_code = inst_code;
		this.appl_code = appl_code;
		this.kind_code = kind_code;
		this.tx_code = tx_code;
		this.svc_type = svc_type;
		this.svcname = svcname;
		this.log_id = log_id;
		this.currentTime = System.currentTimeMillis();
	}

	public static void put(String key, MapperRuntimeInfo info) {
		threadHashtable.put(key, info);
	}

	public static void remove(String key) {
		threadHashtable.remove(key);
	}

	/**
	 * int count, then count records of LEN_JMAPPER_STATUS bytes, one per running transaction.
	 */
	public static byte[] getAllBytes() {
		List infos;
		synchronized (threadHashtable) {
			infos = new ArrayList(threadHashtable.values());
		}
		long now = System.currentTimeMillis();
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);
		try {
			dout.writeInt(infos.size());
			for (int i = 0; i < infos.size(); i++) {
				dout.write(((MapperRuntimeInfo) infos.get(i)).getBytes(now));
			}
			dout.close();
		} catch (IOException e) {
			Logger.error(e);
		}
		return bout.toByteArray();
	}

	/**
	 * The record with the time elapsed until now.
	 */
	private byte[] getBytes(long now) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);
		try {
			dout.write(Common.strToBytes(thread_id, 129, true));
			dout.write(Common.strToBytes(inst_code, 5, true));
			dout.write(Common.strToBytes(appl_code, 5, true));
			dout.write(Common.strToBytes(kind_code, 9, true));
			dout.write(Common.strToBytes(tx_code, 33, true));
			dout.writeInt(svc_type);
			dout.write(Common.strToBytes(svcname, 129, true));
			dout.write(Common.strToBytes(log_id, 29, true));
			dout.writeLong(currentTime);
			dout.writeLong(now - currentTime);
			dout.write(new byte[LEN_JMAPPER_STATUS - dout.size()]);
			dout.close();
		} catch (IOException e) {
			Logger.error(e);
		}
		return bout.toByteArray();
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}
}
