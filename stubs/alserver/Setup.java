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
import anylink.common.object.BatchApplication;
import anylink.common.object.BatchFile;
import anylink.common.object.Group;
import anylink.common.object.Institution;
import anylink.common.object.Kind;
import anylink.common.object.Message;
import anylink.common.object.MessageField;
import anylink.common.object.Node;
import anylink.common.object.Property;
import anylink.common.object.Tx;
import anylink.common.object.TxParameter;
import anylink.common.object.URL;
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
			compileDemo(folder);
			batch(admin, folder);
			services(admin, folder);
			online(admin, folder);
			gatewaySample(admin);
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
	 * Batch file transfers of institution DEMO, one application a batch_style, result callback
	 * DAVServiceHandler, local files under DIR/batch/<style folder>: BSOA 52 SOAP with attachment
	 * to alserver.demo.soap (default the engine's SOAP receiver at 127.0.0.1:8080), files WHOLE
	 * (one message) and PARTS (10 x 2 bytes a message); BEBX 53 ebXML (service urn:bancassurance,
	 * CPA cpa-demo, DEMO to BANK), file EBFILE; BPUT 54 WebDAV upload to <alserver.demo.webdav>/in
	 * (default http://127.0.0.1:8888/webdav), BGET 56 download from .../out, BBAD 54 upload to the
	 * missing collection .../nowhere, files PUTFILE and GETFILE; folders of 54/56 end in
	 * $CUR_DATE(yyyyMMdd), file names in $DATE(yyyyMMdd).
	 */
	static void batch(EntityProxy admin, String folder) throws Exception {
		String dir = folder + File.separator + "batch" + File.separator;
		String dav = System.getProperty("alserver.demo.webdav", "http://127.0.0.1:8888/webdav");
		batchAppl(admin, "BSOA", 52, dir + "soap", System.getProperty("alserver.demo.soap", "http://127.0.0.1:8080/anylink/AnyLinkSoapReceiver/batch"));
		batchFile(admin, "BSOA", "WHOLE", "W$DATE(yyyyMMdd).txt", 0);
		batchFile(admin, "BSOA", "PARTS", "P$DATE(yyyyMMdd).txt", 10);
		batchAppl(admin, "BEBX", 53, dir + "ebxml", "urn:bancassurance");
		batchFile(admin, "BEBX", "EBFILE", "E$DATE(yyyyMMdd).txt", 0);
		String today = "$CUR_DATE(yyyyMMdd)";
		batchAppl(admin, "BPUT", 54, dir + "put" + File.separator + today, dav + "/in");
		batchFile(admin, "BPUT", "PUTFILE", "U$DATE(yyyyMMdd).txt", 0);
		batchAppl(admin, "BGET", 56, dir + "get" + File.separator + today, dav + "/out");
		batchFile(admin, "BGET", "GETFILE", "D$DATE(yyyyMMdd).txt", 0);
		batchAppl(admin, "BBAD", 54, dir + "put" + File.separator + today, dav + "/nowhere");
		batchFile(admin, "BBAD", "PUTFILE", "U$DATE(yyyyMMdd).txt", 0);
	}

	static void batchAppl(EntityProxy admin, String appl, int style, String path, String url) throws Exception {
		BatchApplication ba = new BatchApplication();
		ba.setAppl_code(appl);
		ba.setAppl_name("Batch style " + style);
		ba.setBatch_style(style);
		ba.setFile_code_len(8);
		ba.setSplit_svc("anylink.batch.webdav.DAVServiceHandler");
		register(51, ba);
		Group grp = new Group();
		grp.setInst_code(INST);
		grp.setAppl_code(appl);
		grp.setBat_file_path(path);
		grp.setEb_svcname("urn:bancassurance");
		grp.setEb_cpaid("cpa-demo");
		grp.setEb_from_party(INST);
		grp.setEb_to_party("BANK");
		admin.addBatchGroup(grp);
		URL u = new URL();
		u.setInst_code(INST);
		u.setAppl_code(appl);
		u.setUrl(url);
		u.setUrl_type(1);
		u.setUsername("demo");
		u.setPassword("demo");
		u.setParam("soapaction=urn:batch");
		register(72, u);
	}

	/** The codes HttpGatewayService.main builds its transaction of: MST/APP1, kind 0200, tx 54002. */
	static void gatewaySample(EntityProxy admin) throws Exception {
		Institution inst = new Institution();
		inst.setInst_code("MST");
		admin.addInstitution(inst);
		Application appl = new Application();
		appl.setAppl_code("APP1");
		appl.setConv_type(1);
		admin.addApplication(appl);
		Group grp = new Group();
		grp.setInst_code("MST");
		grp.setAppl_code("APP1");
		admin.addGroup(grp);
		register(54, new anylink.common.object.KindMap("APP1", "0200", "0200", 0));
		Kind kind = new Kind();
		kind.setAppl_code("APP1");
		kind.setRep_kind_code("0200");
		kind.setName("Gateway sample");
		admin.addKind(kind);
		Tx tx = new Tx();
		tx.setAppl_code("APP1");
		tx.setRep_kind_code("0200");
		tx.setTx_code("54002");
		tx.setName("Gateway sample");
		admin.addTx(tx);
	}

	/** A batch file; recSize > 0 sends it in parts of 2 records of recSize bytes (style 52). */
	static void batchFile(EntityProxy admin, String appl, String code, String name, int recSize) throws Exception {
		BatchFile f = new BatchFile();
		f.setInst_code(INST);
		f.setAppl_code(appl);
		f.setFile_code(code);
		f.setFile_name(name);
		f.setRec_size(recSize);
		f.setRec_cnt(recSize > 0 ? 2 : 0);
		admin.addBatchFile(f);
	}

	static final String SVC = "SVC", SVE = "SVE", BY_PASS = "__BY_PASS__";



	/**
	 * Applications of institution DEMO, kind 01, for the SOAP and ebXML receivers and the target
	 * service types; every mapping is __BY_PASS__, so a document reaches the target as it came.
	 * SVC: the kind and tx codes are the XPath //Kind and //Tx of an XML request; one tx for each
	 * target service type (svc_type in anylink.engine.AnyLink.callService). SVE: the same, with the
	 * tx code in //Echo; its tx DIRECT answers with the request (the peer of the SOAP and HTTP
	 * targets). URL records: .../AnyLinkSoapReceiver/svc is DEMO/SVC, .../echo is DEMO/SVE.
	 * Targets: Tmax services and CICS programs of the stand-in server (which answers with what it
	 * got), the Tuxedo domain DEMO (-Djtc.domain.DEMO, else the stand-in server), the ebXML partner
	 * alserver.EbXmlPartner (-Debxml.listener.SVCPARTNER), the HTTP partner alserver.HttpPartner
	 * (servlet and BizMaster) and the engine's own SOAP receiver. JLT: name-value requests (header
	 * TXID, body NAME and AMOUNT) mapped by the demo classes demo.NvHead and demo.NvBody; its tx
	 * JOLTTX calls the Jolt service JOLTSVC of the stand-in server. The HTTP ports named in the
	 * records: -Dappserver.http.port (the engine's, default 8080) and -Dalserver.partner.port
	 * (HttpPartner's, default 8090).
	 */
	static void services(EntityProxy admin, String folder) throws Exception {
		application(admin, SVC, "//Tx", BY_PASS, 0);
		application(admin, SVE, "//Echo", BY_PASS, 0);
		admin.addTx(tx(SVE, "DIRECT"));
		admin.addTx(tx(SVC, "DIRECT"));
		admin.addTxParameter(parm(SVE, "DIRECT", 0, null));
		admin.addTxParameter(parm(SVC, "DIRECT", 0, null));

		admin.addTx(tx(SVC, "TPTX"));
		admin.addTxParameter(parm(SVC, "TPTX", 1, "TPSVC"));
		for (int type : new int[] { 5, 15 }) {
			String code = type == 5 ? "LU62TX" : "ECITX";
			admin.addTx(tx(SVC, code));
			TxParameter p = parm(SVC, code, type, type == 5 ? "LU62GW" : "ECIGW");
			p.setHost_tx_id("HT01");
			p.setHost_pgm_name("HOSTPGM");
			p.setHost_user_name("hostuser");
			p.setHost_user_passwd("hostpw");
			admin.addTxParameter(p);
		}
		admin.addTx(tx(SVC, "CTGTX"));
		TxParameter p = parm(SVC, "CTGTX", 6, null);
		p.setUrl(System.getProperty("ALSERVER_IP"));
		p.setParam(System.getProperty("ALSERVER_PORT"));
		p.setHost_pgm_name("CICSPGM");
		p.setHost_tx_id("CT01");
		admin.addTxParameter(p);

		admin.addTx(tx(SVC, "JAVATX"));
		p = parm(SVC, "JAVATX", 7, null);
		p.setClass_name("demo.UpperCase");
		admin.addTxParameter(p);

		for (int type : new int[] { 9, 17 }) {
			String code = type == 9 ? "EBXMLTX" : "EBCPATX";
			Tx tx = tx(SVC, code);
			tx.setEbsoap_req_action("Request");
			tx.setEbsoap_res_action("Response");
			admin.addTx(tx);
			admin.addTxParameter(parm(SVC, code, type, null));
		}

		String[] tuxedo = { "TUXCARR", "0/1", "TUXSTR", "1/1", "TUXFLD", "2/1" };
		for (int i = 0; i < tuxedo.length; i += 2) {
			admin.addTx(tx(SVC, tuxedo[i]));
			p = parm(SVC, tuxedo[i], 12, "TUXSVC");
			p.setServer_info(tuxedo[i + 1]);
			p.setWebt_pool_name(INST);
			p.setClass_name("tmax.jtc.util.TuxFieldTable");
			p.setParam("DATA;USER=demo;");
			p.setHost_tx_id("0");
			admin.addTxParameter(p);
		}

		// composite CMP1: S1 (JAVATX) with the request, then S2 (SRVLTX) with the output of S1;
		// it answers with the output of S2
		admin.addTx(tx(SVC, "COMPTX"));
		p = parm(SVC, "COMPTX", 16, null);
		p.setHost_tx_id("CMP1");
		admin.addTxParameter(p);
		anylink.common.object.CompTx comp = new anylink.common.object.CompTx();
		comp.setTx_id("CMP1");
		comp.setOutput_data("2");
		register(81, comp);
		register(80, baseTx("CMP1", "C"));
		String[] callees = { "S1", "JAVATX", "0", "S2", "SRVLTX", "1" };
		for (int i = 0; i < callees.length; i += 3) {
			register(80, baseTx(callees[i], "S"));
			anylink.common.object.SimpTx simple = new anylink.common.object.SimpTx();
			simple.setTx_id(callees[i]);
			simple.setInst_code(INST);
			simple.setAppl_code(SVC);
			simple.setKind_code(KIND);
			simple.setTx_code(callees[i + 1]);
			register(82, simple);
			anylink.common.object.TxCall call = new anylink.common.object.TxCall();
			call.setTx_id("CMP1");
			call.setSeqno(i / 3 + 1);
			call.setCall_tx(callees[i]);
			call.setInputData(callees[i + 2]);
			register(83, call);
		}

		application(admin, "JLT", "//Tx", "NvHead", 1);
		for (String[] m : new String[][] { { "NvHead", "TXID" }, { "NvBody", "NAME", "AMOUNT" } }) {
			anylink.common.object.TxMap map = new anylink.common.object.TxMap();
			map.setClass_name(m[0]);
			map.setSrc_class_name("demo." + m[0]);
			map.setDst_class_name("demo." + m[0]);
			register(70, map);
			Message msg = new Message();
			msg.setClass_name("demo." + m[0]);
			msg.setMsg_name(m[0]);
			msg.setData_type(Message.TYPE_NAME_VALUE);
			register(40, msg);
			for (int i = 1; i < m.length; i++) {
				MessageField f = new MessageField();
				f.setClass_name("demo." + m[0]);
				f.setSeqno(i);
				f.setFld_name(m[i]);
				f.setType(m[i].equals("AMOUNT") ? MessageField.TYPE__INT : MessageField.TYPE__STRING);
				register(59, f);
			}
		}
		Tx jolt = tx("JLT", "JOLTTX");
		jolt.setReq_head_mapp_class("");
		jolt.setRes_head_mapp_class("");
		jolt.setReq_body_mapp_class("NvBody");
		jolt.setRes_body_mapp_class("NvBody");
		admin.addTx(jolt);
		p = parm("JLT", "JOLTTX", 14, "JOLTSVC");
		p.setUrl("//" + System.getProperty("ALSERVER_IP") + ":" + System.getProperty("ALSERVER_PORT"));
		p.setClass_name(p.getUrl());
		admin.addTxParameter(p);

		// DOWNTX: its TXPARM names a target that is down (see the tests)
		for (String code : new String[] { "SRVLTX", "SOAPTX", "HTTPTX", "BIZTX", "DOWNTX" })
			admin.addTx(tx(SVC, code));
		urls(Integer.getInteger("appserver.http.port", 8080), Integer.getInteger("alserver.partner.port", 8090));
	}

	/**
	 * The records naming HTTP ports: the SOAP receiver's URL records, the TXPARMs of the SOAP and
	 * HTTP targets (the engine's SOAP receiver at httpPort) and of the servlet and BizMaster
	 * targets (alserver.HttpPartner at partnerPort).
	 */
	public static void urls(int httpPort, int partnerPort) throws Exception {
		String receiver = "127.0.0.1:" + httpPort + "/anylink/AnyLinkSoapReceiver/";
		url(receiver + "svc", SVC);
		url(receiver + "echo", SVE);
		TxParameter p = parm(SVC, "SOAPTX", 10, null);
		p.setUrl("http://" + receiver + "echo");
		register(66, p);
		p = parm(SVC, "HTTPTX", 11, null);
		p.setUrl("http://" + receiver + "echo");
		register(66, p);

		String partner = "http://127.0.0.1:" + partnerPort;
		p = parm(SVC, "SRVLTX", 8, null);
		p.setServer_info("0");
		p.setHost_pgm_name("2"); // transfer type: the document as form field DATA
		p.setParam("DATA=");
		p.setUrl(partner + "/servlet");
		register(66, p);
		p = parm(SVC, "BIZTX", 13, null);
		p.setClass_name("{urn:demo}BizMaster");
		p.setServer_info(partner + "/bizmaster");
		p.setUrl("{urn:demo}call");
		p.setParam("1");
		register(66, p);
	}

	/**
	 * Application (header mapping headMap, header size headerSize both ways), group (with the
	 * ebXML partner), kind map and kind 01 of a demo application; XML requests name the kind in
	 * //Kind and the tx in txXPath.
	 */
	static void application(EntityProxy admin, String code, String txXPath, String headMap, int headerSize) throws Exception {
		Application appl = new Application();
		appl.setAppl_code(code);
		appl.setAppl_name("Demo services " + code);
		appl.setKind_code_name("//Kind");
		appl.setConv_type(1);
		appl.setTimeout(5);
		appl.setReq_head_mapp_class(headMap);
		appl.setRes_head_mapp_class(headMap);
		appl.setReq_header_size(headerSize);
		appl.setRes_header_size(headerSize);
		appl.setPackage_name("demo");
		admin.addApplication(appl);

		Group grp = new Group();
		grp.setInst_code(INST);
		grp.setAppl_code(code);
		grp.setEb_cpaid("cpa-demo");
		grp.setEb_from_party("demo");
		grp.setEb_to_party("partner");
		grp.setEb_svcname("SVCPARTNER");
		admin.addGroup(grp);

		anylink.common.object.KindMap km = new anylink.common.object.KindMap();
		km.setAppl_code(code);
		km.setKind_code(KIND);
		km.setRep_kind_code(KIND);
		register(54, km);

		Kind kind = new Kind();
		kind.setAppl_code(code);
		kind.setRep_kind_code(KIND);
		kind.setName("Requests of " + code);
		kind.setNorm_kind_code(KIND);
		kind.setTx_code_name(txXPath);
		admin.addKind(kind);
	}

	static void url(String url, String appl) throws Exception {
		anylink.common.object.URL u = new anylink.common.object.URL();
		u.setUrl(url);
		u.setUrl_type(1);
		u.setInst_code(INST);
		u.setAppl_code(appl);
		register(72, u);
	}

	/** A tx of kind 01 with bypassed mappings, not yet registered (EntityProxy.addTx: it waits for its reply). */
	static Tx tx(String appl, String code) {
		Tx tx = new Tx();
		tx.setAppl_code(appl);
		tx.setRep_kind_code(KIND);
		tx.setTx_code(code);
		tx.setName(code);
		tx.setReq_head_mapp_class(BY_PASS);
		tx.setReq_body_mapp_class(BY_PASS);
		tx.setRes_head_mapp_class(BY_PASS);
		tx.setRes_body_mapp_class(BY_PASS);
		return tx;
	}

	/** The TXPARM of a tx of kind 01 (in use), not yet registered. */
	public static TxParameter parm(String appl, String code, int svcType, String svcname) {
		TxParameter parm = new TxParameter();
		parm.setAppl_code(appl);
		parm.setRep_kind_code(KIND);
		parm.setTx_code(code);
		parm.setSta_type(1);
		parm.setSvc_type(svcType);
		parm.setSvcname(svcname);
		return parm;
	}

	static anylink.common.object.BaseTx baseTx(String id, String type) {
		anylink.common.object.BaseTx b = new anylink.common.object.BaseTx();
		b.setTx_id(id);
		b.setTx_type(type);
		return b;
	}

	/**
	 * Compiles the demo's message, mapper and service classes, the .java files under
	 * alserver.demo.src (default src/demo), into DIR/classes, the node's class path.
	 */
	static void compileDemo(String folder) throws Exception {
		java.util.List<File> srcs = new java.util.ArrayList<>();
		File src = new File(System.getProperty("alserver.demo.src", "src/demo"));
		java.nio.file.Files.walk(src.toPath()).filter(f -> f.toString().endsWith(".java")).forEach(f -> srcs.add(f.toFile()));
		javax.tools.JavaCompiler javac = javax.tools.ToolProvider.getSystemJavaCompiler();
		try (javax.tools.StandardJavaFileManager fm = javac.getStandardFileManager(null, null, null)) {
			String cp = new File(anylink.common.base.AnyObject.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
			if (!javac.getTask(null, fm, null, java.util.Arrays.asList("-d", folder + File.separator + "classes", "-cp", cp), null,
					fm.getJavaFileObjectsFromFiles(srcs)).call()) throw new IllegalStateException("demo classes of " + src);
		}
	}

	/**
	 * Online transactions (E2, E3, E7-E13). Demo classes (compileDemo): messages demo.Head (kind 2, tx code 8, uid 6, tx uid 10), demo.ClientBody (text 20, amount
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
