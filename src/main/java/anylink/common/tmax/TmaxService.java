/*
 * Converts admin, monitoring and log requests into fixed-layout binary messages, sends them to
 * named Tmax services over WebT connections, and decodes the replies into domain objects. Every
 * request is built by makeRequestBytes, which prefixes a 120-byte header and, for some request
 * ids, an object count. Then call or acall sends it on a connection borrowed from the pool group
 * named by poolName, or on the external connection, to the DB, deploy, delete, status, statistics
 * or log service. Most readers skip the 120-byte reply header, read an int count and decode that
 * many fixed-size records into an OrderedHashtable keyed by joined fields. init or connect must
 * run first so that poolName and its pool group exist. setLoginID, setExternalConnection and
 * setTpTimeout change static state that every later request reads.
 */
package anylink.common.tmax;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.AnyLinkServerConfig;
import anylink.common.object.AnyLinkVersion;
import anylink.common.object.ApplFlowReq;
import anylink.common.object.ApplFlowResList;
import anylink.common.object.Application;
import anylink.common.object.BaseTx;
import anylink.common.object.BatchApplication;
import anylink.common.object.BatchFile;
import anylink.common.object.BatchFileLogReq;
import anylink.common.object.BatchFileLogResList;
import anylink.common.object.BatchRepFile;
import anylink.common.object.BatchStatus;
import anylink.common.object.BatchTx;
import anylink.common.object.CacheArrayList;
import anylink.common.object.ChangeLog;
import anylink.common.object.Code;
import anylink.common.object.Common;
import anylink.common.object.CommonCache;
import anylink.common.object.CompTx;
import anylink.common.object.ComponentStatus;
import anylink.common.object.CustomLogField;
import anylink.common.object.CustomLogReq;
import anylink.common.object.Gateway;
import anylink.common.object.Group;
import anylink.common.object.GroupLine;
import anylink.common.object.HostLinkGateway;
import anylink.common.object.HostLinkLU;
import anylink.common.object.Institution;
import anylink.common.object.InstitutionMap;
import anylink.common.object.JMapperStatus;
import anylink.common.object.Kind;
import anylink.common.object.KindMap;
import anylink.common.object.Line;
import anylink.common.object.LineStatus;
import anylink.common.object.Mapper;
import anylink.common.object.MasterErrOneReq;
import anylink.common.object.MasterErrOneRes;
import anylink.common.object.MasterErrReq;
import anylink.common.object.MasterErrRes;
import anylink.common.object.MasterErrResList;
import anylink.common.object.MasterLogOneReq;
import anylink.common.object.MasterLogOneRes;
import anylink.common.object.MasterLogReq;
import anylink.common.object.MasterLogResList;
import anylink.common.object.Message;
import anylink.common.object.MessageField;
import anylink.common.object.MessageNo;
import anylink.common.object.MessageResource;
import anylink.common.object.Node;
import anylink.common.object.PauseInfo;
import anylink.common.object.Property;
import anylink.common.object.ReasonCode;
import anylink.common.object.ResponseCode;
import anylink.common.object.Schedule;
import anylink.common.object.ScheduleStatus;
import anylink.common.object.SimpTx;
import anylink.common.object.SkipNo;
import anylink.common.object.StatLogDetailResList;
import anylink.common.object.StatLogReq;
import anylink.common.object.StatLogResList;
import anylink.common.object.Stics;
import anylink.common.object.TmaxHeader;
import anylink.common.object.Tx;
import anylink.common.object.TxCall;
import anylink.common.object.TxFlow;
import anylink.common.object.TxMap;
import anylink.common.object.TxMapField;
import anylink.common.object.TxParameter;
import anylink.common.object.TxProtocol;
import anylink.common.object.URL;
import anylink.common.object.URLStatus;
import anylink.common.object.User;
import anylink.common.object.UserLog;
import anylink.common.object.UserRole;
import anylink.common.object.XsdName;
import anylink.common.util.ClassUtil;
import anylink.common.util.OrderedHashtable;
import anylink.common.util.SystemUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import tmax.webt.WebtAttribute;
import tmax.webt.WebtBuffer;
import tmax.webt.WebtConnection;
import tmax.webt.WebtConnectionPool;
import tmax.webt.WebtException;
import tmax.webt.WebtRemoteService;

/**
 * All members are static, so the pool name, login id, external connection and timeout are shared
 * by every caller of this class in the same JVM.
 */
public class TmaxService {

	/**
	 * Written into the 28-byte USER_ID slot of every header that makeRequestBytes builds. That
	 * slot is filled from null until setLoginID is called.
	 */
	public static String LOGINED_USER_ID=null;
	/**
	 * Default pool group name used by the no-argument init. callFlowCheck also uses it directly,
	 * even when init(String) or connect chose another group.
	 */
	public final static String POOL_NAME = "anylink";
	/**
	 * Tmax service names passed to WebtRemoteService. DB_SVC serves the configuration reads,
	 * REMOVE_SVC the deletes, DEPLOY_SVC the registrations, AMM_STATUS the live status queries,
	 * and the MSTLOG pair the log inserts and selects.
	 */
	public final static String DB_SVC = "ALDBSVC";
	public final static String DEPLOY_SVC = "ALDEPLOY";	
	public final static String REMOVE_SVC = "ALDEPLOYDELT";	
	public final static String SCHED_DEPLOY_SVC = "ALSCHDEP";	
	public final static String AMM_STATUS = "AMMSTATUS";	
	public final static String FLOWCHECK_SVC = "FLOWCHECK";	
	public final static String MSTLOG_INS_SVC = "ALMSTLOGINS";	
	public final static String MSTLOG_SEL_SVC = "ALMSTLOGSEL";	
	public final static String STATLOG_SEL_SVC = "STICSSEL";	

	/**
	 * Pool group used by every call that takes no explicit pool or connection. init and connect
	 * set it; it is null before either runs.
	 */
	static String poolName;
	
	/**
	 * Cached result of getHostAddress. Once set, it is returned without reading the system setting
	 * again.
	 */
	static String hostAddress;
	
	/**
	 * When non-null, call(byte[]) sends its DB_SVC requests on this connection instead of
	 * borrowing from the pool. This class never puts it back into the pool, so its lifetime
	 * belongs to whoever set it.
	 */
	static WebtConnection extConn;

	/**
	 * Timeout for synchronous calls. A negative value, including the default -1, leaves the
	 * connection's own timeout untouched; zero or more is applied by call(WebtConnection, ...)
	 * before each tpcall.
	 */
	private static int tpTimeout = -1;
	
	private static void setPoolName(String name) {
		poolName = name;
	}

	private static String getPoolName() {
		return poolName;
	}

	private static WebtConnection getExternalConnection() {
		return extConn; 
	}
	
	/**
	 * Affects every later call(byte[]) request. Passing null switches them back to borrowing from
	 * the pool.
	 */
	public static void setExternalConnection(WebtConnection conn) {
		extConn = conn;
	}

	/**
	 * 현재 LoginID를 설정한다.
	 */
	public static void setLoginID(String id) {
		// Only requests built after this call carry the new id, because makeRequestBytes
		// serialises the field at build time.
		LOGINED_USER_ID = id;
	}
	
	public static void init() {
		// Same as init("anylink"), so the default group is named after POOL_NAME.
		init(POOL_NAME);
	}
		
	/**
	 * Anylink Hostname 또는 IP address를 얻는다. <br>
	 * 존재하지 않을 경우에는 "127.0.0.1"이 반환된다.
	 */
	public static String getHostAddress() {
		// The first caller fixes the value, so a change to the ALSERVER_IP setting after that
		// point is not seen.
		if(hostAddress != null) {
			return hostAddress;
		}
		
		String ip = SystemUtil.getALSERVER_IP();
		// A null or empty setting falls back to loopback, so init always has an address to hand to
		// createDefaultWebtConnection.
		if (ip == null || "".equals(ip)) {
			ip = "127.0.0.1";
		}
		
		hostAddress = ip;
		
		return hostAddress;
	}
	
	/**
	 * Probes the group for poolName by borrowing one connection. If none comes back, or the one
	 * returned belongs to another group, a default group is created from the ALSERVER and ALBACKUP
	 * settings. Any connection obtained is checked, logged and put back, so init leaves nothing
	 * borrowed.
	 */
	public static void init(String poolName) {

		setPoolName(poolName);

		String alserver_ip = getHostAddress();
		int alserver_port = SystemUtil.getALSERVER_PORT("8811");
		String albackup_ip = System.getProperty("ALBACKUP_IP", "");
		// A non-numeric ALBACKUP_PORT throws NumberFormatException here, before any pool work. An
		// unset one becomes 0, which feeds the group only when ALBACKUP_IP is also non-empty.
		int albackup_port = Integer.parseInt(System.getProperty("ALBACKUP_PORT", "0"));
		
		Logger.info("*************************************************************");
		Logger.info("WebtConnection group("+poolName+")");
		Logger.info("Connecting to Tmax [" + System.getProperty("ALSERVER_VERSION") + "]...");
		Logger.info("The length of LEN_XATMI_SERVICE_NAME = " + Common.LEN_XATMI_SERVICE_NAME);		
		
		WebtConnection conn = null;
		
		// A failure to borrow is logged as a warning and leaves conn null, which the finally block
		// treats the same as a group that is not configured.
		try {
			conn = WebtConnectionPool.getConnection(poolName);
		} catch (Throwable t) {
			Logger.warn(t.getMessage());
		} finally {
			// Runs in finally so the fallback group is created even after getConnection throws. A
			// connection from a different group also triggers creation, and that connection is
			// still returned to the pool below.
			if (conn == null ||! conn.getGroupName().equals(poolName)) {
				if (conn == null) {
					Logger.debug("conn is null;");
				} else {
					Logger.debug("conn Address: " + conn.getAddress() + " Port: " + conn.getPort());
				}
				Logger.debug("webt connection-pool(" + poolName + ") is not set on webt.properties");
				createDefaultWebtConnection(alserver_ip, alserver_port, albackup_ip, albackup_port);
			}

			if (conn != null) {
				// The boolean from isAlive is ignored; the call only exercises the connection
				// before its addresses are logged.
				conn.isAlive();
				Logger.info("group=" + conn.getGroupName());
				Logger.info("address=" + conn.getAddress() + ", port=" + conn.getPort());
				Logger.info("backup address=" + conn.getBackupAddress() + ", backup port=" + conn.getBackupPort());

				// Returning the probe connection leaves the pool's borrowed count as it was before
				// init.
				WebtConnectionPool.putConnection(conn);
			}
		}		

		Logger.info("*************************************************************");
	}
	
	/**
	 * Creates the group under the current poolName with 2 initial, 10 maximum and 2 incremental
	 * connections. The backup overload is chosen only for a non-empty backup address; for example,
	 * ALBACKUP_IP unset gives "" and a single-server group.
	 */
	private static void createDefaultWebtConnection(String alserver_ip, int alserver_port, String albackup_ip, int albackup_port) {

		if ("".equals(albackup_ip)) {
			WebtConnectionPool.createGroup(getPoolName(), alserver_ip, alserver_port, 2, 10, 2);
		} else {
			WebtConnectionPool.createGroup(getPoolName(), alserver_ip, alserver_port, albackup_ip, albackup_port, 2, 10, 2);
		}
		
		Logger.info("Primary Tmax Server(" + alserver_ip + ":" + alserver_port + ")");
		Logger.info("Backup  Tmax Server(" + albackup_ip + ":" + albackup_port + ")");
		
		Logger.debug("default webt connection-pool(anylink) setting: initial=2, max=10, increment=2");

	}

	/**
	 * 객체를 삭제한다. <br>
	 * @param req_id
	 *            객체 종류 ID
	 * @param count
	 *            삭제할 객체의 수
	 * @param bytes
	 *            객체에 대한 byte array
	 */
	public static void deleteObjects(int req_id, int count, byte[] bytes) throws AnyLinkException {
		// count reaches the wire only when req_id falls in the ranges that makeRequestBytes
		// checks; outside them it is silently dropped.
		callDELT(makeRequestBytes(req_id, count, bytes));
	}

	/**
	 * 객체를 삭제한다. <br>
	 * @param req_id
	 *            객체 종류 ID
	 * @param bytes
	 *            객체에 대한 byte array
	 */
	public static void deleteObjects(int req_id, byte[] bytes) throws AnyLinkException {
		// Single-object form with count fixed at 1, the shape all the typed delete methods below
		// share.
		callDELT(makeRequestBytes(req_id, 1, bytes));
	}

	/**
	 * 노드를 삭제한다. <br>
	 */
	public static void deleteNode(Node node) throws AnyLinkException {
		// Null input throws IllegalArgumentException before any bytes are built. Request 41 lies
		// in the counted range, so the request is 120 header bytes, a 4-byte count of 1, then the
		// node's bytes, sent to REMOVE_SVC.
		if ((node == null) || (node.equals(""))) {
			throw new IllegalArgumentException();
		}
		callDELT(makeRequestBytes(41, 1, node.getBytes()));
	}

	/**
	 * Mapper를 삭제한다. <br>
	 */
	public static void deleteMapper(Mapper mapper) throws AnyLinkException {
		// Every typed delete follows the same rule: a null argument throws
		// IllegalArgumentException, otherwise the object's getBytes() is sent with a fixed request
		// id and count 1 to REMOVE_SVC.
		if (mapper == null) {
			throw new IllegalArgumentException();
		}
		callDELT(makeRequestBytes(42, 1, mapper.getBytes()));
	}

	/**
	 * Gateway를 삭제한다. <br>
	 */
	public static void deleteGateway(Gateway gw) throws AnyLinkException {
		if ((gw == null) || (gw.equals(""))) {
			throw new IllegalArgumentException();
		}
		callDELT(makeRequestBytes(43, 1, gw.getBytes()));
	}

	/**
	 * Line을 삭제한다. <br>
	 */
	public static void deleteLine(Line line) throws AnyLinkException {
		if ((line == null) || (line.equals(""))) {
			throw new IllegalArgumentException();
		}
		callDELT(makeRequestBytes(44, 1, line.getBytes()));
	}

	/**
	 * GroupLine을 삭제한다. <br>
	 */
	public static void deleteGroupLine(String inst_code, String appl_code, String symbname) throws AnyLinkException {
		// All three keys must be non-null and non-empty; otherwise IllegalArgumentException is
		// thrown and nothing is sent.
		if ((inst_code == null) || (inst_code.equals("")) || (appl_code == null) || (appl_code.equals("")) || (symbname == null) || (symbname.equals(""))) {
			throw new IllegalArgumentException();
		}
		// Unlike the other deletes, the key is built from three strings rather than an object's
		// bytes. The body is 5 + 5 + (LEN_SERVER_NAME + 1) bytes, and because 45 is in the counted
		// range the count int 1 precedes it.
		callDELT(makeRequestBytes(45, inst_code, 4, appl_code, 4, symbname, Common.LEN_SERVER_NAME));
	}

	/**
	 * System Configuration을 삭제한다. <br>
	 */
	public static void deleteProperty(Property property) throws AnyLinkException {
		if (property == null) {
			throw new IllegalArgumentException();
		}
		callDELT(makeRequestBytes(46, 1, property.getBytes()));
	}

	/**
	 * CustomLogField를 삭제한다. <br>
	 */
	public static void deleteCustomLogField(CustomLogField clf) throws AnyLinkException {
		if (clf == null) {
			throw new IllegalArgumentException();
		}
		callDELT(makeRequestBytes(48, 1, clf.getBytes()));
	}

	/**
	 * Institution를 삭제한다. <br>
	 */
	public static void deleteInstitution(Institution inst) throws AnyLinkException {
		if (inst == null) {
			throw new IllegalArgumentException();
		}
		callDELT(makeRequestBytes(49, 1, inst.getBytes()));
	}

	/**
	 * Application을 삭제한다. <br>
	 */
	public static void deleteAppl(Application appl) throws AnyLinkException {
		if (appl == null) {
			throw new IllegalArgumentException();
		}
		callDELT(makeRequestBytes(50, 1, appl.getBytes()));
	}

	/**
	 * BatchApplication을 삭제한다. <br>
	 */
	public static void deleteBatchApplication(BatchApplication appl) throws AnyLinkException {
		if (appl == null) {
			throw new IllegalArgumentException();
		}
		callDELT(makeRequestBytes(51, 1, appl.getBytes()));
	}

	/**
	 * Group을 삭제한다. <br>
	 */
	public static void deleteGroup(Group grp) throws AnyLinkException {
		if (grp == null) {
			throw new IllegalArgumentException();
		}
		callDELT(makeRequestBytes(52, 1, grp.getBytes()));
	}

	/**
	 * Kind를 삭제한다. <br>
	 */
	public static void deleteKind(Kind kind) throws AnyLinkException {
		if (kind == null) {
			throw new IllegalArgumentException();
		}
		callDELT(makeRequestBytes(53, 1, kind.getBytes()));
	}

	/**
	 * KindMap을 삭제한다. <br>
	 */
	public static void deleteKindMap(KindMap kindmap) throws AnyLinkException {
		if (kindmap == null) {
			throw new IllegalArgumentException();
		}
		callDELT(makeRequestBytes(54, 1, kindmap.getBytes()));
	}

	/**
	 * Tx를 삭제한다. <br>
	 */
	public static void deleteTx(Tx tx) throws AnyLinkException {
		if (tx == null) {
			throw new IllegalArgumentException();
		}
		callDELT(makeRequestBytes(55, 1, tx.getBytes()));
	}

	/**
	 * BatchTx를 삭제한다. <br>
	 */
	public static void deleteBatchTx(BatchTx tx) throws AnyLinkException {
		if (tx == null) {
			throw new IllegalArgumentException();
		}
		// Ids are not sequential per type: Tx uses 55, BatchTx 75 and BatchRepFile 78, so each
		// method fixes its own id and none can be derived from another.
		callDELT(makeRequestBytes(75, 1, tx.getBytes()));
	}

	/**
	 * TxProtocol을 삭제한다. <br>
	 */
	public static void deleteTxProtocol(TxProtocol protocol) throws AnyLinkException {
		if (protocol == null) {
			throw new IllegalArgumentException();
		}
		callDELT(makeRequestBytes(56, 1, protocol.getBytes()));
	}

	/**
	 * TxFlow를 삭제한다. <br>
	 */
	public static void deleteTxFlow(TxFlow flow) throws AnyLinkException {
		if (flow == null) {
			throw new IllegalArgumentException();
		}
		callDELT(makeRequestBytes(57, 1, flow.getBytes()));
	}

	/**
	 * TxMapField를 삭제한다. <br>
	 */
	public static void deleteTxMapField(TxMap txmap) throws AnyLinkException {
		if (txmap == null) {
			throw new IllegalArgumentException();
		}
		// Sends the TxMap's own getBytes() under request id 58.
		callDELT(makeRequestBytes(58, 1, txmap.getBytes()));
	}

	/**
	 * MessageField를 삭제한다. <br>
	 */
	public static void deleteMessageField(MessageField msgfld) throws AnyLinkException {
		if (msgfld == null) {
			throw new IllegalArgumentException();
		}
		callDELT(makeRequestBytes(59, 1, msgfld.getBytes()));
	}

	/**
	 * Schedule을 삭제한다. <br>
	 */
	public static void deleteSchedule(Schedule sched) throws AnyLinkException {
		if (sched == null) {
			throw new IllegalArgumentException();
		}
		callDELT(makeRequestBytes(60, 1, sched.getBytes()));
	}

	/**
	 * ScheduleStatus을 삭제한다. <br>
	 */
	public static void deleteScheduleStatus(ScheduleStatus ss) throws AnyLinkException {
		if (ss == null) {
			throw new IllegalArgumentException();
		}
		callDELT(makeRequestBytes(61, 1, ss.getBytes()));
	}

	/**
	 * BatchFile을 삭제한다. <br>
	 */
	public static void deleteBatchFile(BatchFile file) throws AnyLinkException {
		if (file == null) {
			throw new IllegalArgumentException();
		}
		callDELT(makeRequestBytes(62, 1, file.getBytes()));
	}

	/**
	 * BatchRepFile을 삭제한다. <br>
	 */
	public static void deleteBatchRepFile(BatchRepFile repfile) throws AnyLinkException {
		if (repfile == null) {
			throw new IllegalArgumentException();
		}
		callDELT(makeRequestBytes(78, 1, repfile.getBytes()));
	}

	/**
	 * BatchStatus을 삭제한다. <br>
	 */
	public static void deleteBatchStatus(BatchStatus bs) throws AnyLinkException {
		if (bs == null) {
			throw new IllegalArgumentException();
		}
		callDELT(makeRequestBytes(63, 1, bs.getBytes()));
	}

	/**
	 * ResponseCode을 삭제한다. <br>
	 */
	public static void deleteResponseCode(ResponseCode rescode) throws AnyLinkException {
		if (rescode == null) {
			throw new IllegalArgumentException();
		}
		callDELT(makeRequestBytes(64, 1, rescode.getBytes()));
	}

	/**
	 * TxParameter을 삭제한다. <br>
	 */
	public static void deleteTxParameter(TxParameter param) throws AnyLinkException {
		if (param == null) {
			throw new IllegalArgumentException();
		}
		callDELT(makeRequestBytes(66, 1, param.getBytes()));
	}

	/**
	 * ReasonCode을 삭제한다. <br>
	 */
	public static void deleteReasonCode(ReasonCode errcode) throws AnyLinkException {
		if (errcode == null) {
			throw new IllegalArgumentException();
		}
		callDELT(makeRequestBytes(71, 1, errcode.getBytes()));
	}

	/**
	 * URL을 삭제한다. <br>
	 */
	public static void deleteURL(URL url) throws AnyLinkException {
		if (url == null) {
			throw new IllegalArgumentException();
		}
		callDELT(makeRequestBytes(72, 1, url.getBytes()));
	}

	/**
	 * InstitutionMap을 삭제한다. <br>
	 */
	public static void deleteInstitutionMap(InstitutionMap instmap) throws AnyLinkException {
		if (instmap == null) {
			throw new IllegalArgumentException();
		}
		callDELT(makeRequestBytes(73, 1, instmap.getBytes()));
	}

	/**
	 * User를 삭제한다. <br>
	 */
	public static void deleteUser(User user) throws AnyLinkException {
		if (user == null) {
			throw new IllegalArgumentException();
		}
		// Same request id 77 as callRegisterUser; only the target service, REMOVE_SVC here and
		// DEPLOY_SVC there, separates deletion from registration.
		callDELT(makeRequestBytes(77, 1, user.getBytes()));
	}

	/**
	 * EquKind을 삭제한다. <br>
	 */
	public static void deleteEquKind(Kind.EquKind equKind) throws AnyLinkException {
		if (equKind == null) {
			throw new IllegalArgumentException();
		}
		// EquKind is a nested type of Kind, yet it has its own request id, 87.
		callDELT(makeRequestBytes(87, 1, equKind.getBytes()));
	}

	/**
	 * XsdName을 반환한다. <br>
	 * 
	 * @return XsdName object에 대한 key(appl_code:rep_kind_code:tx_code:map_type
	 *         :msg_type로 생성)와 해당 XsdName object
	 */
	public static Hashtable callXsdName(String applCode, String kindCode, String txCode) throws AnyLinkException {
		try {
			// Request 806 with keys of 4, 8 and 32 characters, each widened by one byte: 5 + 9 +
			// 33 = 47 body bytes. No count is written, because 806 is outside the counted ranges.
			byte[] res = call(makeRequestBytes(806, applCode, 4, kindCode, 8, txCode, 32));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			// Replies start with a 120-byte header, the same size makeRequestBytes writes, so the
			// record count sits at offset 120.
			in.skip(120L);

			int count = in.readInt();
			// Each record is exactly 574 bytes. The buffer is reused for every read, so entries
			// stay distinct only as long as the XsdName constructor does not keep a reference to
			// the array.
			byte[] bytes = new byte[574];
			// A plain Hashtable here rather than OrderedHashtable. Two records that agree on all
			// five key parts leave only the later one in the map.
			Hashtable hashtable = new Hashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				XsdName obj = new XsdName(bytes);
				String key = obj.getAppl_code() + ":" + obj.getRep_kind_code() + ":" + obj.getTx_code() + ":" + obj.getMap_type() + ":" + obj.getMsg_type();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * 단일 노드 설정 정보를 반환한다. <br>
	 * 
	 * @param nodename
	 *            노드 이름
	 * @return 해당 Node object
	 */
	public static Hashtable callNode(String nodename) throws AnyLinkException {
		try {
			// Request 1 carries only the node name padded to 33 bytes, making a 153-byte request,
			// 120 of header plus 33.
			byte[] res = call(makeRequestBytes(1, nodename, 32));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			// The count comes from the reply and alone drives the loop, so zero yields an empty
			// map rather than an error.
			int count = in.readInt();
			// The reply layout is 120 header bytes, a 4-byte count, then count records of 1206
			// bytes. For example, two nodes occupy 124 + 2412 = 2536 bytes.
			byte[] bytes = new byte[1206];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				Node obj = new Node(bytes);
				// Keyed by node name alone, so two records with the same name keep only the later
				// one.
				String key = obj.getNodename();
				hashtable.put(key, obj);
			}
			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * 단일 Mapper 설정 정보를 반환한다. <br>
	 * 
	 * @param containername
	 *            Mapper name(Mapper container name)
	 * @return 해당 Mapper object
	 */
	public static Hashtable callMapper(String containername) throws AnyLinkException {
		try {
			byte[] res = call(makeRequestBytes(2, containername, 32));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			// The record size comes from Common.LEN_MAPPER rather than a literal, so it follows
			// any change to that constant.
			byte[] bytes = new byte[Common.LEN_MAPPER];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				Mapper obj = new Mapper(bytes);

				String key = obj.getContainername();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * 단일 Gateway 설정 정보를 반환한다. <br>
	 * 
	 * @param nodename
	 *            Gateway가 속한 노드의 이름
	 * @param gwname
	 *            Gateway 이름
	 * @return 해당 Gateway object
	 */
	public static Hashtable callGateway(String nodename, String gwname) throws AnyLinkException {
		try {
			// The node name is padded to 33 bytes and the gateway name to LEN_SERVER_NAME + 1
			// bytes, in that order.
			byte[] res = call(makeRequestBytes(3, nodename, 32, gwname, Common.LEN_SERVER_NAME));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			byte[] bytes = new byte[Gateway.LEN_GW];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				Gateway obj = new Gateway(bytes);

				// The composite node:gateway key lets gateways with the same name on different
				// nodes coexist in one map.
				String key = obj.getNodename() + ":" + obj.getGwname();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * 단일 Line 설정 정보를 반환한다. <br>
	 * 
	 * @param symbname
	 *            Line 이름
	 * @return Line object
	 */
	public static Hashtable callLine(String symbname) throws AnyLinkException {
		try {
			// The symbolic name is sent as a single field of LEN_SERVER_NAME + 1 bytes under
			// request 4.
			byte[] res = call(makeRequestBytes(4, symbname, Common.LEN_SERVER_NAME));
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			byte[] bytes = new byte[Common.LEN_LINE];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				Line obj = new Line(bytes);

				String key = obj.getSymbname();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			// This lookup also prints the stack trace of an AnyLinkException before rethrowing it,
			// unlike its siblings.
			e.printStackTrace();
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * GroupLine 설정 정보를 반환한다. <br>
	 * 
	 * @param inst_code
	 *            GroupLine이 속한 기관 코드
	 * @param appl_code
	 *            GroupLine이 속한 서비스 코드
	 * @return GroupLine object
	 */
	public static Hashtable callGroupLine(String inst_code, String appl_code) throws AnyLinkException {
		try {
			// Request 5 with two 5-byte codes, 10 body bytes and 130 bytes in all.
			byte[] res = call(makeRequestBytes(5, inst_code, 4, appl_code, 4));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			byte[] bytes = new byte[Common.LEN_GROUPLINE];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				GroupLine obj = new GroupLine(bytes);
				// symbname is not part of the request, yet it enters the key, so lines that share
				// inst and appl remain separate entries.
				String key = obj.getInst_code() + ":" + obj.getAppl_code() + ":" + obj.getSymbname();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * 환경변수를 반환한다. <br>
	 * 
	 * @param name
	 *            환경변수 name pattern(환경변수 name에서 검색)
	 * @return Property object
	 */
	public static Hashtable callProperty(String name) throws AnyLinkException {
		try {
			// The name pattern is padded to 129 bytes. Each Property record in the reply is 386
			// bytes.
			byte[] res = call(makeRequestBytes(6, name, 128));
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			byte[] bytes = new byte[386];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				Property obj = new Property(bytes);

				String key = obj.getProps_name();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * 업무별 LogField를 반환한다. <br>
	 * 
	 * @param inst_code
	 *            기관 코드
	 * @param appl_code
	 *            서비스 코드
	 * @return CustomLogField object
	 */
	public static Hashtable callCustomLogField(String inst_code, String appl_code) throws AnyLinkException {
		try {
			// Request 8 carries the inst and appl codes, 5 bytes each. The records that come back
			// are 159 bytes wide.
			byte[] res = call(makeRequestBytes(8, inst_code, 4, appl_code, 4));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			byte[] bytes = new byte[159];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				CustomLogField obj = new CustomLogField(bytes);
				// Four-part key inst:appl:extType:fieldName, so one field name used under two ext
				// types stays as two entries.
				String key = new StringBuffer(obj.getInstCode()).append(":").append(obj.getApplCode()).append(":").append(obj.getExtType()).append(":").append(obj.getFieldName()).toString();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * 단일 기관 설정 정보를 반환한다. <br>
	 * 
	 * @param inst_code
	 *            기관 코드
	 * @return 해당 Institution object
	 */
	public static Hashtable callInstitution(String inst_code) throws AnyLinkException {
		try {
			byte[] res = call(makeRequestBytes(9, inst_code, 4));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			// Institution records are 460 bytes wide, keyed by inst_code alone.
			byte[] bytes = new byte[460];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				Institution obj = new Institution(bytes);

				String key = obj.getInst_code();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * 단일 서비스 설정 정보를 반환한다. <br>
	 * 
	 * @param appl_code
	 *            서비스 코드
	 * @return 해당 Application object
	 */
	public static Hashtable callAppl(String appl_code) throws AnyLinkException {
		try {
			byte[] res = call(makeRequestBytes(10, appl_code, 4));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			// The record width comes from Application.LEN_APPL, so it follows any change to that
			// constant.
			byte[] bytes = new byte[Application.LEN_APPL];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				Application obj = new Application(bytes);

				String key = obj.getAppl_code();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * 단일 BatchApplication 설정 정보를 반환한다. <br>
	 * 
	 * @param appl_code
	 *            BatchApplication 코드
	 * @return 해당 BatchApplication object
	 */
	public static Hashtable callBatchApplication(String appl_code) throws AnyLinkException {
		try {
			byte[] res = call(makeRequestBytes(11, appl_code, 4));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			// BatchApplication records are 1925 bytes each. A reply for two applications is
			// therefore 124 + 3850 = 3974 bytes.
			byte[] bytes = new byte[1925];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				BatchApplication obj = new BatchApplication(bytes);
				String key = obj.getAppl_code();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * 단일 Group 설정 정보를 반환한다. <br>
	 * 
	 * @param inst_code
	 *            Group이 속한 기관 코드
	 * @param appl_code
	 *            Group이 속한 서비스 코드
	 * @return Group object
	 */
	public static Hashtable callGroup(String inst_code, String appl_code) throws AnyLinkException {
		try {
			byte[] res = call(makeRequestBytes(12, inst_code, 4, appl_code, 4));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			byte[] bytes = new byte[Group.LEN_GROUP];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				Group obj = new Group(bytes);
				// The two-part key inst:appl matches the two values sent in request 12.
				String key = obj.getInst_code() + ":" + obj.getAppl_code();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * 서비스 그룹 정보를 반환한다. <br>
	 * 
	 * @param appl_code
	 *            서비스 코드
	 * @param rep_kind_code
	 *            서비스 그룹 코드
	 * @return Kind object
	 */
	public static Hashtable callKind(String appl_code, String rep_kind_code) throws AnyLinkException {
		try {
			// Logs the query keys before the call, so a failing lookup can be traced to its
			// inputs.
			Logger.debug("appl_code : " + appl_code + " rep_kind_code : " + rep_kind_code);
			byte[] res = call(makeRequestBytes(13, appl_code, 4, rep_kind_code, 8));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			// Kind records are 820 bytes wide.
			byte[] bytes = new byte[820];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				Kind obj = new Kind(bytes);
				String key = obj.getAppl_code() + ":" + obj.getRep_kind_code();
				hashtable.put(key, obj);
				// Each decoded Kind is also printed to standard output, in addition to the debug
				// log before the call.
				System.out.println("found kind :" + obj.getAppl_code() + ":" + obj.getRep_kind_code());
				System.out.println("found kind obj:" + obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * KindMap을 반환한다. <br>
	 * 
	 * @param appl_code
	 *            서비스 코드
	 * @param kind_code
	 *            Kind Code
	 * @return KindMap object
	 */
	public static Hashtable callKindMap(String appl_code, String kind_code) throws AnyLinkException {

		// A null or empty appl_code returns an empty map without contacting the server. kind_code,
		// by contrast, may be null and is still sent as a 9-byte field.
		if ((appl_code == null) || (appl_code.equals("")))
			return new OrderedHashtable();

		try {
			byte[] res = call(makeRequestBytes(14, appl_code, 4, kind_code, 8));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			// KindMap records are only 31 bytes wide, keyed appl:kind_code.
			byte[] bytes = new byte[31];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				KindMap obj = new KindMap(bytes);
				String key = obj.getAppl_code() + ":" + obj.getKind_code();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * Tx를 반환한다. <br>
	 * 
	 * @param appl_code
	 *            서비스 코드
	 * @param rep_kind_code
	 *            서비스 그룹 코드
	 * @param tx_code
	 *            거래 코드
	 * @return Tx object
	 */
	public static Hashtable callTx(String appl_code, String rep_kind_code, String tx_code) throws AnyLinkException {
		try {
			// Same three-key layout as callXsdName and callTxParameter: 5 + 9 + 33 body bytes,
			// with the fields starting at offsets 0, 5 and 14.
			byte[] res = call(makeRequestBytes(15, appl_code, 4, rep_kind_code, 8, tx_code, 32));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			byte[] bytes = new byte[Tx.LEN_TX];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				Tx obj = new Tx(bytes);
				String key = obj.getAppl_code() + ":" + obj.getRep_kind_code() + ":" + obj.getTx_code();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * TxProtocol을 반환한다. <br>
	 * 
	 * @param appl_code
	 *            서비스 코드
	 * @return TxProtocol object
	 */
	public static Hashtable callTxProtocol(String appl_code) throws AnyLinkException {
		try {
			byte[] res = call(makeRequestBytes(16, appl_code, 4));
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			// TxProtocol records are 555 bytes each.
			byte[] bytes = new byte[555];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				TxProtocol obj = new TxProtocol(bytes);

				// Keyed by the transition appl:cur_state:next_state, so each state pair keeps a
				// single record.
				String key = obj.getAppl_code() + ":" + obj.getCur_state() + ":" + obj.getNext_state();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * TxFlow 정보를 반환한다. <br>
	 * 
	 * @param inst_code
	 *            기관 코드
	 * @param appl_code
	 *            서비스 코드
	 * @return TxFlow object
	 */
	public static Hashtable callTxFlow(String inst_code, String appl_code) throws AnyLinkException {
		// The null date is still sent, as a 9-byte field.
		return callTxFlow(inst_code, appl_code, null);
	}

	/**
	 * TxFlow 정보를 반환한다. <br>
	 * 
	 * @param inst_code
	 *            기관 코드
	 * @param appl_code
	 *            서비스 코드
	 * @param date
	 * @return TxFlow object
	 */
	public static Hashtable callTxFlow(String inst_code, String appl_code, String date) throws AnyLinkException {
		try {
			// Request 17 with three strings, 5 + 5 + 9 = 19 body bytes. Records in the reply are
			// 160 bytes.
			byte[] res = call(makeRequestBytes(17, inst_code, 4, appl_code, 4, date, 8));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			byte[] bytes = new byte[160];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				TxFlow obj = new TxFlow(bytes);
				// One flow state per inst and appl, keyed inst:appl as AdminCache.getTxFlow looks it up.
				String key = obj.getInst_code() + ":" + obj.getAppl_code();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * Tx와 TxProtocol Flow 정보를 비교하여 올바른 거래 처리인지 체크한다. <br>
	 * 
	 * @param inst_code
	 *            기관 코드
	 * @param appl_code
	 *            서비스 코드
	 * @param kind_code
	 *            서비스 그룹 코드
	 * @param tx_code
	 *            거래 코드
	 * @param log_id
	 *            로그 아이디
	 * @param check_val
	 *            체크 값
	 * @param container_name
	 *            컨테이너 명
	 * @return 비교 결과값
	 */
	public static int callFlowCheck(String inst_code, String appl_code, String kind_code, String tx_code, String log_id, int check_val, String container_name) throws AnyLinkException {

		// Builds its own 120-byte header instead of calling makeRequestBytes. The message-type int
		// stays 0 and the keys fill the header's own slots: kind_code in the 8-byte reserved slot,
		// tx_code in the 32-byte container slot, and log_id where USER_ID sits, so LOGINED_USER_ID
		// is not sent. check_val and a 32-byte container name follow, 156 bytes in all.
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bout);

			try {
				out.writeInt(5555);
				out.writeInt(0);
				out.writeInt(0);
				out.writeInt(0);
				out.writeInt(0);
				out.writeInt(0);
				out.writeInt(0);

				out.write(Common.strToBytes(inst_code, 4));
				out.write(Common.strToBytes(appl_code, 4));
				out.write(Common.strToBytes(kind_code, 8)); // Kind.LEN_REP_KIND_CODE
				out.write(Common.strToBytes(tx_code, 32)); // Tx.LEN_TX_CODE
				out.write(Common.strToBytes(null, 10));
				out.write(Common.strToBytes(log_id, 28)); // LogField.LEN_LOG_ID
				out.write(Common.strToBytes(null, 6));

				out.writeInt(check_val);

				// container_name is written at exactly 32 bytes, without the extra byte the
				// makeRequestBytes helpers add to each string.
				out.write(Common.strToBytes(container_name, 32));
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				try {
					if (out != null) {
						// Closing the DataOutputStream only flushes into bout, whose bytes are
						// still read below.
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			byte[] req = bout.toByteArray();
			// Uses the fixed POOL_NAME group with FLOWCHECK_SVC rather than getPoolName(), so a
			// group chosen through init(String) or connect is not used for this call.
			byte[] res = call(POOL_NAME, FLOWCHECK_SVC, req);
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L);

			// The whole answer is the single int immediately after the reply header.
			int ret_val = in.readInt();

			in.close();

			return ret_val;

		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * 전문 여부 필드를 반환한다. <br>
	 * 
	 * @param class_name
	 *            클래스 명
	 * @return TxMap object
	 */
	public static TxMap callTxMapField(String class_name) throws AnyLinkException {
		// Defaults to also decoding the map fields.
		return callTxMapField(class_name, true);
	}

	/**
	 * 전문 여부 필드를 반환한다. <br>
	 * 
	 * @param class_name
	 *            클래스 명
	 * @return TxMap object
	 */
	public static TxMap callTxMapField(String class_name, boolean isGetField) throws AnyLinkException {

		// A null or empty class_name returns null without a remote call.
		if (class_name != null && !class_name.equals("")) {
			try {
				// class_name is sent padded to 257 bytes under request 18.
				byte[] res = call(makeRequestBytes(18, class_name, 256));

				ByteArrayInputStream bin = new ByteArrayInputStream(res);
				DataInputStream in = new DataInputStream(bin);

				in.skip(120L); // LEN_Anylink_HEADER

				// The reply carries one 3081-byte TxMap right after the header, then a count and
				// that many 936-byte TxMapField records.
				byte[] bytes = new byte[3081];
				int ret = in.read(bytes);
				// ret is -1 only when nothing follows the header; a partly filled buffer is still
				// decoded.
				if(ret == -1) return null;
				
				TxMap obj = new TxMap(bytes);
				
				// With isGetField false the field records are read and thrown away, so the
				// returned TxMap gets no map fields from this method.
				if(isGetField) {
					int count = in.readInt();
	
					bytes = new byte[936];
					Hashtable hashtable = new OrderedHashtable();
					for (int i = 0; i < count; i++) {
						in.read(bytes);
						TxMapField subObj = new TxMapField(bytes);
						// Fields are keyed class_name:seqno, so their sequence numbers keep them
						// apart within one class.
						String subKey = subObj.getClass_name() + ":" + subObj.getSeqno();
						hashtable.put(subKey, subObj);
					}
					obj.setMapFields(hashtable);
				} else {
					int count = in.readInt();
					if(Logger.isDebugEnabled()) {
						Logger.debug("received data size=" + res.length + ", count=" + count + ", read data size=" + (940 + 936 * count));
					}
					// Reads count × 936 bytes into a throwaway array. For 4 fields that is 3744
					// bytes.
					in.read(new byte[936 * count]);
				}
				

				return obj;
			} catch (AnyLinkException e) {
				throw e;
			} catch (Throwable t) {
				t.printStackTrace();
				throw new AnyLinkException(300, t);
			}
		} else {
			return null;
		}

	}

	/**
	 * 전문 필드를 반환한다. <br>
	 * 
	 * @param class_name
	 *            클래스 명
	 * @return Message object
	 */
	public static Message callMessageField(String class_name) throws AnyLinkException {
		// Defaults to decoding the fields and to version 0.
		return callMessageField(class_name, true);
	}
	
	/**
	 * 전문 필드를 반환한다. <br>
	 * 
	 * @param class_name
	 *            클래스 명
	 * @return Message object
	 */
	public static Message callMessageField(String class_name, boolean isGetField) throws AnyLinkException {
		// Version 0 means the version int is left out of the request entirely.
		return callMessageField(class_name, isGetField, 0);
	}

	/**
	 * 전문 필드를 반환한다. <br>
	 * 
	 * @param class_name
	 *            클래스 명
	 * @return Message object
	 */
	public static Message callMessageField(String class_name, boolean isGetField, int version_no) throws AnyLinkException {

		if (class_name != null && !class_name.equals("")) {
			try {
				// A non-zero version adds a 4-byte int after the 257-byte class name, giving 261
				// body bytes instead of 257.
				byte[] res = call(version_no == 0 ? makeRequestBytes(19, class_name, 256) :
					makeRequestBytes(19, class_name, 256, version_no));

				ByteArrayInputStream bin = new ByteArrayInputStream(res);
				DataInputStream in = new DataInputStream(bin);

				in.skip(120L); // LEN_Anylink_HEADER

				// Reply layout: a 1819-byte Message, an int count, then count MessageField records
				// of 1213 bytes.
				byte[] bytes = new byte[1819];
				int ret = in.read(bytes);
				if(ret == -1) return null;
				
				Message obj = new Message(bytes);
				
				if(isGetField) {
					int count = in.readInt();

					bytes = new byte[1213];
					// Fields go into a Vector in reply order rather than a keyed map, so nothing
					// is merged or replaced.
					Vector vector = new Vector();
					for (int i = 0; i < count; i++) {
						in.read(bytes);
						MessageField subObj = new MessageField(bytes);
						subObj.getBytes();
						vector.add(subObj);
					}
					obj.setFields(vector);
				} else {
					int count = in.readInt();
					// Skips count × 1213 bytes instead of decoding them. For 3 fields that is 3639
					// bytes.
					in.skip(1213 * count);
				}

				return obj;
			} catch (AnyLinkException e) {
				throw e;
			} catch (Throwable t) {
				t.printStackTrace();
				throw new AnyLinkException(300, t);
			}
		} else {
			return null;
		}

	}

	/**
	 * Schedule문(만료일자,유효일자,사용주기)을 반환한다. <br>
	 * 
	 * @param inst_code
	 *            기관 코드
	 * @param appl_code
	 *            서비스 코드
	 * @param sched_type
	 *            TX_PROC-1, RSC_CS-2
	 * @param op_type
	 *            개시-1, 종료-2
	 * @return Schedule Object
	 */
	public static Hashtable callSchedule(String inst_code, String appl_code, int sched_type, int op_type) throws AnyLinkException {
		// Both codes must be non-empty; otherwise an empty map comes back without a call.
		if ((inst_code != null) && (!inst_code.equals("")) && (appl_code != null) && (!appl_code.equals(""))) {
			try {
				// sched_type and op_type travel as ints after the two 5-byte codes.
				byte[] res = call(makeRequestBytes(20, inst_code, 4, appl_code, 4, sched_type, op_type));

				ByteArrayInputStream bin = new ByteArrayInputStream(res);
				DataInputStream in = new DataInputStream(bin);

				in.skip(120L); // LEN_Anylink_HEADER

				int count = in.readInt();
				byte[] bytes;
				// The record width depends on CommonCache.getVersion().checkErd("4.0.1"): 1434
				// bytes when it returns true, 1430 otherwise. Reading with the wrong width
				// misaligns every record after the first.
				if (CommonCache.getVersion().checkErd("4.0.1")) {
					bytes = new byte[1434];
				} else {
					bytes = new byte[1430];
				}
				Hashtable hashtable = new OrderedHashtable();
				for (int i = 0; i < count; i++) {
					in.read(bytes);
					Schedule obj = new Schedule(bytes);
					// The five-part key includes seqno, so several schedules of the same type and
					// op under one inst:appl stay apart.
					String key = obj.getInst_code() + ":" + obj.getAppl_code() + ":" + obj.getSeqno() + ":" + obj.getSched_type() + ":" + obj.getOp_type();
					hashtable.put(key, obj);
				}

				return hashtable;
			} catch (AnyLinkException e) {
				throw e;
			} catch (Throwable t) {
				t.printStackTrace();
				throw new AnyLinkException(300, t);
			}

		} else {
			return new OrderedHashtable();
		}

	}

	/**
	 * 단일 스케줄 설정 정보를 반환한다. <br>
	 * 
	 * @param inst_code
	 *            기관 코드
	 * @param appl_code
	 *            서비스 코드
	 * @param seqno
	 *            시퀀스
	 * @param sched_type
	 *            스케줄 타입
	 * @param op_type
	 *            개시/종료 타입
	 * @param strt_date_from
	 *            시작일
	 * @param strt_date_to
	 *            종료일
	 */
	public static Hashtable callScheduleStatus(String inst_code, String appl_code, int seqno, int sched_type, int op_type, String strt_date_from, String strt_date_to)
			throws AnyLinkException {
		// Delegates with the current poolName.
		return callScheduleStatus(getPoolName(), inst_code, appl_code, seqno, sched_type, op_type, strt_date_from, strt_date_to);
	}
	
	/**
	 * 단일 스케줄 설정 정보를 반환한다. <br>
	 * 
	 * @param inst_code
	 *            기관 코드
	 * @param appl_code
	 *            서비스 코드
	 * @param seqno
	 *            시퀀스
	 * @param sched_type
	 *            스케줄 타입
	 * @param op_type
	 *            개시/종료 타입
	 * @param strt_date_from
	 *            시작일
	 * @param strt_date_to
	 *            종료일
	 */
	public static Hashtable callScheduleStatus(String pool_name, String inst_code, String appl_code, int seqno, int sched_type, int op_type, String strt_date_from, String strt_date_to)
		throws AnyLinkException {

		try {
			// Goes to MSTLOG_SEL_SVC on the given pool, not to DB_SVC. Request 721 has 5 + 5 +
			// three 4-byte ints + 9 + 9 = 40 body bytes and no count.
			byte[] res = call(pool_name, MSTLOG_SEL_SVC, makeRequestBytes(721, inst_code, 4, appl_code, 4, seqno, sched_type, op_type, strt_date_from, 8, strt_date_to, 8));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			byte[] bytes;
			// Status records are 72 or 68 bytes wide, chosen by the same checkErd test as
			// callSchedule.
			if (CommonCache.getVersion().checkErd("4.0.1")) {
				bytes = new byte[72];
			} else {
				bytes = new byte[68];
			}
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				ScheduleStatus obj = new ScheduleStatus(bytes);

				// The eight-part key ends with start date, start time and svg_no, so repeated runs
				// of one schedule stay separate entries.
				String key = obj.getInst_code() + ":" + obj.getAppl_code() + ":" + obj.getSeqno() + ":" + obj.getSched_type() + ":" + obj.getOp_type() + ":" + obj.getStrt_date()
					+ ":" + obj.getStrt_time() + ":" + obj.getSvg_no();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * 단일 BatchFile 정보를 반환한다. <br>
	 * 
	 * @param inst_code
	 *            기관 코드
	 * @param appl_code
	 *            서비스 코드
	 * @param file_code
	 *            파일 코드
	 * @return BatchFile object
	 */
	public static Hashtable callBatchFile(String inst_code, String appl_code, String file_code) throws AnyLinkException {

		// Both codes are required; file_code may be empty and is still sent as a 25-byte field.
		if ((inst_code != null) && (!inst_code.equals("")) && (appl_code != null) && (!appl_code.equals(""))) {
			try {
				byte[] res = call(makeRequestBytes(22, inst_code, 4, appl_code, 4, file_code, 24));

				ByteArrayInputStream bin = new ByteArrayInputStream(res);
				DataInputStream in = new DataInputStream(bin);

				in.skip(120L); // LEN_Anylink_HEADER

				int count = in.readInt();
				byte[] bytes = new byte[Common.LEN_BATFILE];
				Hashtable hashtable = new OrderedHashtable();
				for (int i = 0; i < count; i++) {
					in.read(bytes);
					BatchFile obj = new BatchFile(bytes);
					// The literal 1 is the third key segment. callBatchRepFile uses 2 in the same
					// place, so keys from the two lookups never coincide.
					String key = obj.getInst_code() + ":" + obj.getAppl_code() + ":" + 1 + ":" + obj.getFile_code();
					hashtable.put(key, obj);
				}

				return hashtable;
			} catch (AnyLinkException e) {
				throw e;
			} catch (Throwable t) {
				t.printStackTrace();
				throw new AnyLinkException(300, t);
			}

		} else {
			return new OrderedHashtable();
		}

	}

	/**
	 * 단일 배치 로그 정보를 반환한다. <br>
	 * 
	 * @param inst_code
	 *            기관 코드
	 * @param appl_code
	 *            서비스 코드
	 * @return BatchStatus object
	 */
	public static Hashtable callBatchStatus(String inst_code, String appl_code) throws AnyLinkException {
		// Sends sr_flag 0 and two null dates.
		return callBatchStatus(inst_code, appl_code, 0, null, null);
	}

	/**
	 * 단일 배치 로그 정보를 반환한다. <br>
	 * 
	 * @param inst_code
	 *            기관 코드
	 * @param appl_code
	 *            서비스 코드
	 * @param sr_flag
	 *            개시/종료 타입
	 * @param strt_date_from
	 *            시작일
	 * @param strt_date_to
	 *            종료일
	 * @return BatchStatus object
	 */
	public static Hashtable callBatchStatus(String inst_code, String appl_code, int sr_flag, String strt_date_from, String strt_date_to) throws AnyLinkException {
		// Delegates with the current poolName.
		return callBatchStatus(getPoolName(), inst_code, appl_code, sr_flag, strt_date_from, strt_date_to);
	}

	/**
	 * 단일 배치 로그 정보를 반환한다. <br>
	 * 
	 * @param inst_code
	 *            기관 코드
	 * @param appl_code
	 *            서비스 코드
	 * @param sr_flag
	 *            개시/종료 타입
	 * @param strt_date_from
	 *            시작일
	 * @param strt_date_to
	 *            종료일
	 * @return BatchStatus object
	 */
	public static Hashtable callBatchStatus(String pool_name, String inst_code, String appl_code, int sr_flag, String strt_date_from, String strt_date_to) throws AnyLinkException {

		try {
			// Request 711 on MSTLOG_SEL_SVC: 5 + 5 + 4 + 9 + 9 = 32 body bytes, with sr_flag at
			// offset 10 and the dates at 14 and 23.
			byte[] res = call(pool_name, MSTLOG_SEL_SVC, makeRequestBytes(711, inst_code, 4, appl_code, 4, sr_flag, strt_date_from, 8, strt_date_to, 8));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			byte[] bytes;
			// 361-byte records when checkErd("4.0.1") is true, 352 otherwise, the same switch as
			// the schedule readers.
			if (CommonCache.getVersion().checkErd("4.0.1")) {
				bytes = new byte[361];
			} else {
				bytes = new byte[352];
			}
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				BatchStatus obj = new BatchStatus(bytes);
				String key = obj.getInst_code() + ":" + obj.getAppl_code() + ":" + obj.getSr_flag() + ":" + obj.getStrt_date() + ":" + obj.getStrt_time();
				// Records are filtered again on the client. A null or empty inst_code or appl_code
				// accepts any value for that part; otherwise the record's code must match exactly.
				// Example: inst_code "A001" with appl_code "" keeps every A001 record whatever its
				// appl.
				if ((inst_code == null || "".equals(inst_code) || inst_code.equals(obj.getInst_code())) && (appl_code == null || "".equals(appl_code) || appl_code.equals(obj.getAppl_code()))) {
					hashtable.put(key, obj);
				}
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * 응답코드를 반환한다. <br>
	 * 
	 * @param appl_code
	 *            서비스 코드
	 * @return ResponseCode object
	 */
	public static Hashtable callResponseCode(String appl_code) throws AnyLinkException {
		try {
			byte[] res = call(makeRequestBytes(24, appl_code, 4));
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			// ResponseCode records are 14 bytes, keyed appl:res_code.
			byte[] bytes = new byte[14];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				ResponseCode obj = new ResponseCode(bytes);
				String key = obj.getAppl_code() + ":" + obj.getRes_code();
				hashtable.put(key, obj);
			}
			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * 국가 공통 코드를 반환한다. <br>
	 * 
	 * @param code_name
	 *            국가 공통 코드 명
	 * @return Code object
	 */
	public static Hashtable callCode(String code_name) throws AnyLinkException {
		// Delegates with a null src_code.
		return callCode(code_name, null);
	}

	/**
	 * 국가 공통 코드를 반환한다. <br>
	 * 
	 * @param code_name
	 * @param src_code
	 * @return Code object
	 */
	public static Hashtable callCode(String code_name, String src_code) throws AnyLinkException {
		try {
			byte[] res = call(makeRequestBytes(25, code_name, 32)); // Code.LEN_CODE_NAME

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			// Code records are 713 bytes.
			byte[] bytes = new byte[713];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				Code obj = new Code(bytes);

				// The second key part comes from each record's own src_code.
				String key = obj.getCode_name() + ":" + obj.getSrc_code();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * 국가 공통 코드명을 반환한다. <br>
	 * 
	 * @return List of String
	 */
	public static Vector callCodeNames() throws AnyLinkException {
		try {
			// A null key of width 0 becomes a 1-byte body, so the request is 121 bytes.
			byte[] res = call(makeRequestBytes(805, null, 0));
			Vector ret = new Vector();

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();

			// Each name occupies 33 bytes. It is decoded with the platform default charset, then
			// trim() strips surrounding characters up to U+0020, which includes NUL padding.
			byte[] bytes = new byte[33];
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				ret.add(new String(bytes, 0, bytes.length).trim());
			}

			return ret;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * 거래 정보를 반환한다. <br>
	 * 
	 * @param appl_code
	 *            서비스 코드
	 * @param rep_kind_code
	 *            Kind Code
	 * @param tx_code
	 *            Tx Code
	 * @return TxParameter object
	 */
	public static Hashtable callTxParameter(String appl_code, String rep_kind_code, String tx_code) throws AnyLinkException {
		// appl_code and rep_kind_code are required, while tx_code may be empty and is still sent
		// as 33 bytes.
		if ((appl_code != null) && (!appl_code.equals("")) && (rep_kind_code != null) && (!rep_kind_code.equals(""))) {
			try {
				byte[] res = call(makeRequestBytes(26, appl_code, 4, rep_kind_code, 8, tx_code, 32));

				ByteArrayInputStream bin = new ByteArrayInputStream(res);
				DataInputStream in = new DataInputStream(bin);

				in.skip(120L); // LEN_Anylink_HEADER

				int count = in.readInt();
				// The record width comes from Common.LEN_TXPARAMETER.
				byte[] bytes = new byte[Common.LEN_TXPARAMETER];
				Hashtable hashtable = new OrderedHashtable();
				for (int i = 0; i < count; i++) {
					in.read(bytes);
					TxParameter obj = new TxParameter(bytes);
					String key = obj.getAppl_code() + ":" + obj.getRep_kind_code() + ":" + obj.getTx_code();
					hashtable.put(key, obj);
				}

				return hashtable;
			} catch (AnyLinkException e) {
				throw e;
			} catch (Throwable t) {
				t.printStackTrace();
				throw new AnyLinkException(300, t);
			}
		} else {
			return new OrderedHashtable();
		}

	}

	/**
	 * 내부 에러코드를 반환한다. <br>
	 * 
	 * @param appl_code
	 *            서비스 코드
	 * @param int_err_code
	 *            내부 에러코드
	 * @return ReasonCode object
	 */
	public static Hashtable callReasonCode(String appl_code, String int_err_code) throws AnyLinkException {
		try {
			// int_err_code is padded to 4 bytes. ReasonCode records are 277 bytes.
			byte[] res = call(makeRequestBytes(27, appl_code, 4, int_err_code, 3));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			byte[] bytes = new byte[277];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				ReasonCode obj = new ReasonCode(bytes);

				String key = obj.getAppl_code() + ":" + obj.getInt_err_code();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * URL을 반환한다. <br>
	 * 
	 * @param url
	 *            URL
	 * @param url_type
	 *            URL Type
	 * @param node_name
	 * @param gw_name
	 * @param inst_code
	 * @param appl_code
	 * @return URL object
	 */
	public static Hashtable callURL(String url, int url_type, String node_name, String gw_name, String inst_code, String appl_code) throws AnyLinkException {
		try {

			// Request 28 uses the string-int-four-strings overload, so url_type sits directly
			// after the 129-byte url field.
			byte[] res = call(makeRequestBytes(28, url, 128, url_type, node_name, 32, gw_name, Common.LEN_SERVER_NAME, inst_code, 4, appl_code, 4));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			byte[] bytes = new byte[Common.LEN_URL];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				URL obj = new URL(bytes);

				// The key is whatever URL.getKeyString() produces for each record.
				String key = obj.getKeyString();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * URL을 검색하여 반환한다. <br>
	 * 
	 * @param inst_code
	 *            기관 코드
	 * @param appl_code
	 *            서비스 코드
	 * @return List of URL
	 */
	public static List callURL(String inst_code, String appl_code) throws AnyLinkException {
		try {
			// Request 39 takes only inst and appl, 10 body bytes.
			byte[] res = call(makeRequestBytes(39, inst_code, 4, appl_code, 4));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			byte[] bytes = new byte[Common.LEN_URL];
			// Returned as a CacheArrayList in reply order, with no de-duplication.
			List list = new CacheArrayList();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				URL obj = new URL(bytes);
				list.add(obj);
			}
			return list;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * URL을 반환한다. <br>
	 * 
	 * @param url
	 *            URL
	 * @param url_type
	 *            URL_Type
	 * @return URL object
	 */
	public static Hashtable callURL(String url, int url_type) throws AnyLinkException {
		try {
			// Request 816 uses the same layout as the six-argument callURL, but the node, gateway,
			// inst and appl fields are sent as null.
			byte[] res = call(makeRequestBytes(816, url, 128, url_type, null, 32, null, Common.LEN_SERVER_NAME, null, 4, null, 4));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			byte[] bytes = new byte[Common.LEN_URL];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				URL obj = new URL(bytes);

				String key = obj.getKeyString();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * InstitutionMap을 반환한다. <br>
	 * 
	 * @param appl_code
	 *            서비스 코드
	 * @param msg_inst_code
	 *            전문 기관 코드
	 * @return InstitutionMap object
	 */
	public static Hashtable callInstitutionMap(String appl_code, String msg_inst_code) throws AnyLinkException {

		// An empty or null appl_code returns an empty map; msg_inst_code may be null.
		if ((appl_code != null) && (!appl_code.equals(""))) {
			try {
				byte[] res = call(makeRequestBytes(29, appl_code, 4, msg_inst_code, 4));
				ByteArrayInputStream bin = new ByteArrayInputStream(res);
				DataInputStream in = new DataInputStream(bin);

				in.skip(120L); // LEN_Anylink_HEADER

				int count = in.readInt();
				// InstitutionMap records are 52 bytes, keyed appl:msg_inst_code.
				byte[] bytes = new byte[52];
				Hashtable hashtable = new OrderedHashtable();
				for (int i = 0; i < count; i++) {
					in.read(bytes);
					InstitutionMap obj = new InstitutionMap(bytes);
					String key = obj.getAppl_code() + ":" + obj.getMsg_inst_code();
					hashtable.put(key, obj);
				}

				return hashtable;
			} catch (AnyLinkException e) {
				throw e;
			} catch (Throwable t) {
				t.printStackTrace();
				throw new AnyLinkException(300, t);
			}

		} else {
			return new OrderedHashtable();
		}

	}

	/**
	 * BatchTx를 반환한다. <br>
	 * 
	 * @param appl_code
	 *            서비스 코드
	 * @param rep_kind_code
	 *            Kind Code
	 * @param tx_code
	 *            Tx Code
	 * @return BatchTx object
	 */
	public static Hashtable callBatchTx(String appl_code, String rep_kind_code, String tx_code) throws AnyLinkException {
		try {
			byte[] res = call(makeRequestBytes(33, appl_code, 4, rep_kind_code, 8, tx_code, 32));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			// BatchTx records are 767 bytes, keyed by the same three codes that were sent.
			byte[] bytes = new byte[767];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				BatchTx obj = new BatchTx(bytes);
				String key = obj.getAppl_code() + ":" + obj.getRep_kind_code() + ":" + obj.getTx_code();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * MessageResource를 반환한다. <br>
	 * 
	 * @param class_name
	 *            클래스명
	 * @return MessageResource object
	 */
	public static Hashtable callMessageResource(String class_name) throws AnyLinkException {
		try {
			byte[] res = call(makeRequestBytes(34, class_name, 256));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			// MessageResource records are 518 bytes, keyed class_name:rsc_name.
			byte[] bytes = new byte[518];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				MessageResource obj = new MessageResource(bytes);
				String key = obj.getClass_name() + ":" + obj.getRsc_name();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * 객체를 다운로드한다. <br>
	 * 
	 * @param file_name
	 *            다운로드할 파일명
	 * @return 해당 파일의 byte array
	 */
	public static byte[] callFileDownload(String file_name) throws AnyLinkException {
		try {
			byte[] res = call(makeRequestBytes(35, file_name, 256));
			// The file body starts at offset 376, which is 120 + 256, and runs to the end of the
			// reply. A reply shorter than 376 bytes gives a negative size, and the resulting
			// exception is wrapped as AnyLinkException 300.
			int offset = 376;
			int size = res.length - offset;
			byte[] bytes = new byte[size];
			System.arraycopy(res, offset, bytes, 0, size);

			return bytes;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * PauseInfo 정보를 반환한다. <br>
	 * 
	 * @param inst_code
	 *            기관코드
	 * @param appl_code
	 *            응용코드
	 * @param rep_kind_code
	 *            전송코드
	 * @param tx_code
	 *            거래코드
	 * @param seq_no
	 *            Pause 된 거래의 seq_no
	 * @return PauseInfo 정보들(입력으로 주어진 모든 조건을 포함하는 PauseInfo 정보들)
	 */
	public static Hashtable callPauseInfo(String inst_code, String appl_code, String rep_kind_code, String tx_code, int seq_no) throws AnyLinkException {
		try {
			// Request 815: four padded codes of 5 + 5 + 9 + 33 bytes, then seq_no as a trailing
			// int at offset 52, 56 body bytes.
			byte[] res = call(makeRequestBytes(815, inst_code, 4, appl_code, 4, rep_kind_code, 8, tx_code, 32, seq_no));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			byte[] bytes = new byte[271];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				PauseInfo obj = new PauseInfo(bytes);

				// The five-part key ends with seq_no, so pauses of one transaction stay separate
				// entries.
				String key = obj.getInst_code() + ":" + obj.getAppl_code() + ":" + obj.getRep_kind_code() + ":" + obj.getTx_code() + ":" + obj.getSeq_no();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * 사용자 정보를 반환한다. <br>
	 * 
	 * @param user_id
	 *            사용자 ID
	 * @return User object
	 */
	public static Hashtable callUser(String user_id) throws AnyLinkException {
		try {
			// The user id is padded to 29 bytes under request 800. Records are 182 bytes.
			byte[] res = call(makeRequestBytes(800, user_id, 28));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			byte[] bytes = new byte[182];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				User obj = new User(bytes);
				String key = obj.getUser_id();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * UserRole 정보를 반환한다. <br>
	 * 
	 * @param role_id
	 *            role id
	 * @return UserRole object
	 */
	public static Hashtable callUserRole(int role_id) throws AnyLinkException {
		try {
			// The role id travels as a bare 4-byte int, and 807 carries no count, so the request
			// is 124 bytes.
			byte[] res = call(makeRequestBytes(807, role_id));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			byte[] bytes = new byte[77];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				UserRole obj = new UserRole(bytes);
				// The numeric role id becomes a String key.
				String key = String.valueOf(obj.getRole_id());
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * Change log를 반환한다. <br>
	 * 
	 * @param proc_date_from
	 *            날짜 시작일
	 * @param proc_date_to
	 *            날짜 종료일
	 * @param user_id
	 *            사용자 ID
	 * @param tbl_name
	 *            테이블 명
	 * @param pk_list
	 *            PK data(key1:key2:key3...)
	 * @return List of ChangeLog
	 */
	public static ArrayList callChangeLog(String proc_date_from, String proc_date_to, String user_id, String tbl_name, String pk_list) throws AnyLinkException {
		// Both dates are required; otherwise an empty ArrayList is returned without a call.
		if ((proc_date_from != null) && (!proc_date_from.equals("")) && (proc_date_to != null) && (!proc_date_to.equals(""))) {
			try {
				// Five strings with body widths 9 + 9 + 29 + 129 + 257 = 433 bytes.
				byte[] res = call(makeRequestBytes(801, proc_date_from, 8, proc_date_to, 8, user_id, 28, tbl_name, 128, pk_list, 256));

				ByteArrayInputStream bin = new ByteArrayInputStream(res);
				DataInputStream in = new DataInputStream(bin);

				in.skip(120L); // LEN_Anylink_HEADER

				int count = in.readInt();
				byte[] bytes = new byte[438];
				// An ArrayList in reply order; change-log entries have no key, so nothing is
				// merged.
				ArrayList list = new ArrayList();
				for (int i = 0; i < count; i++) {
					in.read(bytes);
					ChangeLog obj = new ChangeLog(bytes);
					list.add(obj);
				}
				return list;
			} catch (AnyLinkException e) {
				throw e;
			} catch (Throwable t) {
				t.printStackTrace();
				throw new AnyLinkException(300, t);
			}

		} else {
			return new ArrayList();
		}

	}

	// MessageNo

	/**
	 * MessageNo를 반환한다.
	 * 
	 * @param inst_code
	 * @param appl_code
	 * @return MessageNo object
	 */
	public static Hashtable callMessageNo(String inst_code, String appl_code) throws AnyLinkException {

		// Only inst_code is checked; appl_code may be null and is still sent as 5 bytes.
		if ((inst_code != null) && (!inst_code.equals(""))) {
			try {
				byte[] res = call(makeRequestBytes(802, inst_code, 4, appl_code, 4));
				ByteArrayInputStream bin = new ByteArrayInputStream(res);
				DataInputStream in = new DataInputStream(bin);

				in.skip(120L); // LEN_Anylink_HEADER

				int count = in.readInt();
				byte[] bytes = new byte[31];
				Hashtable hashtable = new OrderedHashtable();
				for (int i = 0; i < count; i++) {
					in.read(bytes);
					MessageNo obj = new MessageNo(bytes);
					String key = obj.getInst_code() + ":" + obj.getAppl_code();
					hashtable.put(key, obj);
				}

				return hashtable;
			} catch (AnyLinkException e) {
				throw e;
			} catch (Throwable t) {
				t.printStackTrace();
				throw new AnyLinkException(300, t);
			}

		} else {
			return new OrderedHashtable();
		}

	}

	/**
	 * SkipNo를 반환한다.
	 * 
	 * @param inst_code
	 * @param appl_code
	 * @return SkipNo object
	 */
	public static Hashtable callSkipNo(String inst_code, String appl_code) throws AnyLinkException {
		// A null proc_date is still sent as a 9-byte field.
		return callSkipNo(null, inst_code, appl_code);
	}

	/**
	 * SkipNo를 반환한다.
	 * 
	 * @param proc_date
	 * @param inst_code
	 * @param appl_code
	 * @return SkipNo object
	 */
	public static Hashtable callSkipNo(String proc_date, String inst_code, String appl_code) throws AnyLinkException {

		if ((inst_code != null) && (!inst_code.equals(""))) {
			try {
				// proc_date goes first at 9 bytes, then the inst and appl codes at 5 each, 19 body
				// bytes.
				byte[] res = call(makeRequestBytes(803, proc_date, 8, inst_code, 4, appl_code, 4));
				ByteArrayInputStream bin = new ByteArrayInputStream(res);
				DataInputStream in = new DataInputStream(bin);

				in.skip(120L); // LEN_Anylink_HEADER

				int count = in.readInt();
				byte[] bytes = new byte[30];
				Hashtable hashtable = new OrderedHashtable();
				for (int i = 0; i < count; i++) {
					in.read(bytes);
					SkipNo obj = new SkipNo(bytes);
					// skip_no is part of the key, so each number under one inst:appl is its own
					// entry.
					String key = obj.getInst_code() + ":" + obj.getAppl_code() + ":" + obj.getSkip_no();
					hashtable.put(key, obj);
				}

				return hashtable;
			} catch (AnyLinkException e) {
				throw e;
			} catch (Throwable t) {
				t.printStackTrace();
				throw new AnyLinkException(300, t);
			}

		} else {
			return new OrderedHashtable();
		}

	}

	/**
	 * BatchRepFile을 반환한다.
	 * 
	 * @param inst_code
	 * @param appl_code
	 * @param rep_file
	 * @return BatchRepFile object
	 */
	public static Hashtable callBatchRepFile(String inst_code, String appl_code, String rep_file) throws AnyLinkException {

		try {
			// Request 806 with widths 4, 4 and 24: 5 + 5 + 25 = 35 body bytes. Records are 60
			// bytes.
			byte[] res = call(makeRequestBytes(806, inst_code, 4, appl_code, 4, rep_file, 24));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			byte[] bytes = new byte[60];
			Hashtable hashtable = new OrderedHashtable();

			for (int i = 0; i < count; i++) {
				in.read(bytes);
				BatchRepFile obj = new BatchRepFile(bytes);
				String key = obj.getInst_code() + ":" + obj.getAppl_code() + ":" + 2 + ":" + obj.getRep_file();

				// Records that share inst:appl:2:rep_file merge into the first one stored: later
				// file codes are added to it and the later object is dropped. Example: three rows
				// for one rep_file with codes F1, F2, F3 give one entry holding F1, F2, F3.
				if (hashtable.get(key) != null) {
					String file_code = obj.getFile_code();
					obj = (BatchRepFile) hashtable.get(key);
					obj.addFile_code(file_code);
				} else {
					hashtable.put(key, obj);
					// The first object adds its own file code, so the merged list starts with it.
					obj.addFile_code(obj.getFile_code());
				}
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * 서버 설정 정보를 반환한다. <br>
	 * 
	 * @return 서버 설정 정보
	 */
	public static AnyLinkServerConfig callAnyLinkServerConfig() throws AnyLinkException {
		try {
			// A header-only request: an empty key with count 1 gives 120 bytes, since 804 is
			// outside the counted ranges.
			byte[] res = call(makeRequestBytes(804, 1, new byte[0]));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			// Skips the 4-byte count; exactly one 542-byte config block is decoded, whatever the
			// count says.
			in.skip(4L);

			byte[] bytes = new byte[542];
			in.read(bytes);
			return new AnyLinkServerConfig(bytes);
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * 통계 정보를 반환한다. <br>
	 * 
	 * @param msg_type
	 * @param search_type
	 * @param proc_date
	 * @param proc_hour
	 * @param inst_code
	 * @param appl_code
	 * @param rep_kind_code
	 * @param tx_code
	 * @param err_code
	 * @return Stics object
	 */
	public static Hashtable callStics(int msg_type, int search_type, String proc_date, String proc_hour, String inst_code, String appl_code, String rep_kind_code, String tx_code, int err_code)
			throws AnyLinkException {
		// Returns an empty map when proc_date is null or proc_hour is empty.
		if ((proc_date != null) && (!proc_hour.equals(""))) {
			try {
				// msg_type serves as the request id and search_type as the leading int of the
				// body: 4 + 9 + 3 + 5 + 5 + 9 + 33 + 4 = 72 body bytes, sent to STICSDBSVC.
				byte[] res = callSTICSDBSVC(makeRequestBytes(msg_type,
						search_type, proc_date, 8, proc_hour, 2, inst_code, 4, appl_code, 4, rep_kind_code, 8, tx_code, 32, err_code));

				ByteArrayInputStream bin = new ByteArrayInputStream(res);
				DataInputStream in = new DataInputStream(bin);

				in.skip(120L); // LEN_Anylink_HEADER

				int count = in.readInt();
				// Stics records are 76 bytes each.
				byte[] bytes = new byte[76];
				Hashtable hashtable = new OrderedHashtable();
				for (int i = 0; i < count; i++) {
					in.read(bytes);
					Stics obj = new Stics(bytes);

					// The final key segment is the err_code argument rather than a record field,
					// so every entry from one call ends with the same value.
					String key = obj.getProc_date() + ":" + obj.getProc_hour() + ":" + obj.getInst_code() + ":" + obj.getAppl_code() + ":" + obj.getRep_kind_code() + ":" + obj.getTx_code()
							+ ":" + err_code;
					hashtable.put(key, obj);
				}

				return hashtable;
			} catch (AnyLinkException e) {
				throw e;
			} catch (Throwable t) {
				t.printStackTrace();
				throw new AnyLinkException(300, t);
			}

		} else {
			return new OrderedHashtable();
		}

	}

	/**
	 * Component(mapper, contmapper, gwmanager, scheduler) 상태 정보를 반환한다. <br>
	 * 
	 * @param node_name
	 *            Component가 속한 노드
	 * @return 해당 Componet의 실시간 상태정보
	 */
	public static Hashtable callComponentStatus(String node_name) throws AnyLinkException {
		// A null connection routes the request through the current pool.
		return callComponentStatus(null, node_name);
	}
	
	/**
	 * Component(mapper, contmapper, gwmanager, scheduler) 상태 정보를 반환한다. <br>
	 * 
	 * @param node_name
	 *            Component가 속한 노드
	 * @return 해당 Componet의 실시간 상태정보
	 */
	public static Hashtable callComponentStatus(WebtConnection conn, String node_name) throws AnyLinkException {

		try {
			// Request 512 goes to AMM_STATUS on conn when one is given, otherwise on the current
			// pool.
			byte[] res = callAMMSTATUS(conn, makeRequestBytes(512, node_name, 32));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			byte[] anylinkHeader = new byte[120];
			in.read(anylinkHeader);

			AnyLinkHeader alh = new AnyLinkHeader(anylinkHeader);
			Hashtable hashtable = new OrderedHashtable();
			// A reply whose header message type is 511 becomes AnyLinkException 450 before any
			// count is read.
			if (alh.getMsgtype() == 511) {
				throw new AnyLinkException(450);
			}

			int count = in.readInt();
			byte[] bytes = new byte[Common.LEN_COMP_STATUS];
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				ComponentStatus obj = new ComponentStatus(bytes);

				// Components are keyed by name alone.
				String key = obj.getName();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException ale) {
			throw ale;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * HostLinkGw 상태 정보를 반환한다. <br>
	 * 
	 * @param node_name
	 *            HostLinkGw mapper가 속한 노드
	 * @param hostlink_system_name
	 *            호스트링크 시스템 명
	 * @param shmkey
	 *            shared memory key
	 * @return 해당 Mapper의 실시간 상태정보
	 */
	public static Hashtable callHostLinkGwStatus(String node_name, String hostlink_system_name, int shmkey) throws AnyLinkException {
		// A null connection routes the request through the current pool.
		return callHostLinkGwStatus(null, node_name, hostlink_system_name, shmkey);
	}

	/**
	 * HostLinkGw 상태 정보를 반환한다. <br>
	 * 
	 * @param node_name
	 *            HostLinkGw mapper가 속한 노드
	 * @param hostlink_system_name
	 *            호스트링크 시스템 명
	 * @param shmkey
	 *            shared memory key
	 * @return 해당 Mapper의 실시간 상태정보
	 */
	public static Hashtable callHostLinkGwStatus(WebtConnection conn, String node_name, String hostlink_system_name, int shmkey) throws AnyLinkException {
		try {
			// Request 518: node name in 33 bytes, system name in LEN_SERVER_NAME + 1, then shmkey
			// as an int.
			byte[] res = callAMMSTATUS(conn, makeRequestBytes(518, node_name, 32, hostlink_system_name, Common.LEN_SERVER_NAME, shmkey));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			// The header is read but its message type is not checked here, unlike
			// callComponentStatus.
			byte[] anylinkHeader = new byte[120];
			in.read(anylinkHeader);

			Hashtable hashtable = new OrderedHashtable();

			int count = in.readInt();
			// HostLinkGateway records are 196 bytes.
			byte[] bytes = new byte[196];
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				HostLinkGateway obj = new HostLinkGateway(bytes);

				// The key combines the node_name argument with each record's server name.
				String key = node_name + ":" + obj.getSvrName();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException ale) {
			throw ale;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * Line 상태 정보를 반환한다. <br>
	 * 
	 * @param node_name
	 *            Gateway가 속한 노드
	 * @param gw_name
	 *            Gateway
	 * @return 해당 Line의 실시간 상태정보
	 */
	public static Hashtable callLineStatus(String node_name, String gw_name) throws AnyLinkException {
		// A null connection routes the request through the current pool.
		return callLineStatus(null, node_name, gw_name);
	}

	/**
	 * Line 상태 정보를 반환한다. <br>
	 * 
	 * @param node_name
	 *            Gateway가 속한 노드
	 * @param gw_name
	 *            Gateway
	 * @return 해당 Line의 실시간 상태정보
	 */
	public static Hashtable callLineStatus(WebtConnection conn, String node_name, String gw_name) throws AnyLinkException {

		try {
			// Request 513 with the node name and gateway name, answered with LineStatus records of
			// Common.LEN_LINE_STATUS bytes.
			byte[] res = callAMMSTATUS(conn, makeRequestBytes(513, node_name, 32, gw_name, Common.LEN_SERVER_NAME));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			byte[] anylinkHeader = new byte[120];
			in.read(anylinkHeader);

			AnyLinkHeader alh = new AnyLinkHeader(anylinkHeader);
			Hashtable hashtable = new OrderedHashtable();
			// The same 511 check as callComponentStatus turns that reply into AnyLinkException
			// 450.
			if (alh.getMsgtype() == 511)
				throw new AnyLinkException(450);

			int count = in.readInt();
			byte[] bytes = new byte[Common.LEN_LINE_STATUS];
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				LineStatus obj = new LineStatus(bytes);

				// Keyed gateway:symbname, so identical line names under different gateways
				// coexist.
				String key = obj.getGwname() + ":" + obj.getSymbname();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException ale) {
			throw ale;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * URL 상태 정보를 반환한다. <br>
	 * 
	 * @param node_name
	 *            UrlManager가 속한 노드
	 * @param gw_name
	 *            UrlManager
	 * @return 해당 URL의 실시간 상태정보
	 */
	public static Hashtable callURLStatus(String node_name, String gw_name) throws AnyLinkException {
		// A null connection routes the request through the current pool.
		return callURLStatus(null, node_name, gw_name);
	}

	/**
	 * URL 상태 정보를 반환한다. <br>
	 * 
	 * @param node_name
	 *            UrlManager가 속한 노드
	 * @param gw_name
	 *            UrlManager
	 * @return 해당 URL의 실시간 상태정보
	 */
	public static Hashtable callURLStatus(WebtConnection conn, String node_name, String gw_name) throws AnyLinkException {

		try {
			// Request 516 with the same node and gateway layout as the line status query.
			byte[] res = callAMMSTATUS(conn, makeRequestBytes(516, node_name, 32, gw_name, Common.LEN_SERVER_NAME));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			byte[] anylinkHeader = new byte[120];
			in.read(anylinkHeader);

			AnyLinkHeader alh = new AnyLinkHeader(anylinkHeader);
			Hashtable hashtable = new OrderedHashtable();
			if (alh.getMsgtype() == 511)
				throw new AnyLinkException(450);

			int count = in.readInt();
			byte[] bytes = new byte[Common.LEN_URL_STATUS];
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				URLStatus obj = new URLStatus(bytes);
				// The key is built through URL.Key from six status fields: url, type, node,
				// gateway, inst and appl.
				String key = new URL.Key(obj.getUrl(), obj.getUrl_type(), obj.getNodename(), obj.getGwname(), obj.getInst_code(), obj.getAppl_code()).toString();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException ale) {
			throw ale;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * HostLinkLU 상태 정보를 반환한다. <br>
	 * 
	 * @param node_name
	 *            컴포넌트가 속한 노드
	 * @param svr_name
	 *            서버명
	 * @param shmkey
	 *            shared memory key
	 * @return 해당 LU의 실시간 상태정보
	 */
	public static Hashtable callHostLinkLUStatus(String node_name, String svr_name, int shmkey) throws AnyLinkException {
		// A null connection routes the request through the current pool.
		return callHostLinkLUStatus(null, node_name, svr_name, shmkey);
	}

	/**
	 * HostLinkLU 상태 정보를 반환한다. <br>
	 * 
	 * @param node_name
	 *            컴포넌트가 속한 노드
	 * @param svr_name
	 *            서버명
	 * @param shmkey
	 *            shared memory key
	 * @return 해당 LU의 실시간 상태정보
	 */
	public static Hashtable callHostLinkLUStatus(WebtConnection conn, String node_name, String svr_name, int shmkey) throws AnyLinkException {
		try {
			// Request 519, laid out like 518: node name, server name, then shmkey as an int.
			byte[] res = callAMMSTATUS(conn, makeRequestBytes(519, node_name, 32, svr_name, Common.LEN_SERVER_NAME, shmkey));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			byte[] anylinkHeader = new byte[120];
			in.read(anylinkHeader);
			Hashtable hashtable = new OrderedHashtable();

			int count = in.readInt();
			// HostLinkLU records are 156 bytes.
			byte[] bytes = new byte[156];
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				HostLinkLU obj = new HostLinkLU(bytes);

				// The key uses both arguments plus each record's LU name.
				String key = node_name + ":" + svr_name + ":" + obj.getLuName();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException ale) {
			throw ale;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * 매퍼 상태 정보를 반환한다. <br>
	 * 
	 * @param node_name
	 *            컨테이너가 속한 노드
	 * @return 해당 컨테이너의 실시간 상태정보
	 */
	public static Hashtable callMappersStatus(String node_name) throws AnyLinkException {
		// A null connection routes the request through the current pool.
		return callMappersStatus(null, node_name);
	}

	/**
	 * 매퍼 상태 정보를 반환한다. <br>
	 * 
	 * @param node_name
	 *            컨테이너가 속한 노드
	 * @return 해당 컨테이너의 실시간 상태정보
	 */
	public static Hashtable callMappersStatus(WebtConnection conn, String node_name) throws AnyLinkException {
		try {
			// Request 514. No 511 check is made here; the header is simply skipped.
			byte[] res = callAMMSTATUS(conn, makeRequestBytes(514, node_name, 32));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);
			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			byte[] bytes = new byte[Common.LEN_COMP_STATUS];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				ComponentStatus obj = new ComponentStatus(bytes);

				String key = obj.getName();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * 매퍼 상세 정보를 반환한다. <br>
	 * 
	 * @param containername
	 *            컨테이너 명
	 * @return 해당 컨테이너의 실시간 상태정보
	 */
	public static Hashtable callJMapperStatus(String containername) throws AnyLinkException {
		try {
			// This form has no connection argument, so the request always goes through the pool.
			byte[] res = callAMMSTATUS(makeRequestBytes(515, containername, 32));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);
			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			// JMapperStatus records are 384 bytes, keyed by thread id.
			byte[] bytes = new byte[384];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				JMapperStatus obj = new JMapperStatus(bytes);

				String key = obj.getThread_id();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * 기본 거래를 반환한다. <br>
	 * 
	 * @param Base_Tx_ID
	 *            기본 TX_ID
	 * @return BaseTx object
	 */
	public static Hashtable callBaseTx(String Base_Tx_ID) throws AnyLinkException {
		try {
			// The tx id is padded to 13 bytes under request 808. BaseTx records are 460 bytes.
			byte[] res = call(makeRequestBytes(808, Base_Tx_ID, 12));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			byte[] bytes = new byte[460];
			Hashtable hashtable = new OrderedHashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				BaseTx obj = new BaseTx(bytes);
				String key = obj.getTx_id();
				hashtable.put(key, obj);
			}

			return hashtable;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * BaseTx가 TX_TYPE이 B인 경우, 단순호출 거래로 반환한다. <br>
	 * 
	 * @param Simp_Tx_ID
	 *            기본 TX_ID
	 * @return SimpTx object
	 */
	public static SimpTx callSimpTx(String Simp_Tx_ID) throws AnyLinkException {
		try {
			byte[] res = call(makeRequestBytes(810, Simp_Tx_ID, 12));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			byte[] bytes = new byte[SimpTx.LEN_SIMPTX];
			// A default object comes back when count is 0; with several records, only the last one
			// is kept.
			SimpTx obj = new SimpTx();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new SimpTx(bytes);
			}
			return obj;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * BaseTx가 TX_TYPE이 C인 경우, 복합호출 거래로 반환한다. <br>
	 * 
	 * @param Comp_Tx_ID
	 *            기본 TX_ID
	 * @return CompTx object
	 */
	public static CompTx callCompTx(String Comp_Tx_ID) throws AnyLinkException {
		try {
			byte[] res = call(makeRequestBytes(809, Comp_Tx_ID, 12));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			byte[] bytes = new byte[30];
			// As in callSimpTx: an empty CompTx for count 0, otherwise the last 30-byte record.
			CompTx obj = new CompTx();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new CompTx(bytes);
			}
			return obj;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}

	}

	/**
	 * TxCall을 반환한다. <br>
	 * 
	 * @param Comp_Tx_ID
	 *            기본 TX_ID
	 * @return CompTx object
	 */
	public static CompTx callTxCall(String Comp_Tx_ID) throws AnyLinkException {
		try {
			byte[] res = call(makeRequestBytes(811, Comp_Tx_ID, 12));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			// The reply has one 30-byte CompTx before the count, then count TxCall records of
			// TxCall.LEN_TXCALL bytes each.
			byte[] bytes = new byte[30];
			in.read(bytes);
			CompTx obj = new CompTx(bytes);

			int count = in.readInt();
			bytes = new byte[TxCall.LEN_TXCALL];
			Vector vector = new Vector();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				TxCall subObj = new TxCall(bytes);
				vector.add(subObj);
			}
			// Callees are stored in reply order.
			obj.setTxCallees(vector);

			return obj;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * 장비별 Kind를 반환한다. <br>
	 * 
	 * @param appl_code
	 *            서비스 코드
	 * @param rep_kind_code
	 *            서비스 그룹 코드
	 * @return EquKind(List) object
	 */
	public static Vector callEquKind(String appl_code, String rep_kind_code) throws AnyLinkException {
		try {
			byte[] res = call(makeRequestBytes(813, appl_code, 4, rep_kind_code, 8));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER

			int count = in.readInt();
			// EquKind records are 50 bytes, collected in reply order.
			byte[] bytes = new byte[50];
			Vector vector = new Vector();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				Kind.EquKind obj = new Kind.EquKind(bytes);
				vector.add(obj);
			}
			return vector;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	public static Vector callUserLog(String user_id, int action_type) throws AnyLinkException {
		// Both dates are sent as null 9-byte fields.
		return callUserLog(user_id, action_type, null, null);
	}

	public static Vector callUserLog(String user_id, int action_type, String strt_date, String end_date) throws AnyLinkException {
		try {
			// Request 814: a 29-byte user id, action_type as an int, then two 9-byte dates, 51
			// body bytes.
			byte[] res = call(makeRequestBytes(814, user_id, 28, action_type, strt_date, 8, end_date, 8));

			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			in.skip(120L); // LEN_Anylink_HEADER
			int count = in.readInt();
			byte[] bytes = new byte[189];
			Vector vector = new Vector();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				UserLog obj = new UserLog(bytes);
				vector.add(obj);
			}
			return vector;
		} catch (AnyLinkException e) {
			// Every failure, remote or parsing, is printed and answered with an empty Vector, so
			// callers cannot tell an error from an empty result.
			e.printStackTrace();
			return new Vector();
		} catch (Throwable t) {
			t.printStackTrace();
			return new Vector();
		}
	}

	public static void callRegisterUserLog(UserLog log) throws AnyLinkException {
		if (log == null)
			return;
		try {
			// The client IP is stamped onto the caller's log object itself before serialising.
			log.setClient_ip(SystemUtil.getLocalHostAddress());
			// Request 88 lies in the counted range, so the count 1 precedes the log bytes. The
			// request goes to DEPLOY_SVC.
			byte[] bytes = makeRequestBytes(88, 1, log.getBytes());
			callADM(bytes);
		} catch (Exception e) {
			// Exceptions are printed and not rethrown, so a failed log registration never reaches
			// the caller.
			e.printStackTrace();
		}
	}

	public static void callRegisterUser(User user) throws AnyLinkException {
		if (user == null)
			return;
		// Unlike callRegisterUserLog, a failure from callADM propagates to the caller.
		byte[] bytes = makeRequestBytes(77, 1, user.getBytes());
		callADM(bytes);
	}

	public static MasterLogResList callMSTLOGSEL(MasterLogReq mstreq) throws AnyLinkException {
		try {
			// A null request returns null without a call; every callMSTLOGSEL variant below shares
			// this rule.
			if (mstreq == null) {
				return null;
			}
			Logger.debug(mstreq);
			// 701 is outside the counted ranges, so the count 1 is not written; the request is the
			// header followed by mstreq.getByte().
			byte[] reqBytes = makeRequestBytes(701, 1, mstreq.getByte());
			byte[] resBytes = call(getPoolName(), MSTLOG_SEL_SVC, reqBytes);
			MasterLogResList mstLogResList = new MasterLogResList();
			// The whole reply, header included, goes to setBytes; decoding is left to the result
			// class.
			mstLogResList.setBytes(resBytes);

			return mstLogResList;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	public static MasterLogOneRes callMSTLOGSEL(MasterLogOneReq mstreq) throws AnyLinkException {
		try {
			if (mstreq == null) {
				return null;
			}
			Logger.debug(mstreq);
			// Single-record query, request 702, with the result decoded by MasterLogOneRes.
			byte[] reqBytes = makeRequestBytes(702, 1, mstreq.getByte());
			byte[] resBytes = call(getPoolName(), MSTLOG_SEL_SVC, reqBytes);
			MasterLogOneRes mstLogOneRes = new MasterLogOneRes();
			mstLogOneRes.setBytes(resBytes);

			return mstLogOneRes;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	public static ArrayList<MasterErrRes> callMSTLOGSEL(MasterErrReq errReq) throws AnyLinkException {
		try {
			if (errReq == null) {
				return null;
			}
			Logger.debug(errReq);
			// Error list query, request 704.
			byte[] reqBytes = makeRequestBytes(704, 1, errReq.getByte());
			byte[] resBytes = call(getPoolName(), MSTLOG_SEL_SVC, reqBytes);
			MasterErrResList mstErrResList = new MasterErrResList();
			mstErrResList.setBytes(resBytes);

			// Only the decoded list is returned, not its wrapper.
			return mstErrResList.getErrResList();
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	public static MasterErrOneRes callMSTLOGSEL(MasterErrOneReq oneReq) throws AnyLinkException {
		try {
			if (oneReq == null) {
				return null;
			}
			Logger.debug(oneReq);
			// Single error query, request 705.
			byte[] reqBytes = makeRequestBytes(705, 1, oneReq.getByte());
			byte[] resBytes = call(getPoolName(), MSTLOG_SEL_SVC, reqBytes);
			MasterErrOneRes mstErrOneRes = new MasterErrOneRes();
			mstErrOneRes.setBytes(resBytes);

			return mstErrOneRes;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	public static BatchFileLogResList callMSTLOGSEL(BatchFileLogReq batreq) throws AnyLinkException {
		try {
			if (batreq == null) {
				return null;
			}
			Logger.debug(batreq);
			// Batch file log query, request 712.
			byte[] reqBytes = makeRequestBytes(712, 1, batreq.getByte());
			byte[] resBytes = call(getPoolName(), MSTLOG_SEL_SVC, reqBytes);
			BatchFileLogResList batFileLogResList = new BatchFileLogResList();
			batFileLogResList.setBytes(resBytes);

			return batFileLogResList;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	public static MasterLogResList callMSTLOGSEL(CustomLogReq cusLogReq) throws AnyLinkException {
		try {
			if (cusLogReq == null) {
				return null;
			}
			Logger.debug(cusLogReq);
			// A custom log query uses request 703 but reuses MasterLogResList as its result type.
			byte[] reqBytes = makeRequestBytes(703, 1, cusLogReq.getByte());
			byte[] resBytes = call(getPoolName(), MSTLOG_SEL_SVC, reqBytes);
			MasterLogResList mstLogResList = new MasterLogResList();
			mstLogResList.setBytes(resBytes);

			return mstLogResList;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	public static StatLogResList callMSTLOGSEL(StatLogReq applFlowReq) throws AnyLinkException {
		try {
			if (applFlowReq == null) {
				return null;
			}
			Logger.debug(applFlowReq);
			// Statistics summary, request 731.
			byte[] reqBytes = makeRequestBytes(731, 1, applFlowReq.getByte());
			byte[] resBytes = call(getPoolName(), MSTLOG_SEL_SVC, reqBytes);
			StatLogResList statLogResList = new StatLogResList();
			statLogResList.setBytes(resBytes);

			return statLogResList;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	public static StatLogDetailResList callMSTLOGSEL2(StatLogReq applFlowReq) throws AnyLinkException {
		try {
			if (applFlowReq == null) {
				return null;
			}
			Logger.debug(applFlowReq);
			// Same request type as callMSTLOGSEL(StatLogReq), but with request 732 and the detail
			// result type.
			byte[] reqBytes = makeRequestBytes(732, 1, applFlowReq.getByte());
			byte[] resBytes = call(getPoolName(), MSTLOG_SEL_SVC, reqBytes);
			StatLogDetailResList statLogDetailResList = new StatLogDetailResList();
			statLogDetailResList.setBytes(resBytes);

			return statLogDetailResList;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}


	public static ApplFlowResList callALDBSVC(ApplFlowReq applFlowReq) throws AnyLinkException {
		try {
			if (applFlowReq == null) {
				return null;
			}
			Logger.debug(applFlowReq);
			// 817 is outside the counted ranges, so only the header and the request bytes are
			// sent.
			byte[] reqBytes = makeRequestBytes(817, 1, applFlowReq.getByte());
			// Uses DB_SVC on the pool directly, so a connection set with setExternalConnection is
			// not used here, unlike call(byte[]).
			byte[] resBytes = call(getPoolName(), DB_SVC, reqBytes);
			ApplFlowResList applFlowResList = new ApplFlowResList();
			applFlowResList.setBytes(resBytes);

			return applFlowResList;
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}


	/*********************************************************
	 * 이 밑으로는 내부 사용 메소드임.
	 *********************************************************/

	/*********************************************************
	 * anylink 겉 헤더에 씌어질 메소드들
	 *********************************************************/

	/**
	 * 요청 바이트를 만들어 반환한다.
	 */
	public static byte[] makeRequestBytes(int req_id, int count, byte[] key) {
		// A null key yields null rather than a header-only request.
		if (key == null)
			return null;

		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);

		try {
			// 5555 leads every header. Seven ints make 28 bytes and the fixed string slots 4 + 4 +
			// 8 + 32 + 10 + 28 + 6 = 92, together the 120 bytes that every reply reader skips.
			out.writeInt(5555);
			out.writeInt(0); // TYPE
			out.writeInt(0); // LENGTH
			out.writeInt(req_id); // MSG_TYPE
			out.writeInt(0); // ERROR
			out.writeInt(0); // RCODE
			out.writeInt(0); // RCODE_SUB
			out.write(Common.strToBytes(null, 4)); // INST_CODE
			out.write(Common.strToBytes(null, 4)); // APPL_CODE
			out.write(Common.strToBytes(null, 8)); // RSV1
			out.write(Common.strToBytes(null, 32)); // containerName
			out.write(Common.strToBytes(null, 10)); // RSV2
			// LOGINED_USER_ID is read at build time, so each request carries the id current at
			// that moment.
			out.write(Common.strToBytes(LOGINED_USER_ID, 28)); // USER_ID
			out.write(Common.strToBytes(null, 6)); // RSV3

			Logger.debug("req_id=" + req_id);

			// 특정 요청 ID 범위에서는 객체 수를 함께 보낸다.
			if (req_id > 40 && req_id <= 101 || req_id >= 105 && req_id <= 108) {
				// Java precedence groups this condition as 41..101 or 105..108. deleteNode uses
				// 41, so its request is 120 + 4 + node bytes. callNode (1) and callMSTLOGSEL (701)
				// fall outside, so their count argument is dropped.
				out.writeInt(count);
			}

			out.write(key);
		} catch (Throwable t) {
			// A write error is only printed; the bytes written so far are still returned below.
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

		return bout.toByteArray();
	}

	/**
	 * The int key is copied into a 4-byte array through Common.intToBytes and sent with count 1.
	 */
	public static byte[] makeRequestBytes(int req_id, int key) {
		byte[] bytes = new byte[4];
		System.arraycopy(Common.intToBytes(key), 0, bytes, 0, 4);
		return makeRequestBytes(req_id, 1, bytes);
	}

	/**
	 * Every string field is widened by one byte: keyLen 32 produces a 33-byte field. Callers pass
	 * the width without that byte, and the copy needs Common.strToBytes to return at least the
	 * widened length.
	 */
	public static byte[] makeRequestBytes(int req_id, String key, int keyLen) {
		keyLen += 1;
		return makeRequestBytes(req_id, 1, Common.strToBytes(key, keyLen));
	}

	/**
	 * Example from callMessageField: width 256 and version 3 give 257 string bytes, then 4 int
	 * bytes at offset 257, 261 in all.
	 */
	public static byte[] makeRequestBytes(int req_id, String key, int keyLen, int key2) {
		keyLen += 1;
		byte[] bytes = new byte[keyLen + 4];
		System.arraycopy(Common.strToBytes(key, keyLen), 0, bytes, 0, keyLen);
		System.arraycopy(Common.intToBytes(key2), 0, bytes, keyLen, 4);
		return makeRequestBytes(req_id, 1, bytes);
	}

	/**
	 * Example from callGroup: 4 and 4 give two 5-byte fields at offsets 0 and 5, a 10-byte body.
	 */
	public static byte[] makeRequestBytes(int req_id, String key, int keyLen, String key2, int key2Len) {
		keyLen += 1;
		key2Len += 1;
		byte[] bytes = new byte[keyLen + key2Len];
		System.arraycopy(Common.strToBytes(key, keyLen), 0, bytes, 0, keyLen);
		System.arraycopy(Common.strToBytes(key2, key2Len), 0, bytes, keyLen, key2Len);
		return makeRequestBytes(req_id, 1, bytes);
	}

	/**
	 * Two strings followed by an int at offset keyLen + key2Len. callHostLinkGwStatus uses this
	 * form to place shmkey after the names.
	 */
	public static byte[] makeRequestBytes(int req_id, String key, int keyLen, String key2, int key2Len, int key3) {
		keyLen += 1;
		key2Len += 1;
		byte[] bytes = new byte[keyLen + key2Len + 4];
		System.arraycopy(Common.strToBytes(key, keyLen), 0, bytes, 0, keyLen);
		System.arraycopy(Common.strToBytes(key2, key2Len), 0, bytes, keyLen, key2Len);
		System.arraycopy(Common.intToBytes(key3), 0, bytes, keyLen + key2Len, 4);
		return makeRequestBytes(req_id, 1, bytes);
	}

	/**
	 * Offsets accumulate after the one-byte widening. For callTx, widths 4, 8 and 32 place the
	 * fields at offsets 0, 5 and 14 of a 47-byte body.
	 */
	public static byte[] makeRequestBytes(int req_id, String key, int keyLen, String key2, int key2Len, String key3, int key3Len) {
		keyLen += 1;
		key2Len += 1;
		key3Len += 1;
		byte[] bytes = new byte[keyLen + key2Len + key3Len];
		System.arraycopy(Common.strToBytes(key, keyLen), 0, bytes, 0, keyLen);
		System.arraycopy(Common.strToBytes(key2, key2Len), 0, bytes, keyLen, key2Len);
		System.arraycopy(Common.strToBytes(key3, key3Len), 0, bytes, keyLen + key2Len, key3Len);
		return makeRequestBytes(req_id, 1, bytes);
	}

	/**
	 * Four strings packed back to back, each widened by one byte.
	 */
	public static byte[] makeRequestBytes(int req_id, String key, int keyLen, String key2, int key2Len, String key3, int key3Len, String key4, int key4Len) {
		keyLen += 1;
		key2Len += 1;
		key3Len += 1;
		key4Len += 1;
		byte[] bytes = new byte[keyLen + key2Len + key3Len + key4Len];
		System.arraycopy(Common.strToBytes(key, keyLen), 0, bytes, 0, keyLen);
		System.arraycopy(Common.strToBytes(key2, key2Len), 0, bytes, keyLen, key2Len);
		System.arraycopy(Common.strToBytes(key3, key3Len), 0, bytes, keyLen + key2Len, key3Len);
		System.arraycopy(Common.strToBytes(key4, key4Len), 0, bytes, keyLen + key2Len + key3Len, key4Len);
		return makeRequestBytes(req_id, 1, bytes);
	}

	/**
	 * Four strings, then an int. callPauseInfo's widths 4, 4, 8 and 32 put seq_no at offset 52.
	 */
	public static byte[] makeRequestBytes(int req_id, String key, int keyLen, String key2, int key2Len, String key3, int key3Len, String key4, int key4Len, int key5) {
		keyLen += 1;
		key2Len += 1;
		key3Len += 1;
		key4Len += 1;
		byte[] bytes = new byte[keyLen + key2Len + key3Len + key4Len + 4];
		System.arraycopy(Common.strToBytes(key, keyLen), 0, bytes, 0, keyLen);
		System.arraycopy(Common.strToBytes(key2, key2Len), 0, bytes, keyLen, key2Len);
		System.arraycopy(Common.strToBytes(key3, key3Len), 0, bytes, keyLen + key2Len, key3Len);
		System.arraycopy(Common.strToBytes(key4, key4Len), 0, bytes, keyLen + key2Len + key3Len, key4Len);
		System.arraycopy(Common.intToBytes(key5), 0, bytes, keyLen + key2Len + key3Len + key4Len, 4);
		return makeRequestBytes(req_id, 1, bytes);
	}

	/**
	 * Two ints follow the strings, at offsets keyLen + key2Len and four bytes later; callSchedule
	 * sends sched_type and op_type this way.
	 */
	public static byte[] makeRequestBytes(int req_id, String key, int keyLen, String key2, int key2Len, int key3, int key4) {
		keyLen += 1;
		key2Len += 1;
		byte[] bytes = new byte[keyLen + key2Len + 4 + 4 + 4];
		System.arraycopy(Common.strToBytes(key, keyLen), 0, bytes, 0, keyLen);
		System.arraycopy(Common.strToBytes(key2, key2Len), 0, bytes, keyLen, key2Len);
		System.arraycopy(Common.intToBytes(key3), 0, bytes, keyLen + key2Len, 4);
		System.arraycopy(Common.intToBytes(key4), 0, bytes, keyLen + key2Len + 4, 4);
		return makeRequestBytes(req_id, 1, bytes);
	}

	/**
	 * Three ints follow the strings, at four-byte steps from keyLen + key2Len.
	 */
	public static byte[] makeRequestBytes(int req_id, String key, int keyLen, String key2, int key2Len, int key3, int key4, int key5) {
		keyLen += 1;
		key2Len += 1;
		byte[] bytes = new byte[keyLen + key2Len + 4 + 4 + 4];
		System.arraycopy(Common.strToBytes(key, keyLen), 0, bytes, 0, keyLen);
		System.arraycopy(Common.strToBytes(key2, key2Len), 0, bytes, keyLen, key2Len);
		System.arraycopy(Common.intToBytes(key3), 0, bytes, keyLen + key2Len, 4);
		System.arraycopy(Common.intToBytes(key4), 0, bytes, keyLen + key2Len + 4, 4);
		System.arraycopy(Common.intToBytes(key5), 0, bytes, keyLen + key2Len + 4 + 4, 4);
		return makeRequestBytes(req_id, 1, bytes);
	}

	/**
	 * Used by callScheduleStatus: 5-byte codes at 0 and 5, ints at 10, 14 and 18, then 9-byte
	 * dates at 22 and 31, 40 bytes in all.
	 */
	public static byte[] makeRequestBytes(int req_id, String key, int keyLen, String key2, int key2Len, int key3, int key4, int key5, String key6, int key6Len, String key7, int key7Len) {
		keyLen += 1;
		key2Len += 1;
		key6Len += 1;
		key7Len += 1;
		byte[] bytes = new byte[keyLen + key2Len + 4 + 4 + 4 + key6Len + key7Len];
		System.arraycopy(Common.strToBytes(key, keyLen), 0, bytes, 0, keyLen);
		System.arraycopy(Common.strToBytes(key2, key2Len), 0, bytes, keyLen, key2Len);
		System.arraycopy(Common.intToBytes(key3), 0, bytes, keyLen + key2Len, 4);
		System.arraycopy(Common.intToBytes(key4), 0, bytes, keyLen + key2Len + 4, 4);
		System.arraycopy(Common.intToBytes(key5), 0, bytes, keyLen + key2Len + 4 + 4, 4);
		System.arraycopy(Common.strToBytes(key6, key6Len), 0, bytes, keyLen + key2Len + 4 + 4 + 4, key6Len);
		System.arraycopy(Common.strToBytes(key7, key7Len), 0, bytes, keyLen + key2Len + 4 + 4 + 4 + key6Len, key7Len);
		return makeRequestBytes(req_id, 1, bytes);
	}

	/**
	 * Two strings, two ints, then a string starting eight bytes after the second string.
	 */
	public static byte[] makeRequestBytes(int req_id, String key, int keyLen, String key2, int key2Len, int key3, int key4, String key5, int key5Len) {
		keyLen += 1;
		key2Len += 1;
		key5Len += 1;

		byte[] bytes = new byte[keyLen + key2Len + key5Len + 4 + 4];
		System.arraycopy(Common.strToBytes(key, keyLen), 0, bytes, 0, keyLen);
		System.arraycopy(Common.strToBytes(key2, key2Len), 0, bytes, keyLen, key2Len);

		System.arraycopy(Common.intToBytes(key3), 0, bytes, keyLen + key2Len, 4);
		System.arraycopy(Common.intToBytes(key4), 0, bytes, keyLen + key2Len + 4, 4);

		System.arraycopy(Common.strToBytes(key5, key5Len), 0, bytes, keyLen + key2Len + 4 + 4, key5Len);

		return makeRequestBytes(req_id, 1, bytes);
	}

	/**
	 * Two strings, one int, then a string at offset keyLen + key2Len + 4.
	 */
	public static byte[] makeRequestBytes(int req_id, String key, int keyLen, String key2, int key2Len, int key3, String key4, int key4Len) {
		keyLen += 1;
		key2Len += 1;
		key4Len += 1;
		byte[] bytes = new byte[keyLen + key2Len + 4 + key4Len];
		System.arraycopy(Common.strToBytes(key, keyLen), 0, bytes, 0, keyLen);
		System.arraycopy(Common.strToBytes(key2, key2Len), 0, bytes, keyLen, key2Len);

		System.arraycopy(Common.intToBytes(key3), 0, bytes, keyLen + key2Len, 4);

		System.arraycopy(Common.strToBytes(key4, key4Len), 0, bytes, keyLen + key2Len + 4, key4Len);
		return makeRequestBytes(req_id, 1, bytes);
	}

	/**
	 * Used by callBatchStatus: codes at 0 and 5, sr_flag at 10, dates at 14 and 23, 32 bytes in
	 * all.
	 */
	public static byte[] makeRequestBytes(int req_id, String key, int keyLen, String key2, int key2Len, int key3, String key4, int key4Len, String key5, int key5Len) {
		keyLen += 1;
		key2Len += 1;
		key4Len += 1;
		key5Len += 1;

		byte[] bytes = new byte[keyLen + key2Len + 4 + key4Len + key5Len];
		System.arraycopy(Common.strToBytes(key, keyLen), 0, bytes, 0, keyLen);
		System.arraycopy(Common.strToBytes(key2, key2Len), 0, bytes, keyLen, key2Len);

		System.arraycopy(Common.intToBytes(key3), 0, bytes, keyLen + key2Len, 4);

		System.arraycopy(Common.strToBytes(key4, key4Len), 0, bytes, keyLen + key2Len + 4, key4Len);
		System.arraycopy(Common.strToBytes(key5, key5Len), 0, bytes, keyLen + key2Len + 4 + key4Len, key5Len);
		return makeRequestBytes(req_id, 1, bytes);
	}

	/**
	 * Three strings, an int, then a final string after the int.
	 */
	public static byte[] makeRequestBytes(int req_id, String key, int keyLen, String key2, int key2Len, String key3, int key3Len, int key4, String key5, int key5Len) {
		keyLen += 1;
		key2Len += 1;
		key3Len += 1;
		key5Len += 1;

		byte[] bytes = new byte[keyLen + key2Len + key3Len + 4 + key5Len];
		System.arraycopy(Common.strToBytes(key, keyLen), 0, bytes, 0, keyLen);
		System.arraycopy(Common.strToBytes(key2, key2Len), 0, bytes, keyLen, key2Len);
		System.arraycopy(Common.strToBytes(key3, key3Len), 0, bytes, keyLen + key2Len, key3Len);
		System.arraycopy(Common.intToBytes(key4), 0, bytes, keyLen + key2Len + key3Len, 4);
		System.arraycopy(Common.strToBytes(key5, key5Len), 0, bytes, keyLen + key2Len + key3Len + 4, key5Len);

		return makeRequestBytes(req_id, 1, bytes);
	}

	/**
	 * Used by callUserLog: the 29-byte user id, action_type at 29, then dates at 33 and 42, 51
	 * bytes in all.
	 */
	public static byte[] makeRequestBytes(int req_id, String key, int keyLen, int key2, String key3, int key3Len, String key4, int key4Len) {
		keyLen += 1;
		key3Len += 1;
		key4Len += 1;
		byte[] bytes = new byte[keyLen + 4 + key3Len + key4Len];
		System.arraycopy(Common.strToBytes(key, keyLen), 0, bytes, 0, keyLen);
		System.arraycopy(Common.intToBytes(key2), 0, bytes, keyLen, 4);
		System.arraycopy(Common.strToBytes(key3, key3Len), 0, bytes, keyLen + 4, key3Len);
		System.arraycopy(Common.strToBytes(key4, key4Len), 0, bytes, keyLen + 4 + key3Len, key4Len);
		return makeRequestBytes(req_id, 1, bytes);
	}

	/**
	 * Field order is string, int, then four strings. callURL uses this overload: 129 + 4 + 33 +
	 * (LEN_SERVER_NAME + 1) + 5 + 5 bytes.
	 */
	public static byte[] makeRequestBytes(int req_id, String key, int keyLen, int key2, String key3, int key3Len, String key4, int key4Len, String key5, int key5Len, String key6, int key6Len) {
		// Builds the four trailing strings with the four-string overload under request id 0, which
		// is outside the counted ranges. That result is exactly 120 header bytes followed by the
		// fields, so copying from offset 120 keeps only the fields. A counted id there would shift
		// the slice by 4 bytes.
		keyLen += 1;
		byte[] tail = makeRequestBytes(0, key3, key3Len, key4, key4Len, key5, key5Len, key6, key6Len);
		byte[] bytes = new byte[keyLen + 4 + tail.length - 120];
		System.arraycopy(Common.strToBytes(key, keyLen), 0, bytes, 0, keyLen);
		System.arraycopy(Common.intToBytes(key2), 0, bytes, keyLen, 4);
		System.arraycopy(tail, 120, bytes, keyLen + 4, tail.length - 120);
		return makeRequestBytes(req_id, 1, bytes);
	}

	/**
	 * Five strings packed back to back. callChangeLog's widths 8, 8, 28, 128 and 256 make a
	 * 433-byte body.
	 */
	public static byte[] makeRequestBytes(int req_id, String key, int keyLen, String key2, int key2Len, String key3, int key3Len, String key4, int key4Len, String key5, int key5Len) {
		keyLen += 1;
		key2Len += 1;
		key3Len += 1;
		key4Len += 1;
		key5Len += 1;
		byte[] bytes = new byte[keyLen + key2Len + key3Len + key4Len + key5Len];
		System.arraycopy(Common.strToBytes(key, keyLen), 0, bytes, 0, keyLen);
		System.arraycopy(Common.strToBytes(key2, key2Len), 0, bytes, keyLen, key2Len);
		System.arraycopy(Common.strToBytes(key3, key3Len), 0, bytes, keyLen + key2Len, key3Len);
		System.arraycopy(Common.strToBytes(key4, key4Len), 0, bytes, keyLen + key2Len + key3Len, key4Len);
		System.arraycopy(Common.strToBytes(key5, key5Len), 0, bytes, keyLen + key2Len + key3Len + key4Len, key5Len);
		return makeRequestBytes(req_id, 1, bytes);
	}

	/**
	 * Six strings packed back to back, each widened by one byte.
	 */
	public static byte[] makeRequestBytes(int req_id, String key, int keyLen, String key2, int key2Len, String key3, int key3Len, String key4, int key4Len, String key5, int key5Len, String key6,
			int key6Len) {
		keyLen += 1;
		key2Len += 1;
		key3Len += 1;
		key4Len += 1;
		key5Len += 1;
		key6Len += 1;
		byte[] bytes = new byte[keyLen + key2Len + key3Len + key4Len + key5Len + key6Len];
		System.arraycopy(Common.strToBytes(key, keyLen), 0, bytes, 0, keyLen);
		System.arraycopy(Common.strToBytes(key2, key2Len), 0, bytes, keyLen, key2Len);
		System.arraycopy(Common.strToBytes(key3, key3Len), 0, bytes, keyLen + key2Len, key3Len);
		System.arraycopy(Common.strToBytes(key4, key4Len), 0, bytes, keyLen + key2Len + key3Len, key4Len);
		System.arraycopy(Common.strToBytes(key5, key5Len), 0, bytes, keyLen + key2Len + key3Len + key4Len, key5Len);
		System.arraycopy(Common.strToBytes(key6, key6Len), 0, bytes, keyLen + key2Len + key3Len + key4Len + key5Len, key6Len);
		return makeRequestBytes(req_id, 1, bytes);
	}

	/**
	 * A leading int key and a trailing int key7 surround six strings. callStics passes search_type
	 * and err_code in those two positions.
	 */
	public static byte[] makeRequestBytes(int req_id, int key, String key1, int key1Len, String key2, int key2Len, String key3, int key3Len, String key4, int key4Len, String key5, int key5Len,
			String key6, int key6Len, int key7) {

		key1Len += 1;
		key2Len += 1;
		key3Len += 1;
		key4Len += 1;
		key5Len += 1;
		key6Len += 1;

		byte[] bytes = new byte[4 + key1Len + key2Len + key3Len + key4Len + key5Len + key6Len + 4];
		System.arraycopy(Common.intToBytes(key), 0, bytes, 0, 4);
		System.arraycopy(Common.strToBytes(key1, key1Len), 0, bytes, 4, key1Len);
		System.arraycopy(Common.strToBytes(key2, key2Len), 0, bytes, 4 + key1Len, key2Len);
		System.arraycopy(Common.strToBytes(key3, key3Len), 0, bytes, 4 + key1Len + key2Len, key3Len);
		System.arraycopy(Common.strToBytes(key4, key4Len), 0, bytes, 4 + key1Len + key2Len + key3Len, key4Len);
		System.arraycopy(Common.strToBytes(key5, key5Len), 0, bytes, 4 + key1Len + key2Len + key3Len + key4Len, key5Len);
		System.arraycopy(Common.strToBytes(key6, key6Len), 0, bytes, 4 + key1Len + key2Len + key3Len + key4Len + key5Len, key6Len);
		System.arraycopy(Common.intToBytes(key7), 0, bytes, 4 + key1Len + key2Len + key3Len + key4Len + key5Len + key6Len, 4);

		return makeRequestBytes(req_id, 1, bytes);
	}

	/** application call **/

	public static byte[] call(byte[] src) throws AnyLinkException {
		// The external connection, when set, takes precedence over the pool for every DB_SVC
		// request routed through here.
		if (getExternalConnection() != null) {
			return call(getExternalConnection(), DB_SVC, src);
		}
		return call(getPoolName(), DB_SVC, src);
	}

	/**
	 * STICSDBSVC 통계 조회용 call.
	 */
	private static byte[] callSTICSDBSVC(byte[] src) throws AnyLinkException {
		// Statistics queries go to the fixed service STICSDBSVC on the current pool.
		return call(getPoolName(), "STICSDBSVC", src);
	}
	
	/**
	 * deploy용 call.
	 */
	public static byte[] callADM(byte[] src) throws AnyLinkException {
		// Registrations such as callRegisterUser and callRegisterUserLog share this deploy path.
		return call(getPoolName(), DEPLOY_SVC, src);
	}

	/**
	 * delete용 call.
	 */
	private static byte[] callDELT(byte[] src) throws AnyLinkException {
		// Every delete method in this class sends its request through here.
		return call(getPoolName(), REMOVE_SVC, src);
	}

	/**
	 * AmmStatus용 call.
	 */
	private static byte[] callAMMSTATUS(byte[] src) throws AnyLinkException {
		return callAMMSTATUS(null, src);
	}

	/**
	 * AmmStatus용 call.
	 */
	private static byte[] callAMMSTATUS(WebtConnection conn, byte[] src) throws AnyLinkException {
		// A null connection borrows from the current pool and returns it afterwards. A supplied
		// connection is used as-is and stays with the caller.
		return conn == null ? call(getPoolName(), AMM_STATUS, src) : call(conn, AMM_STATUS, src);
	}

	/**
	 * MSTLOG INSERT용 call.
	 */
	public static int callMSTLOGINS(byte[] src) throws AnyLinkException {
		return callMSTLOGINS(null, src);
	}

	/**
	 * MSTLOG INSERT용 call.
	 */
	public static int callMSTLOGINS(WebtConnection conn, byte[] src) throws AnyLinkException {
		// Inserts are sent without waiting: acall sets TPNOREPLY, so the int returned is tpacall's
		// result and not a server answer.
		return conn == null ? acall(getPoolName(), MSTLOG_INS_SVC, src) : acall(conn, MSTLOG_INS_SVC, src);
	}

	/**
	 * 버전 정보를 반환한다.
	 * 
	 * @return AnyLinkVersion AnyLink Version Object
	 */
	public static AnyLinkVersion callAnyLinkVersion() throws AnyLinkException {
		try {
			// No remote call is made; the version object is built locally with erd set to "4.0.0".
			AnyLinkVersion version = new AnyLinkVersion();
			version.setErd("4.0.0");
			return version;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	public static byte[] callALSCHCOM(TmaxHeader tmaxHeader, AnyLinkHeader alHeader) throws AnyLinkException {

		if (Logger.isDebugEnabled()) {
			Logger.debug("callAlSCHCOM ------------ ");
			Logger.debug("AnyLink Header = " + alHeader.toString());
		}
		// tmaxHeader is updated in place for the caller (size 120, service ALSCHCOM, message type
		// 3); only alHeader's bytes form the request.
		tmaxHeader.setSize(120);
		tmaxHeader.setSvc_name("ALSCHCOM");
		tmaxHeader.setMsgType(3);

		byte[] bytes = new byte[120];

		// alHeader.getBytes() must be at least 120 bytes, or arraycopy throws; longer arrays are
		// cut to 120.
		System.arraycopy(alHeader.getBytes(), 0, bytes, 0, 120);

		return call(getPoolName(), "ALSCHCOM", bytes);
	}

	/**
	 * webt connection pool에서 연결을 얻어 서비스를 동기 호출한다.
	 */
	public static byte[] call(String webtPoolName, String serviceName, byte[] src) throws AnyLinkException {

		WebtConnection conn = null;
		Logger.debug("ServiceName = [" + serviceName + "]");

		try {
			// The connection borrowed here goes back to the pool in finally on every path, errors
			// included.
			conn = WebtConnectionPool.getConnection(webtPoolName);

			// Only WebtException is translated below. An AnyLinkException from the
			// connection-level call, such as an empty reply, passes straight through.
			return call(conn, serviceName, src);
		} catch (WebtException e) {

			String errorMessage = e.getTPErrorMessage(); // webt.base에서
															// 처리되지 않을때만
															// 사용할 수 있음...
			int errorCode = e.getTPError(); // webt.base에서 처리되지 않을때만 사용할 수
											// 있음...

			Logger.fatal("service call fail!!  error = " + errorMessage + "(" + errorCode + ")");

			// 파악할 수 있는 메시지가 있다면 보여주고 없다면 exception 처리함.

			Method method1For30 = null;
			boolean isWebt30 = true;

			try {
				// Reflection looks for getReceiveBuffer on WebtException first. If that lookup
				// fails, isWebt30 becomes false and WebtServiceException is tried instead, so the
				// same code works with either WebT exception class.
				method1For30 = ClassUtil.getMethod("tmax.webt.WebtException", false, e.getClass().getClassLoader(), "getReceiveBuffer", new Class[0]);
			} catch (Exception e1) {
				isWebt30 = false;
				Logger.debug("isWebt30 = false");
			}

			Method method1For50 = null;
			if (!isWebt30) {
				try {
					method1For50 = ClassUtil.getMethod("tmax.webt.WebtServiceException", false, e.getClass().getClassLoader(), "getReceiveBuffer", new Class[0]);
				} catch (Exception e1) {
					Logger.error(e1);
				}
			}

			try {
				// If both lookups failed, the null Method throws here. That, like any other
				// reflective failure, is logged by the catch below, and handling falls through to
				// the generic codes.
				Object receiveBufferObj = isWebt30 ? method1For30.invoke(e) : method1For50.invoke(e);

				if (receiveBufferObj != null) {
					Class receiveBufferClass = receiveBufferObj.getClass();

					Method method2ForBoth = ClassUtil.getMethod(receiveBufferClass.getName(), false, receiveBufferClass.getClassLoader(), "getUserReturnCode", new Class[0]);

					// The user return code is read reflectively from whichever receive buffer the
					// exception carried.
					int ur_code = ((Integer) method2ForBoth.invoke(receiveBufferObj)).intValue();

					// User return codes map to fixed AnyLink codes: -1002 to 451, -1001 to 455,
					// -1000 to 456. Any other code gives 320, carrying the TP message when the
					// code is 0 and the code's text otherwise. Example: -7 yields
					// AnyLinkException(320, "-7").
					switch (ur_code) {
					case -1002:
						throw new AnyLinkException(451, e);
					case -1001:
						throw new AnyLinkException(455, e);
					case -1000:
						throw new AnyLinkException(456, e);
					default:
						if (ur_code == 0) {
							throw new AnyLinkException(320, e.getTPErrorMessage());
						} else {
							throw new AnyLinkException(320, ur_code + "");
						}
					}
				}
			} catch (AnyLinkException ale) {
				// Rethrown explicitly so the generic Exception catch below does not swallow the
				// mapped error.
				throw ale;
			} catch (Exception e2) {
				Logger.error(e2);
			}

			// Reached only when there was no receive buffer or reflection failed; the root cause
			// is printed for diagnosis.
			Throwable root = e.getRootCause();

			if (root != null) {
				Logger.debug("caused by : ");
				root.printStackTrace();
			} else {
				Logger.debug("No caused");
			}

			// With no TP message the error becomes 300; otherwise the TP error number itself is
			// used as the AnyLink code.
			if (errorMessage == null) {
				// 파악할 수 없었기 때문에 여기로 떨어진 경우임.
				throw new AnyLinkException(300, e);
			}
			
			throw new AnyLinkException(errorCode, e);
		} finally {
			// Runs after the exception is built, so the connection is back in the pool before the
			// caller sees the error.
			if (conn != null)
				WebtConnectionPool.putConnection(conn);
		}
	}

	/**
	 * 주어진 WebT 연결로 서비스를 동기 호출한다.
	 */
	public static byte[] call(WebtConnection conn, String serviceName, byte[] src) throws AnyLinkException {

		// A missing connection is reported as 330 before any service object is created.
		if (conn == null) {
			throw new AnyLinkException(330, "WebT connection is null");
		}

		{
		// Liveness is only logged; a connection reported as not alive is still used for the tpcall
		// below.
		if (conn.isAlive()) {
			Logger.debug("WebT connection is alive.");
		} else {
			Logger.debug("WebT connection is not alive.");
		}
		}

		// Read on every call. A negative value skips setTPtimeout entirely, leaving whatever
		// timeout the connection already has.
		int timeout = TmaxService.getTpTimeout();
		if(timeout >= 0) {
			conn.setTPtimeout(timeout);
		}
		WebtRemoteService service = new WebtRemoteService(serviceName, conn);

		// The request travels as a carray buffer filled with src.
		WebtBuffer sndbuf = service.createCarrayBuffer();
		sndbuf.setBytes(src);

		WebtBuffer rcvbuf = service.tpcall(sndbuf);

		byte[] receiveData = rcvbuf.getBytes();

		// An empty or missing reply is an error (300), so every reader gets at least one byte.
		// Readers still assume the 120-byte header is present.
		if (receiveData == null || receiveData.length == 0)
			throw new AnyLinkException(300, "receiveData is null");

		return receiveData;
	}

	/** 비동기 call **/
	public static int acall(String webtPoolName, String serviceName, byte[] src) throws AnyLinkException {
		WebtConnection conn = null;
		Logger.debug("ServiceName = [" + serviceName + "]");

		try {
			// Same borrow-and-return pattern as call, but errors map only to 300 or the TP error
			// number, without inspecting a receive buffer.
			conn = WebtConnectionPool.getConnection(webtPoolName);

			return acall(conn, serviceName, src);
		} catch (WebtException e) {

			String errorMessage = e.getTPErrorMessage(); // webt.base에서
															// 처리되지 않을때만
															// 사용할 수 있음...
			int errorCode = e.getTPError(); // webt.base에서 처리되지 않을때만 사용할 수
											// 있음...

			Logger.fatal("service call fail!!  error = " + errorMessage + "(" + errorCode + ")");

			if (errorMessage == null) {
				// 파악할 수 없었기 때문에 여기로 떨어진 경우임.
				throw new AnyLinkException(300, e);
			}
			
			throw new AnyLinkException(errorCode, e);
		} finally {
			if (conn != null)
				WebtConnectionPool.putConnection(conn);
		}
	}

	/** 비동기 call **/
	public static int acall(WebtConnection conn, String serviceName, byte[] src) throws AnyLinkException {

		if (conn == null) {
			throw new AnyLinkException(330, "WebT connection is null");
		}

		{
		if (conn.isAlive()) {
			Logger.debug("WebT connection is alive.");
		} else {
			Logger.debug("WebT connection is not alive.");
		}
		}

		// Unlike the synchronous call, tpTimeout is not applied on this path.
		WebtRemoteService service = new WebtRemoteService(serviceName, conn);

		WebtBuffer sndbuf = service.createCarrayBuffer();
		sndbuf.setBytes(src);
	
		WebtAttribute webtAttr = new WebtAttribute();
		// TPNOREPLY means no reply is awaited, so nothing is read back after tpacall.
		webtAttr.setTPNOREPLY(true);
		
		int rcvbuf = service.tpacall(sndbuf, webtAttr);

		return rcvbuf;
	}
	
	/**
	 * An alternative to init: sets poolName and creates the group with caller-supplied sizes,
	 * without probing an existing group or adding a backup server.
	 */
	public static void connect(String poolname, String address, int port, int init, int max, int increment) {

		setPoolName(poolname);

		WebtConnectionPool.createGroup(poolname, address, port, init, max, increment);

		Logger.debug("Create webt connection-pool(" + poolname + ") setting: initial=" + init + ", max=" + max + ", increment=" + increment);

	}
	
	/**
	 * Read at each synchronous call. Setting -1 restores the default of leaving the connection's
	 * timeout alone.
	 */
	public static void setTpTimeout(int timeout) {
		tpTimeout = timeout;
	}
	
	public static int getTpTimeout() {
		return tpTimeout;
	}
}
