/*
 * Stands in for the AnyLink configuration/management server on Tmax, as its administration
 * console fills it: puts the data set of the engine's demo run into a running alserver.AlServer
 * through the project's own admin client (EntityProxy's add methods; TmaxService.callADM for the
 * record types EntityProxy has no method for).
 *
 * Usage: java -Dalserver.demo=DIR alserver.Setup [HOST [PORT]] (defaults 127.0.0.1 8811; DIR,
 * default ./anylink-demo, gets the node's classes/ and logs/ folders). The node is this
 * machine's short host name. Institution DEMO, application ECHO (kind code in bytes 0-1 of the
 * message, tx code in bytes 2-9), group DEMO/ECHO, kind 01, transactions DIRECTTX (TXPARM
 * svc_type 0, direct) and TPCALLTX (svc_type 1, Tmax service ECHOSVC, which the server echoes),
 * message demo.EchoMessage with fields KIND, TX_CODE and TEXT, and the node's properties
 * (log.level, log.file). Adding a record is one call of an EntityProxy add method or of
 * register(deploy id, record) below.
 */
package alserver;

import anylink.common.object.Application;
import anylink.common.object.Group;
import anylink.common.object.Institution;
import anylink.common.object.Kind;
import anylink.common.object.Message;
import anylink.common.object.MessageField;
import anylink.common.object.Node;
import anylink.common.object.Property;
import anylink.common.object.Tx;
import anylink.common.object.TxParameter;
import anylink.common.tmax.EntityProxy;
import anylink.common.tmax.TmaxService;

import java.io.File;
import java.net.InetAddress;

public class Setup {
	static final String INST = "DEMO", APPL = "ECHO", KIND = "01", MESSAGE = "demo.EchoMessage";

	public static void main(String[] args) throws Exception {
		String host = args.length > 0 ? args[0] : "127.0.0.1";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8811;
		run(host, port, new File(System.getProperty("alserver.demo", "anylink-demo")).getAbsolutePath());
		System.out.println("data set of node " + shortHostName() + " registered at " + host + ":" + port);
	}

	/** The short host name, as AnyLinkContextListener.getClassPath takes it. */
	static String shortHostName() throws Exception {
		String host = InetAddress.getLocalHost().getHostName();
		return host.indexOf('.') < 0 ? host : host.substring(0, host.indexOf('.'));
	}

	/** Registers a record EntityProxy has no method for, under its deploy id. */
	static void register(int deployId, Object record) throws Exception {
		TmaxService.callADM(TmaxService.makeRequestBytes(deployId, 1, Repository.bytes(record)));
	}

	static void run(String host, int port, String folder) throws Exception {
		System.setProperty("ALSERVER_IP", host);
		System.setProperty("ALSERVER_PORT", String.valueOf(port));
		TmaxService.init();
		EntityProxy admin = new EntityProxy(host, port, "setup");
		try {
			String node = shortHostName();
			new File(folder, "classes").mkdirs();
			new File(folder, "logs").mkdirs();
			Node n = new Node();
			n.setNodename(node);
			n.setClass_path(folder + File.separator + "classes");
			n.setLog_path(folder + File.separator + "logs");
			admin.addNode(n);

			register(46, new Property(node + ".log.level", "DEBUG"));
			register(46, new Property(node + ".log.file", folder + File.separator + "logs" + File.separator + "anylink.log"));

			Institution inst = new Institution();
			inst.setInst_code(INST);
			inst.setInst_name("Demo institution");
			admin.addInstitution(inst);

			Application appl = new Application();
			appl.setAppl_code(APPL);
			appl.setAppl_name("Echo application");
			appl.setKind_code_offset(0);
			appl.setKind_code_len(2);
			appl.setTimeout(30);
			admin.addApplication(appl);

			Group grp = new Group();
			grp.setInst_code(INST);
			grp.setAppl_code(APPL);
			admin.addGroup(grp);

			Kind kind = new Kind();
			kind.setAppl_code(APPL);
			kind.setRep_kind_code(KIND);
			kind.setName("Echo requests");
			kind.setNorm_kind_code(KIND);
			kind.setReq_tx_code_offset(2);
			kind.setRes_tx_code_offset(2);
			kind.setTx_code_len(8);
			admin.addKind(kind);

			Message msg = new Message();
			msg.setClass_name(MESSAGE);
			msg.setMsg_name("Echo message");
			msg.setData_type(Message.TYPE_FIXED_LENGTH);
			register(40, msg);
			field(1, "KIND", 2);
			field(2, "TX_CODE", 8);
			field(3, "TEXT", 20);

			tx(admin, "DIRECTTX", "Answered by the engine", 0, null);
			tx(admin, "TPCALLTX", "Tmax call of ECHOSVC", 1, "ECHOSVC");
			online(admin, folder);
		} finally {
			admin.close();
		}
	}

	static void field(int seqno, String name, int len) throws Exception {
		MessageField f = new MessageField();
		f.setClass_name(MESSAGE);
		f.setSeqno(seqno);
		f.setFld_name(name);
		f.setType(MessageField.TYPE__STRING);
		f.setLen(len);
		register(59, f);
	}

	static void tx(EntityProxy admin, String code, String name, int svcType, String svcname) throws Exception {
		Tx tx = new Tx();
		tx.setAppl_code(APPL);
		tx.setRep_kind_code(KIND);
		tx.setTx_code(code);
		tx.setName(name);
		admin.addTx(tx);
		TxParameter parm = new TxParameter();
		parm.setAppl_code(APPL);
		parm.setRep_kind_code(KIND);
		parm.setTx_code(code);
		parm.setSvc_type(svcType);
		parm.setSvcname(svcname);
		admin.addTxParameter(parm);
	}

	/**
	 * Online transactions (E2, E3, E7-E13). Demo classes: the .java files under
	 * alserver.demo.src (default src/demo) are compiled into DIR/classes, the node's class path:
	 * messages demo.Head (kind 2, tx code 8, uid 6, tx uid 10), demo.ClientBody (text 20, amount
	 * 8), demo.HostBody (amount 8, text 20), demo.EchoVoWrapper (VO demo.EchoVo); mappers HeadMap,
	 * ToHost, ToClient, VoMap. Application ONLN (package demo, 26-byte header mapped by HeadMap,
	 * body by ToHost and back by ToClient), kind 01 (error replies 99), txs DIRECT (svc_type 0),
	 * TPCALL1-4 (svc_type 1-4, service ECHOSVC), OPEN and DATA (flow: init OPEN, then DATA), PAUSED
	 * (paused while the text is STOP). Groups DEMO/ONLN (uid and tx uid numbered in memory, gateway
	 * cache 4 bytes, file and db logging, custom log field UID of table AL_DEMO_ONLN_1, whose DDL
	 * goes to DIR/customlog.sql: the database runs it with appserver.db.url
	 * "...;INIT=RUNSCRIPT FROM 'DIR/customlog.sql'"), DEM2/ONLN (numbered in ALMSGNO), DEM3/ONLN
	 * (flow check). Applications DUPR (tx_uid_type 1, replay) and DUPX (2, reject): tx DIRECT,
	 * duplicates by the tx uid of the header. Application ONVO: tx DIRECT of VO requests, mapper
	 * cache of 4 bytes. Property txConveyor = alserver.demo.conveyor (default
	 * anylink.engine.DemoTxConveyor, of the test classes); URL record of DEMO/ONLN.
	 */
	static void online(EntityProxy admin, String folder) throws Exception {
		java.util.List<File> srcs = new java.util.ArrayList<>();
		File src = new File(System.getProperty("alserver.demo.src", "src/demo"));
		java.nio.file.Files.walk(src.toPath()).filter(f -> f.toString().endsWith(".java")).forEach(f -> srcs.add(f.toFile()));
		javax.tools.JavaCompiler javac = javax.tools.ToolProvider.getSystemJavaCompiler();
		try (javax.tools.StandardJavaFileManager fm = javac.getStandardFileManager(null, null, null)) {
			String cp = new File(anylink.common.base.AnyObject.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
			if (!javac.getTask(null, fm, null, java.util.Arrays.asList("-d", folder + File.separator + "classes", "-cp", cp), null,
					fm.getJavaFileObjectsFromFiles(srcs)).call()) throw new IllegalStateException("demo classes of " + src);
		}
		for (String inst : new String[] { "DEM2", "DEM3" }) {
			Institution i = new Institution();
			i.setInst_code(inst);
			admin.addInstitution(i);
		}
		message("demo.Head", Message.TYPE_FIXED_LENGTH);
		message("demo.ClientBody", Message.TYPE_FIXED_LENGTH);
		message("demo.HostBody", Message.TYPE_FIXED_LENGTH);
		message("demo.EchoVoWrapper", 4);
		map("HeadMap", "demo.Head", "demo.Head");
		map("ToHost", "demo.ClientBody", "demo.HostBody");
		map("ToClient", "demo.HostBody", "demo.ClientBody");
		map("VoMap", "demo.EchoVoWrapper", "demo.EchoVoWrapper");

		for (String code : new String[] { "ONLN", "DUPR", "DUPX", "ONVO" }) {
			boolean vo = code.equals("ONVO");
			Application a = new Application();
			a.setAppl_code(code);
			a.setPackage_name("demo");
			a.setConv_type(1);
			a.setTimeout(10);
			a.setRes_err_code_offset(-1);
			a.setTx_uid_type(code.equals("DUPR") ? 1 : code.equals("DUPX") ? 2 : 0);
			if (vo) {
				a.setKind_code_name("WrappedObject.Kind");
				a.setMapper_cache_len(4);
			} else {
				a.setReq_header_size(26);
				a.setRes_header_size(26);
				a.setKind_code_len(2);
				a.setUid_len(6);
				a.setTx_uid_offset(16);
				a.setTx_uid_len(10);
				a.setReq_head_mapp_class("HeadMap");
				a.setRes_head_mapp_class("HeadMap");
			}
			admin.addApplication(a);
			anylink.common.object.KindMap km = new anylink.common.object.KindMap();
			km.setAppl_code(code);
			km.setKind_code(KIND);
			km.setRep_kind_code(KIND);
			register(54, km);
			Kind k = new Kind();
			k.setAppl_code(code);
			k.setRep_kind_code(KIND);
			k.setNorm_kind_code(KIND);
			k.setReqerr_kind_code("99");
			k.setReserr_kind_code("99");
			admin.addKind(k);
			onlineTx(admin, code, "DIRECT", 0, vo ? "VoMap" : "ToHost", vo ? "VoMap" : "ToClient");
		}
		for (int svc = 1; svc <= 4; svc++) onlineTx(admin, "ONLN", "TPCALL" + svc, svc, "ToHost", "ToClient");
		for (String tx : new String[] { "OPEN", "DATA", "PAUSED" }) onlineTx(admin, "ONLN", tx, 0, "ToHost", "ToClient");

		onlineGroup(admin, INST, "ONLN", 1, 0, 4);
		onlineGroup(admin, "DEM2", "ONLN", 2, 0, 0);
		onlineGroup(admin, "DEM3", "ONLN", 0, 1, 0);
		onlineGroup(admin, INST, "DUPR", 0, 0, 0);
		onlineGroup(admin, INST, "DUPX", 0, 0, 0);
		onlineGroup(admin, INST, "ONVO", 0, 0, 0);

		anylink.common.object.CustomLogField f = new anylink.common.object.CustomLogField();
		f.setInstCode(INST);
		f.setApplCode("ONLN");
		f.setExtType(anylink.common.object.CustomLogField.EXT_LOGGING_POINT);
		f.setFieldName("UID");
		f.setFieldSize(6);
		f.setValueType(anylink.common.object.CustomLogField.VALUE_TYPE__STRING);
		register(48, f);
		java.nio.file.Files.write(new File(folder, "customlog.sql").toPath(), ("CREATE TABLE IF NOT EXISTS " + f.findTableName()
				+ " (LOG_ID VARCHAR(28), LOG_POINT INTEGER, AL" + f.getFieldName() + " VARCHAR(" + f.getFieldSize() + "));\nCREATE INDEX IF NOT EXISTS "
				+ f.findIndexName() + " ON " + f.findTableName() + " (LOG_ID);\n").getBytes());

		String[][] protocol = { { "I", "01/OPEN" }, { "01/OPEN", "01/DATA" }, { "01/DATA", "01/DATA" }, { "K", "01/OPEN,01/DATA" } };
		for (String[] row : protocol) {
			anylink.common.object.TxProtocol p = new anylink.common.object.TxProtocol();
			p.setAppl_code("ONLN");
			p.setCur_state(row[0]);
			p.setNext_state(row[1]);
			p.setTrue_flag(1);
			register(56, p);
		}

		anylink.common.object.PauseInfo pause = new anylink.common.object.PauseInfo();
		pause.setInst_code(INST);
		pause.setAppl_code("ONLN");
		pause.setRep_kind_code(KIND);
		pause.setTx_code("PAUSED");
		pause.setSeq_no(1);
		pause.setPause_flag(1);
		pause.setPause_offset(26);
		pause.setPause_len(4);
		pause.setPause_from("STOP");
		pause.setPause_to("STOP");
		register(815, pause);

		register(46, new Property("txConveyor", System.getProperty("alserver.demo.conveyor", "anylink.engine.DemoTxConveyor")));
		anylink.common.object.URL url = new anylink.common.object.URL();
		url.setUrl("http://127.0.0.1/demo");
		url.setUrl_type(2);
		url.setInst_code(INST);
		url.setAppl_code("ONLN");
		register(72, url);
	}

	static void message(String cls, int dataType) throws Exception {
		Message m = new Message();
		m.setClass_name(cls);
		m.setMsg_name(cls);
		m.setData_type(dataType);
		register(40, m);
	}

	static void map(String name, String srcClass, String dstClass) throws Exception {
		anylink.common.object.TxMap m = new anylink.common.object.TxMap();
		m.setClass_name(name);
		m.setSrc_class_name(srcClass);
		m.setDst_class_name(dstClass);
		register(70, m);
	}

	static void onlineTx(EntityProxy admin, String appl, String code, int svcType, String reqMap, String resMap) throws Exception {
		Tx tx = new Tx();
		tx.setAppl_code(appl);
		tx.setRep_kind_code(KIND);
		tx.setTx_code(code);
		tx.setReq_uid_offset(10);
		tx.setTx_uid_offset(-1);
		tx.setReq_body_mapp_class(reqMap);
		tx.setRes_body_mapp_class(resMap);
		admin.addTx(tx);
		TxParameter parm = new TxParameter();
		parm.setAppl_code(appl);
		parm.setRep_kind_code(KIND);
		parm.setTx_code(code);
		parm.setSvc_type(svcType);
		parm.setSvcname(svcType > 0 ? "ECHOSVC" : null);
		admin.addTxParameter(parm);
	}

	/** A group with file and db logging of log points 2, 3, 6 and 7 (one image log file per kind). */
	static void onlineGroup(EntityProxy admin, String inst, String appl, int numbering, int flow, int cacheLen) throws Exception {
		Group g = new Group();
		g.setInst_code(inst);
		g.setAppl_code(appl);
		g.setUid_gen_flag(numbering);
		g.setTx_uid_gen_flag(numbering);
		g.setDup_chk_flag(appl.startsWith("DUP") ? 1 : 0);
		g.setFlow_chk_flag(flow);
		g.setCache_len(cacheLen);
		g.setDb_log_flag(0x198);
		g.setFile_log_flag(0x198);
		g.setLog_file_type(4);
		admin.addGroup(g);
	}
}
