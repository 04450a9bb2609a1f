/*
 * Stands in for the AnyLink configuration/management server on Tmax: its repository of the
 * fixed-width configuration records that anylink.common.tmax.TmaxService reads (ALDBSVC) and
 * registers or deletes (ALDEPLOY, ALDEPLOYDELT), one file a record type in the data folder
 * (<class name>.dat, the records' bytes one after another).
 *
 * A request is the 120-byte AnyLinkHeader with the request id as msgtype, then (for ids 41-101
 * and 105-108) an int count, then the keys or records. ALDEPLOY adds a record or replaces the
 * one with the same identity; ALDEPLOYDELT removes the records with the identity of those sent.
 * Both answer header + int count; each record changed is written to the change log (801) and
 * pushed to the registered engines (Engines.push) with etc2 1 add, 2 update, 3 delete. Records
 * whose type has no deploy id in the callers (MessageNo, SkipNo, XsdName, PauseInfo) are
 * deployed under their ALDBSVC request id, without a count, as makeRequestBytes builds it.
 * ALDBSVC answers header + int count + the records whose fields match the request's keys, as
 * each callXxx decodes them: an empty string key or an int key of 0 or less matches all.
 *
 * The engine's DeployReflect reads a message or a mapping (types 59 and 58) as the parent
 * record, a count and its fields, and its add and update keep only the parent record; so every
 * change of a Message (40), MessageField (59), TxMap (70) or TxMapField (58) is pushed as a
 * delete of type 59 or 58 with the parent and its fields: the engine drops its copy and reads
 * the new one, fields included, at next use (ALDBSVC 19 / 18). An XML message (data type 3, an
 * XSD in root_name) is pushed as an add or update of type 59 instead, on which the engine runs
 * its XSD converter.
 */
package alserver;

import alserver.AlServer.ServiceError;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.AnyLinkServerConfig;
import anylink.common.object.Application;
import anylink.common.object.BaseTx;
import anylink.common.object.BatchApplication;
import anylink.common.object.BatchFile;
import anylink.common.object.BatchRepFile;
import anylink.common.object.BatchStatus;
import anylink.common.object.BatchTx;
import anylink.common.object.ChangeLog;
import anylink.common.object.Code;
import anylink.common.object.Common;
import anylink.common.object.CompTx;
import anylink.common.object.CustomLogField;
import anylink.common.object.Gateway;
import anylink.common.object.Group;
import anylink.common.object.GroupLine;
import anylink.common.object.Institution;
import anylink.common.object.InstitutionMap;
import anylink.common.object.Kind;
import anylink.common.object.KindMap;
import anylink.common.object.Line;
import anylink.common.object.Mapper;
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
import anylink.common.object.Tx;
import anylink.common.object.TxCall;
import anylink.common.object.TxFlow;
import anylink.common.object.TxMap;
import anylink.common.object.TxMapField;
import anylink.common.object.TxParameter;
import anylink.common.object.TxProtocol;
import anylink.common.object.URL;
import anylink.common.object.User;
import anylink.common.object.UserLog;
import anylink.common.object.UserRole;
import anylink.common.object.XsdName;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class Repository {
	/** A record type: its deploy id, class, the getters of its identity, and its records. */
	static final class Type {
		final int id;
		final Class<?> cls;
		final String[] keys;
		final List<Object> recs = new ArrayList<>();
		private int len = -1;

		Type(int id, Class<?> cls, String keys) {
			this.id = id;
			this.cls = cls;
			this.keys = keys.split(" ");
		}

		/** The record size, as the class writes an empty record (taken at first use: some classes read the cache). */
		int len() {
			if (len < 0) len = bytes(decode(cls, null)).length;
			return len;
		}
	}

	/** A request id: the type it reads and the request's key fields, "Getter/width" or "Getter/i". */
	private static final class Query {
		final Type type;
		final String[] fields;

		Query(Type type, String fields) {
			this.type = type;
			this.fields = fields.split(" ");
		}
	}

	final File dir;
	final int ping;
	Engines engines;
	private final Map<Integer, Type> types = new HashMap<>();
	private final Map<Integer, Query> queries = new HashMap<>();
	private final Type changeLog;

	Repository(File dir, int ping) throws IOException {
		this.dir = dir;
		this.ping = ping;
		Files.createDirectories(new File(dir, "files").toPath());
		t(40, Message.class, "Class_name");
		t(41, Node.class, "Nodename");
		t(42, Mapper.class, "Containername");
		t(43, Gateway.class, "Nodename Gwname");
		t(44, Line.class, "Symbname");
		t(45, GroupLine.class, "Inst_code Appl_code Symbname");
		t(46, Property.class, "Props_name");
		t(48, CustomLogField.class, "InstCode ApplCode ExtType FieldName");
		t(49, Institution.class, "Inst_code");
		t(50, Application.class, "Appl_code");
		t(51, BatchApplication.class, "Appl_code");
		t(52, Group.class, "Inst_code Appl_code");
		t(53, Kind.class, "Appl_code Rep_kind_code");
		t(54, KindMap.class, "Appl_code Kind_code");
		t(55, Tx.class, "Appl_code Rep_kind_code Tx_code");
		t(56, TxProtocol.class, "Appl_code Cur_state Next_state");
		t(57, TxFlow.class, "Inst_code Appl_code");
		t(58, TxMapField.class, "Class_name Seqno");
		t(59, MessageField.class, "Class_name Seqno");
		t(60, Schedule.class, "Inst_code Appl_code Seqno Sched_type Op_type");
		t(61, ScheduleStatus.class, "Inst_code Appl_code Seqno Sched_type Op_type Strt_date Strt_time Svg_no");
		t(62, BatchFile.class, "Inst_code Appl_code File_code");
		t(63, BatchStatus.class, "Inst_code Appl_code Sr_flag Strt_date Strt_time");
		t(64, ResponseCode.class, "Appl_code Res_code");
		t(65, Code.class, "Code_name Src_code");
		t(66, TxParameter.class, "Appl_code Rep_kind_code Tx_code");
		t(70, TxMap.class, "Class_name");
		t(71, ReasonCode.class, "Appl_code Int_err_code");
		t(72, URL.class, "KeyString");
		t(73, InstitutionMap.class, "Appl_code Msg_inst_code");
		t(75, BatchTx.class, "Appl_code Rep_kind_code Tx_code");
		t(76, MessageResource.class, "Class_name Rsc_name");
		t(77, User.class, "User_id");
		t(78, BatchRepFile.class, "Inst_code Appl_code Rep_file File_code");
		t(79, UserRole.class, "Role_id");
		t(80, BaseTx.class, "Tx_id");
		t(81, CompTx.class, "Tx_id");
		t(82, SimpTx.class, "Tx_id");
		t(83, TxCall.class, "Tx_id Seqno");
		t(87, Kind.EquKind.class, "Appl_code Rep_kind_code Req_kind_code");
		t(88, UserLog.class, "User_id Proc_date Proc_mtime");
		t(802, MessageNo.class, "Inst_code Appl_code");
		t(803, SkipNo.class, "Inst_code Appl_code Skip_no");
		t(806, XsdName.class, "Appl_code Rep_kind_code Tx_code Map_type Msg_type");
		t(815, PauseInfo.class, "Inst_code Appl_code Rep_kind_code Tx_code Seq_no");
		changeLog = t(-801, ChangeLog.class, "Proc_date Proc_time");

		q(1, 41, "Nodename/33");
		q(2, 42, "Containername/33");
		q(3, 43, "Nodename/33 Gwname/33");
		q(4, 44, "Symbname/33");
		q(5, 45, "Inst_code/5 Appl_code/5");
		q(6, 46, "Props_name~/129");
		q(8, 48, "InstCode/5 ApplCode/5");
		q(9, 49, "Inst_code/5");
		q(10, 50, "Appl_code/5");
		q(11, 51, "Appl_code/5");
		q(12, 52, "Inst_code/5 Appl_code/5");
		q(13, 53, "Appl_code/5 Rep_kind_code/9");
		q(14, 54, "Appl_code/5 Kind_code/9");
		q(15, 55, "Appl_code/5 Rep_kind_code/9 Tx_code/33");
		q(16, 56, "Appl_code/5");
		q(17, 57, "Inst_code/5 Appl_code/5 Proc_date/9");
		q(18, 70, "Class_name/257");
		q(19, 40, "Class_name/257 Version_no/i");
		q(20, 60, "Inst_code/5 Appl_code/5 Sched_type/i Op_type/i");
		q(22, 62, "Inst_code/5 Appl_code/5 File_code/25");
		q(24, 64, "Appl_code/5");
		q(25, 65, "Code_name/33");
		q(26, 66, "Appl_code/5 Rep_kind_code/9 Tx_code/33");
		q(27, 71, "Appl_code/5 Int_err_code/4");
		q(28, 72, "Url/129 Url_type/i Nodename/33 Gwname/33 Inst_code/5 Appl_code/5");
		q(29, 73, "Appl_code/5 Msg_inst_code/5");
		q(33, 75, "Appl_code/5 Rep_kind_code/9 Tx_code/33");
		q(34, 76, "Class_name/257");
		q(39, 72, "Inst_code/5 Appl_code/5");
		q(711, 63, "Inst_code/5 Appl_code/5 Sr_flag/i Strt_date>/9 Strt_date</9");
		q(721, 61, "Inst_code/5 Appl_code/5 Seqno/i Sched_type/i Op_type/i Strt_date>/9 Strt_date</9");
		q(800, 77, "User_id/29");
		q(801, -801, "Proc_date>/9 Proc_date</9 User_id/29 Tbl_name/129 Pk_list/257");
		q(802, 802, "Inst_code/5 Appl_code/5");
		q(803, 803, "Proc_date/9 Inst_code/5 Appl_code/5");
		q(806, 806, "Appl_code/5 Rep_kind_code/9 Tx_code/33");
		q(807, 79, "Role_id/i");
		q(808, 80, "Tx_id/13");
		q(809, 81, "Tx_id/13");
		q(810, 82, "Tx_id/13");
		q(811, 81, "Tx_id/13");
		q(813, 87, "Appl_code/5 Rep_kind_code/9");
		q(814, 88, "User_id/29 Action_type/i Proc_date>/9 Proc_date</9");
		q(815, 815, "Inst_code/5 Appl_code/5 Rep_kind_code/9 Tx_code/33 Seq_no/i");
		q(816, 72, "Url/129 Url_type/i Nodename/33 Gwname/33 Inst_code/5 Appl_code/5");
		q(817, 55, "Appl_code/5 Rep_kind_code/9 Tx_code/33");
	}

	private Type t(int id, Class<?> cls, String keys) throws IOException {
		Type t = new Type(id, cls, keys);
		types.put(id, t);
		File f = file(t);
		if (f.exists()) {
			byte[] all = Files.readAllBytes(f.toPath());
			for (int off = 0; off + t.len() <= all.length; off += t.len()) {
				t.recs.add(decode(cls, Arrays.copyOfRange(all, off, off + t.len())));
			}
		}
		return t;
	}

	private void q(int id, int type, String fields) {
		queries.put(id, new Query(types.get(type), fields));
	}

	private File file(Type t) {
		return new File(dir, t.cls.getSimpleName() + ".dat");
	}

	private void save(Type t) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (Object r : t.recs) out.write(bytes(r));
			Files.write(file(t).toPath(), out.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException("cannot write " + file(t) + ": " + e, e);
		}
	}

	// ---- the record classes, through their constructors and getters

	static Object decode(Class<?> cls, byte[] b) {
		try {
			return cls.getConstructor(byte[].class).newInstance((Object) b);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(cls + " cannot read a record: " + e, e);
		}
	}

	static byte[] bytes(Object rec) {
		return (byte[]) get(rec, "Bytes");
	}

	static Object get(Object rec, String name) {
		try {
			return rec.getClass().getMethod("get" + name).invoke(rec);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(rec.getClass() + ".get" + name + ": " + e, e);
		}
	}

	static String str(Object rec, String name) {
		Object v = get(rec, name);
		return v == null ? "" : v.toString().trim();
	}

	private static boolean sameKeys(Object a, Object b, String[] keys) {
		for (String k : keys) {
			if (!str(a, k).equals(str(b, k))) return false;
		}
		return true;
	}

	// ---- requests and replies

	static AnyLinkHeader header(byte[] req) throws ServiceError {
		if (req.length < AnyLinkHeader.PREPARED_SIZE) {
			throw new ServiceError(AlServer.TPESVCFAIL, 0, "request of " + req.length + " bytes has no AnyLink header");
		}
		return new AnyLinkHeader(Arrays.copyOf(req, AnyLinkHeader.PREPARED_SIZE));
	}

	static DataInputStream body(byte[] req) {
		return new DataInputStream(new ByteArrayInputStream(req, AnyLinkHeader.PREPARED_SIZE, req.length));
	}

	/** A reply starting with the request's header. */
	static DataOutputStream reply(byte[] req, ByteArrayOutputStream bout) throws IOException {
		bout.write(req, 0, AnyLinkHeader.PREPARED_SIZE);
		return new DataOutputStream(bout);
	}

	static String readStr(DataInputStream in, int width) throws IOException {
		byte[] b = new byte[width];
		int n = in.read(b);
		return n <= 0 ? "" : new String(b, 0, n).trim();
	}

	static boolean counted(int id) {
		return id > 40 && id <= 101 || id >= 105 && id <= 108;
	}

	/** The records of a request, as sent: count (or as many as fit) records of len bytes. */
	private static List<byte[]> records(int len, byte[] req, int id) throws ServiceError, IOException {
		DataInputStream in = body(req);
		int count = counted(id) ? in.readInt() : in.available() / len;
		if (count < 0 || (long) count * len > in.available()) {
			throw new ServiceError(AlServer.TPESVCFAIL, 0, "request " + id + " holds no " + count + " records of " + len + " bytes");
		}
		List<byte[]> recs = new ArrayList<>();
		for (int i = 0; i < count; i++) recs.add(AlServer.readBytes(in, len));
		return recs;
	}

	private Type type(int id) throws ServiceError {
		Type t = id > 0 ? types.get(id) : null;
		if (t == null) throw new ServiceError(AlServer.TPESVCFAIL, 0, "no record type " + id);
		return t;
	}

	// ---- ALDEPLOY and ALDEPLOYDELT

	synchronized byte[] deploy(byte[] req) throws ServiceError, IOException {
		AnyLinkHeader h = header(req);
		int id = h.getMsgtype();
		if (id >= 67 && id <= 69) return file(req, h, false);
		Type t = type(id == 105 || id == 106 ? 52 : id == 107 || id == 108 ? 66 : id);
		List<byte[]> sent = records(t.len(), req, id);
		List<Object> added = new ArrayList<>(), replaced = new ArrayList<>();
		for (byte[] b : sent) {
			Object r = decode(t.cls, b);
			boolean isNew = store(t, r);
			(isNew ? added : replaced).add(r);
			logChange(h.getLog_id(), t, r, isNew ? 1 : 2);
		}
		save(t);
		push(id, t, 1, added, h);
		push(id, t, 2, replaced, h);
		return answer(req, sent.size());
	}

	synchronized byte[] delete(byte[] req) throws ServiceError, IOException {
		AnyLinkHeader h = header(req);
		int id = h.getMsgtype();
		if (id >= 67 && id <= 69) return file(req, h, true);
		Type t = type(id);
		// TmaxService.deleteTxMapField sends the TxMap whose fields are removed.
		Class<?> cls = id == 58 ? TxMap.class : t.cls;
		String[] keys = id == 58 ? new String[] { "Class_name" } : t.keys;
		List<Object> removed = new ArrayList<>();
		for (byte[] b : records(id == 58 ? types.get(70).len() : t.len(), req, id)) {
			Object r = decode(cls, b);
			for (int i = t.recs.size() - 1; i >= 0; i--) {
				if (sameKeys(r, t.recs.get(i), keys)) {
					removed.add(t.recs.remove(i));
					logChange(h.getLog_id(), t, removed.get(removed.size() - 1), 3);
				}
			}
		}
		save(t);
		push(id, t, 3, removed, h);
		return answer(req, removed.size());
	}

	/** Adds r, or replaces the record of the same identity; true when r is new. */
	private static boolean store(Type t, Object r) {
		for (int i = 0; i < t.recs.size(); i++) {
			if (sameKeys(r, t.recs.get(i), t.keys)) {
				t.recs.set(i, r);
				return false;
			}
		}
		t.recs.add(r);
		return true;
	}

	private static byte[] answer(byte[] req, int count) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		reply(req, bout).writeInt(count);
		return bout.toByteArray();
	}

	/** Writes a ChangeLog record: user, record class as table, identity values joined by ':'. */
	private void logChange(String user, Type t, Object r, int chgType) {
		StringBuilder pk = new StringBuilder();
		for (String k : t.keys) pk.append(pk.length() == 0 ? "" : ":").append(str(r, k));
		logChange(user, t.cls.getSimpleName(), pk.toString(), chgType);
	}

	private void logChange(String user, String table, String pk, int chgType) {
		String now = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		ChangeLog c = new ChangeLog();
		c.setProc_date(now.substring(0, 8));
		c.setProc_time(now.substring(8));
		c.setUser_id(user);
		c.setChg_type(chgType);
		c.setTbl_name(table);
		c.setPk_list(pk);
		changeLog.recs.add(c);
		save(changeLog);
	}

	/** Sends the change to the engines; only types 40-77 and 105-108 are engine deploy types. */
	private void push(int id, Type t, int action, List<Object> recs, AnyLinkHeader h) throws IOException {
		if (recs.isEmpty() || engines == null || !(id >= 40 && id <= 77 || id >= 105 && id <= 108)) return;
		if (id == 40 || id == 59 || id == 58 || id == 70) {
			int parentType = id == 40 || id == 59 ? 40 : 70, fieldType = parentType == 40 ? 59 : 58;
			Set<String> names = new LinkedHashSet<>();
			for (Object r : recs) {
				String name = str(r, "Class_name");
				if (!names.add(name)) continue;
				Object parent = one(parentType, p -> str(p, "Class_name").equals(name));
				if (parent == null && t.id == parentType) parent = r;
				if (parent instanceof Message && ((Message) parent).getData_type() == 3 && action != 3)
					engines.push(59, action, bytes(parent), h); // an XML message: the engine runs its XSD converter
				else if (parent != null) engines.push(fieldType, 3, withFields(parent, fieldType, 0), h);
			}
			return;
		}
		ByteArrayOutputStream doc = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(doc);
		out.writeInt(recs.size());
		for (Object r : recs) out.write(bytes(r));
		engines.push(id, action, doc.toByteArray(), h);
	}

	/** A parent record (Message, TxMap), then the count and records of its fields by seqno. */
	private byte[] withFields(Object parent, int fieldType, int version) throws IOException {
		String name = str(parent, "Class_name");
		List<Object> fields = all(fieldType, f -> str(f, "Class_name").equals(name)
				&& (version <= 0 || ((Number) get(f, "Version_no")).intValue() == version));
		fields.sort(Comparator.comparingInt(f -> ((Number) get(f, "Seqno")).intValue()));
		ByteArrayOutputStream doc = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(doc);
		out.write(bytes(parent));
		out.writeInt(fields.size());
		for (Object f : fields) out.write(bytes(f));
		return doc.toByteArray();
	}

	/**
	 * Types 67-69 carry a file (class, message class, mapping class): count, node name (33),
	 * file name (257), the file's bytes. The file is kept under files/ and pushed as the engine
	 * reads it: node name, file name and (add or update) the bytes.
	 */
	private byte[] file(byte[] req, AnyLinkHeader h, boolean delete) throws ServiceError, IOException {
		DataInputStream in = body(req);
		in.readInt();
		byte[] head = AlServer.readBytes(in, 33 + 257);
		String name = new String(head, 33, 257).trim();
		File f = new File(new File(dir, "files"), name);
		if (name.isEmpty() || name.contains("..")) throw new ServiceError(AlServer.TPESVCFAIL, 0, "bad file name [" + name + "]");
		int action = delete ? 3 : f.exists() ? 2 : 1;
		ByteArrayOutputStream doc = new ByteArrayOutputStream();
		doc.write(head);
		if (delete) {
			Files.deleteIfExists(f.toPath());
		} else {
			byte[] content = AlServer.readBytes(in, in.available());
			Files.createDirectories(f.getAbsoluteFile().getParentFile().toPath());
			Files.write(f.toPath(), content);
			doc.write(content);
		}
		logChange(h.getLog_id(), "File", name, action);
		if (engines != null) engines.push(h.getMsgtype(), action, doc.toByteArray(), h);
		return answer(req, 1);
	}

	// ---- ALDBSVC (and the record reads of ALMSTLOGSEL)

	synchronized byte[] query(byte[] req) throws ServiceError, IOException {
		int id = header(req).getMsgtype();
		DataInputStream in = body(req);
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = reply(req, bout);
		if (id == 35) {
			String name = readStr(in, 257);
			File f = new File(new File(dir, "files"), name);
			if (name.isEmpty() || name.contains("..") || !f.isFile()) throw new ServiceError(AlServer.TPESVCFAIL, 0, "no file [" + name + "]");
			out.write(Common.strToBytes(name, 256));
			out.write(Files.readAllBytes(f.toPath()));
			return bout.toByteArray();
		}
		if (id == 804) {
			// the server's settings: database type, message number sync period (s) and count
			AnyLinkServerConfig c = new AnyLinkServerConfig();
			c.setDb_type(Integer.getInteger("alserver.db_type", AnyLinkServerConfig.DB_TYPE_SINGLE));
			c.setDb_chk_interval(Integer.getInteger("alserver.db_chk_interval", 60));
			c.setDb_chk_count(Integer.getInteger("alserver.db_chk_count", 100));
			c.setFile_db_home(dir.getAbsolutePath());
			c.setNode_ping_interval(ping);
			c.setMapp_ping_interval(ping);
			c.setFlow_svc("ALTXFLOW,FLOWCHECK");
			out.writeInt(1);
			out.write(c.getBytes());
			return bout.toByteArray();
		}
		if (id == 805) {
			Set<String> names = new LinkedHashSet<>();
			for (Object c : all(65, c -> true)) names.add(str(c, "Code_name"));
			out.writeInt(names.size());
			for (String n : names) out.write(Common.strToBytes(n, 33));
			return bout.toByteArray();
		}
		Query q = queries.get(id);
		if (q == null) throw new ServiceError(AlServer.TPESVCFAIL, 0, "request id " + id + " is not served");
		Object[] keys = readKeys(q.fields, in);
		List<Object> found = all(q.type.id, r -> matches(r, q.fields, keys));
		if (id == 18 || id == 19) {
			// the mapping or message with its fields; nothing after the header when there is none
			if (!found.isEmpty()) out.write(withFields(found.get(0), id == 18 ? 58 : 59, id == 19 ? (Integer) keys[1] : 0));
		} else if (id == 811) {
			// the CompTx (empty when there is none), then the count and records of its TxCalls
			out.write(found.isEmpty() ? new CompTx().getBytes() : bytes(found.get(0)));
			List<Object> calls = all(83, c -> str(c, "Tx_id").equals(keys[0]));
			calls.sort(Comparator.comparingInt(c -> ((TxCall) c).getSeqno()));
			writeRecords(out, calls);
		} else if (id == 817) {
			applFlow(out, found);
		} else if (id == 814) {
			// a user's log, latest first (LoginDlg takes the first password change as the last one)
			Collections.reverse(found);
			writeRecords(out, found);
		} else {
			writeRecords(out, found);
		}
		return bout.toByteArray();
	}

	private static void writeRecords(DataOutputStream out, List<Object> recs) throws IOException {
		out.writeInt(recs.size());
		for (Object r : recs) out.write(bytes(r));
	}

	/**
	 * 817: for each Tx that matches and each Group of its application, a row of institution,
	 * application, kind, tx, TxParameter service, group service, and node, gateway and line of
	 * each line of the group (GroupLine -> Line); a group without lines gives one row.
	 */
	private void applFlow(DataOutputStream out, List<Object> txs) throws IOException {
		ByteArrayOutputStream rows = new ByteArrayOutputStream();
		int count = 0;
		for (Object o : txs) {
			Tx tx = (Tx) o;
			Object parm = one(66, p -> sameKeys(p, tx, types.get(66).keys));
			for (Object g : all(52, g -> ((Group) g).getAppl_code().equals(tx.getAppl_code()))) {
				Group grp = (Group) g;
				List<Object> lines = new ArrayList<>();
				for (Object gl : all(45, gl -> sameKeys(gl, grp, types.get(52).keys))) {
					Object line = one(44, l -> str(l, "Symbname").equals(((GroupLine) gl).getSymbname()));
					if (line != null) lines.add(line);
				}
				if (lines.isEmpty()) lines.add(new Line());
				for (Object l : lines) {
					Line line = (Line) l;
					DataOutputStream r = new DataOutputStream(rows);
					r.write(Common.strToBytes(grp.getInst_code(), 5));
					r.write(Common.strToBytes(tx.getAppl_code(), 5));
					r.write(Common.strToBytes(tx.getRep_kind_code(), 9));
					r.write(Common.strToBytes(tx.getTx_code(), 33));
					r.write(Common.strToBytes(parm == null ? null : ((TxParameter) parm).getSvcname(), Common.LEN_SERVICE_NAME + 1));
					r.write(Common.strToBytes(grp.getSvcname(), Common.LEN_SERVER_NAME + 1));
					r.write(Common.strToBytes(line.getNodename(), 33));
					r.write(Common.strToBytes(line.getGwname(), Common.LEN_SERVER_NAME + 1));
					r.write(Common.strToBytes(line.getSymbname(), 129));
					count++;
				}
			}
		}
		out.writeInt(count);
		out.write(rows.toByteArray());
	}

	/** The request's keys: Integer for "/i" fields, else the trimmed string; missing ones are empty. */
	private static Object[] readKeys(String[] fields, DataInputStream in) throws IOException {
		Object[] keys = new Object[fields.length];
		for (int i = 0; i < fields.length; i++) {
			String w = fields[i].substring(fields[i].lastIndexOf('/') + 1);
			if (w.equals("i")) {
				try {
					keys[i] = in.readInt();
				} catch (EOFException e) {
					keys[i] = 0;
				}
			} else {
				keys[i] = readStr(in, Integer.parseInt(w));
			}
		}
		return keys;
	}

	/** "=" equal, "~" contains, ">" at least, "<" at most (on the key's length); empty or <= 0 matches all. */
	private static boolean matches(Object rec, String[] fields, Object[] keys) {
		for (int i = 0; i < fields.length; i++) {
			String name = fields[i].substring(0, fields[i].lastIndexOf('/'));
			char op = name.charAt(name.length() - 1);
			if ("~<>".indexOf(op) >= 0) name = name.substring(0, name.length() - 1);
			if (keys[i] instanceof Integer) {
				int k = (Integer) keys[i];
				if (k > 0 && k != ((Number) get(rec, name)).intValue()) return false;
				continue;
			}
			String k = (String) keys[i], v = str(rec, name);
			if (k.isEmpty()) continue;
			if (op == '~' ? !v.contains(k) : op == '>' ? v.compareTo(k) < 0
					: op == '<' ? v.substring(0, Math.min(v.length(), k.length())).compareTo(k) > 0 : !v.equals(k)) {
				return false;
			}
		}
		return true;
	}

	// ---- reads and writes for the other services

	/** The records of a type that pass the test, in stored order. */
	synchronized List<Object> all(int typeId, Predicate<Object> test) {
		List<Object> out = new ArrayList<>();
		for (Object r : types.get(typeId).recs) {
			if (test.test(r)) out.add(r);
		}
		return out;
	}

	synchronized Object one(int typeId, Predicate<Object> test) {
		List<Object> found = all(typeId, test);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Adds or replaces a record the server itself changed; it is not pushed. */
	synchronized void put(int typeId, Object rec, String user) {
		Type t = types.get(typeId);
		boolean isNew = store(t, rec);
		save(t);
		logChange(user, t, rec, isNew ? 1 : 2);
	}
}
