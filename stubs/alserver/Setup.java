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
			services(admin, folder);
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

	static final String SVC = "SVC", BY_PASS = "__BY_PASS__";

	/**
	 * Application SVC of institution DEMO, kind 01, for the SOAP and ebXML receivers and the
	 * target service types. Every mapping is __BY_PASS__, so a document reaches the target as it
	 * came. The kind and tx codes are the XPath //Kind and //Tx of an XML request. URL records: .../AnyLinkSoapReceiver/svc is DEMO/SVC.
	 */
	static void services(EntityProxy admin, String folder) throws Exception {
		Application appl = new Application();
		appl.setAppl_code(SVC);
		appl.setAppl_name("Target services");
		appl.setKind_code_name("//Kind");
		appl.setConv_type(1);
		appl.setTimeout(5);
		appl.setReq_head_mapp_class(BY_PASS);
		appl.setRes_head_mapp_class(BY_PASS);
		admin.addApplication(appl);

		Group grp = new Group();
		grp.setInst_code(INST);
		grp.setAppl_code(SVC);
		admin.addGroup(grp);

		anylink.common.object.KindMap km = new anylink.common.object.KindMap();
		km.setAppl_code(SVC);
		km.setKind_code(KIND);
		km.setRep_kind_code(KIND);
		register(54, km);

		Kind kind = new Kind();
		kind.setAppl_code(SVC);
		kind.setRep_kind_code(KIND);
		kind.setName("Target service requests");
		kind.setNorm_kind_code(KIND);
		kind.setTx_code_name("//Tx");
		kind.setReq_tx_code_offset(2);
		kind.setRes_tx_code_offset(2);
		kind.setTx_code_len(8);
		admin.addKind(kind);

		svc(admin, "DIRECT", 0, null);
		urls(Integer.getInteger("appserver.http.port", 8080));
	}

	/** The records naming the engine's HTTP port: the SOAP receiver's URL records. */
	public static void urls(int httpPort) throws Exception {
		String receiver = "127.0.0.1:" + httpPort + "/anylink/AnyLinkSoapReceiver/";
		url(receiver + "svc", SVC);
	}

	static void url(String url, String appl) throws Exception {
		anylink.common.object.URL u = new anylink.common.object.URL();
		u.setUrl(url);
		u.setUrl_type(1);
		u.setInst_code(INST);
		u.setAppl_code(appl);
		register(72, u);
	}

	/** A tx of application SVC, kind 01, with bypassed mappings, and its TXPARM. */
	static TxParameter svc(EntityProxy admin, String code, int svcType, String svcname) throws Exception {
		Tx tx = new Tx();
		tx.setAppl_code(SVC);
		tx.setRep_kind_code(KIND);
		tx.setTx_code(code);
		tx.setName(code);
		tx.setRes_flag(1);
		tx.setReq_head_mapp_class(BY_PASS);
		tx.setReq_body_mapp_class(BY_PASS);
		tx.setRes_head_mapp_class(BY_PASS);
		tx.setRes_body_mapp_class(BY_PASS);
		admin.addTx(tx);
		TxParameter parm = new TxParameter();
		parm.setAppl_code(SVC);
		parm.setRep_kind_code(KIND);
		parm.setTx_code(code);
		parm.setSvc_type(svcType);
		parm.setSvcname(svcname);
		admin.addTxParameter(parm);
		return parm;
	}
}
