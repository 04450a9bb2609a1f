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
			batch(admin, folder);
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
}
