package anylink.common.tmax;

import anylink.common.exception.AnyLinkException;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.Application;
import anylink.common.object.BatchFile;
import anylink.common.object.ComponentStatus;
import anylink.common.object.Gateway;
import anylink.common.object.Group;
import anylink.common.object.GroupLine;
import anylink.common.object.Institution;
import anylink.common.object.Kind;
import anylink.common.object.Line;
import anylink.common.object.LineStatus;
import anylink.common.object.Node;
import anylink.common.object.Tx;
import anylink.common.object.TxParameter;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 관리자 콘솔 그리드 처리내용 중 삽입(INSERT)에 해당하는 기능을 처리하는 프락시 클래스
 */
public class EntityProxy extends Proxy {

	private final String NULL_INPUT = "Null input";
	String userId;

	/**
	 * EntityProxy 생성자
	 * @param hostAddr TMAX Server host name
	 * @param hostPort TMAX Server listener port
	 * @param userId 엔터티를 삽입하는 사용자 ID
	 */
	public EntityProxy(String hostAddr, int hostPort, String userId) {
		super(hostAddr, hostPort);
		this.userId = userId;
		// Hands the connection inherited from Proxy to TmaxService through a static method before
		// any insert is sent.
		TmaxService.setExternalConnection(conn);
	}

	/**
	 * Every insert is sent to the ALDEPLOY service.
	 */
	protected byte[] call(byte[] bytes) throws Exception {
		return call("ALDEPLOY", bytes);
	}

	/**
	 * The header is prepended to the entity bytes before sending.
	 */
	protected byte[] callWithAnyLinkHeader(AnyLinkHeader alh, byte[] bytes) throws Exception {
		return call(addAnyLinkHeader(alh, bytes));
	}

	// Institution

	/**
	 * 기관 정보 삽입 메소드
	 * @param inst 기관 정보를 담은 비지니스 객체
	 * @throws Exception 삽입시점에 필수 필드의 값이 존재하지 않는 경우 필수 필드 에러메시지를 담은 Exception 객체 리턴
	 */
	public void addInstitution(Institution inst) throws Exception {
		if (inst == null) throw new IllegalArgumentException(NULL_INPUT);
		// Every insert sets sta_type to 1. A missing name defaults to the code plus "_Name", so
		// "BPM1" gives "BPM1_Name".
		inst.setSta_type(1);
		if (inst.getInst_name()==null || "".equals(inst.getInst_name())) inst.setInst_name(inst.getInst_code()+"_Name");
		// The second header argument differs per entity: 49 here, and 50, 52, 53, 55, 62, 66, 41,
		// 43, 44 and 45 in the other inserts. The arguments after it carry the institution,
		// application, kind and transaction codes where the entity has them.
		AnyLinkHeader alh = makeAnyLinkHeader(0, 49, inst.getInst_code(), null, null, null, userId);
		callWithAnyLinkHeader(alh, inst.getBytes());
	}

	// Group

	/**
	 * 온라인 그룹 정보 삽입 메소드
	 * @param grp 온라인 그룹 정보를 담은 비지니스 객체
	 * @throws Exception 삽입시점에 필수 필드의 값이 존재하지 않는 경우 필수 필드 에러메시지를 담은 Exception 객체 리턴
	 */
	public void addGroup(Group grp) throws Exception {
		if (grp == null) throw new IllegalArgumentException(NULL_INPUT);
		// appl_type 1 marks an online group. getApplications(String) skips groups of type 2.
		grp.setAppl_type(1);
		addGroupImpl(grp);
	}

	/**
	 * 배치 그룹 정보 삽입 메소드
	 * @param grp 배치 그룹 정보를 담은 비지니스 객체
	 * @throws Exception 삽입시점에 필수 필드의 값이 존재하지 않는 경우 필수 필드 에러메시지를 담은 Exception 객체 리턴
	 */
	public void addBatchGroup(Group grp) throws Exception {
		if (grp == null) throw new IllegalArgumentException(NULL_INPUT);
		// appl_type 2 marks a batch group.
		grp.setAppl_type(2);
		addGroupImpl(grp);
	}

	/**
	 * Callers must already have checked for null and set appl_type. The header carries both the
	 * institution code and the application code.
	 */
	private void addGroupImpl(Group grp) throws Exception {
		grp.setSta_type(1);
		AnyLinkHeader alh = makeAnyLinkHeader(0, 52, grp.getInst_code(), grp.getAppl_code(), null, null, userId);
		callWithAnyLinkHeader(alh, grp.getBytes());
	}

	// Application

	/**
	 * 응용 정보 삽입 메소드
	 * @param appl 응용 정보를 담은 비지니스 객체
	 * @throws Exception 삽입시점에 필수 필드의 값이 존재하지 않는 경우 필수 필드 에러메시지를 담은 Exception 객체 리턴
	 */
	public void addApplication(Application appl) throws Exception {
		if (appl == null) throw new IllegalArgumentException(NULL_INPUT);
		appl.setSta_type(1);
		if (appl.getAppl_name()==null || "".equals(appl.getAppl_name())) appl.setAppl_name(appl.getAppl_code()+"_Name");
		AnyLinkHeader alh = makeAnyLinkHeader(0, 50, null, appl.getAppl_code(), null, null, userId);
		callWithAnyLinkHeader(alh, appl.getBytes());
	}

	// Kind

	/**
	 * 전문 종류 정보 삽입 메소드
	 * @param kind 전문 종류 정보를 담은 비지니스 객체
	 * @throws Exception 삽입시점에 필수 필드의 값이 존재하지 않는 경우 필수 필드 에러메시지를 담은 Exception 객체 리턴
	 */
	public void addKind(Kind kind) throws Exception {
		if (kind == null) throw new IllegalArgumentException(NULL_INPUT);
		kind.setSta_type(1);
		if (kind.getName()==null || "".equals(kind.getName())) kind.setName(kind.getRep_kind_code() + "_Name");
		// The equivalent kind code is always overwritten with the representative kind code,
		// whatever the caller set.
		kind.setEqu_kind_code(kind.getRep_kind_code());
		AnyLinkHeader alh = makeAnyLinkHeader(0, 53, null, kind.getAppl_code(), kind.getRep_kind_code(), null, userId);
		callWithAnyLinkHeader(alh, kind.getBytes());
	}

	// Tx

	/**
	 * 단말인증 전문 및 업무서비스 인터페이스 정보 삽입 메소드
	 * @param tx 단말인증 전문 및 업무서비스 정보를 담은 비지니스 객체
	 * @throws Exception 삽입시점에 필수 필드의 값이 존재하지 않는 경우 필수 필드 에러메시지를 담은 Exception 객체 리턴
	 */
	public void addTx(Tx tx) throws Exception {
		// res_type defaults to 1.
		addTx(tx, 1);
	}
	/**
	 * 응답전문 및 업무서비스 인터페이스 정보 삽입 메소드
	 * @param tx 응답전문 및 업무서비스 정보를 담은 비지니스 객체
	 * @param res_type 응답 전문 필요 여부
	 * @throws Exception 삽입시점에 필수 필드의 값이 존재하지 않는 경우 필수 필드 에러메시지를 담은 Exception 객체 리턴
	 */
	public void addTx(Tx tx, int res_type) throws Exception {
		if (tx == null) throw new IllegalArgumentException(NULL_INPUT);
		tx.setSta_type(1);
		if (tx.getName()==null || "".equals(tx.getName())) tx.setName(tx.getTx_code() + "_Name");
		// res_type is stored as res_flag without any range check.
		tx.setRes_flag(res_type);
		AnyLinkHeader alh = makeAnyLinkHeader(0, 55, null, tx.getAppl_code(), tx.getRep_kind_code(), tx.getTx_code(), userId);
		callWithAnyLinkHeader(alh, tx.getBytes());
	}

	// TxParameter

	/**
	 * 서비스 인터페이스 정보 삽입 메소드
	 * @param txParm 서비스 인터페이스 정보를 담은 비지니스 객체
	 * @throws Exception 삽입시점에 필수 필드의 값이 존재하지 않는 경우 필수 필드 에러메시지를 담은 Exception 객체 리턴
	 */
	public void addTxParameter(TxParameter txParm) throws Exception {
		if (txParm == null) throw new IllegalArgumentException(NULL_INPUT);
		txParm.setSta_type(1);
		AnyLinkHeader alh = makeAnyLinkHeader(0, 66, null, txParm.getAppl_code(), txParm.getRep_kind_code(), txParm.getTx_code(), userId);
		callWithAnyLinkHeader(alh, txParm.getBytes());
	}

	/**
	 * 외부 게이트웨이를 이용하는 서비스 인터페이스 정보 삽입 메소드
	 * @param txParm 서비스 인터페이스 정보를 담은 비지니스 객체
	 * @param svcname 외부 게이트웨이를 이용하는 경우 서비스를 담당하는 게이트웨이의 이름
	 * @throws Exception 삽입시점에 필수 필드의 값이 존재하지 않는 경우 필수 필드 에러메시지를 담은 Exception 객체 리턴
	 */
	public void addExternalGatewayTxParameter(TxParameter txParm, String svcname) throws Exception {
		if (txParm == null) throw new IllegalArgumentException(NULL_INPUT);
		// svc_type 2 and the gateway name are set before the common insert path, which adds
		// sta_type and sends with header 66.
		txParm.setSvc_type(2);
		txParm.setSvcname(svcname);
		addTxParameter(txParm);
	}

	// BatchFile

	/**
	 * 배치 파일 정보 삽입 메소드
	 * @param batchFile 배치 파일 정보를 담은 비지니스 객체
	 * @throws Exception 삽입시점에 필수 필드의 값이 존재하지 않는 경우 필수 필드 에러메시지를 담은 Exception 객체 리턴
	 */
	public void addBatchFile(BatchFile batchFile) throws Exception {
		if(batchFile == null) throw new IllegalArgumentException(NULL_INPUT);
		batchFile.setSta_type(1);
		if(batchFile.getFile_name()==null || "".equals(batchFile.getFile_name())) batchFile.setFile_name(batchFile.getFile_code()+"_Name");
		AnyLinkHeader alh = makeAnyLinkHeader(0, 62, batchFile.getInst_code(),batchFile.getAppl_code(),null,null,userId);
		callWithAnyLinkHeader(alh, batchFile.getBytes());
	}

	// Node

	/**
	 * 노드 정보 삽입 메소드
	 * @param node 노드 정보를 담은 비지니스 객체
	 * @throws Exception 삽입시점에 필수 필드의 값이 존재하지 않는 경우 필수 필드 에러메시지를 담은 Exception 객체 리턴
	 */
	public void addNode(Node node) throws Exception {
		if (node == null) throw new IllegalArgumentException(NULL_INPUT);
		node.setSta_type(1);
		AnyLinkHeader alh = makeAnyLinkHeader(0, 41, null, null, null, null, userId);
		callWithAnyLinkHeader(alh, node.getBytes());
	}

	// Gateway

	/**
	 * 외부 시스템 TCP 활용 온라인 게이트웨이 정보 삽입 메소드
	 * @param gw 온라인 게이트웨이 정보를 담은 비지니스 객체
	 * @throws Exception 삽입시점에 필수 필드의 값이 존재하지 않는 경우 필수 필드 에러메시지를 담은 Exception 객체 리턴
	 */
	public void addOnlineTCPExternalGateway(Gateway gw) throws Exception {
		// There is no null check here. A null gateway fails with NullPointerException on the first
		// setter, before addGateway's IllegalArgumentException can be thrown.
		gw.setGw_type(1);
		gw.setProtocol_type(1);
		gw.setExt_type(1);
		addGateway(gw);
	}
	/**
	 * 외부 시스템 MQ 활용 온라인 게이트웨이 정보 삽입 메소드
	 * @param gw 온라인 게이트웨이 정보를 담은 비지니스 객체
	 * @throws Exception 삽입시점에 필수 필드의 값이 존재하지 않는 경우 필수 필드 에러메시지를 담은 Exception 객체 리턴
	 */
	public void addMQGateway(Gateway gw) throws Exception {
		// Same as the TCP gateway except that protocol_type is 11.
		gw.setGw_type(1);
		gw.setProtocol_type(11);
		gw.setExt_type(1);
		addGateway(gw);
	}
	/**
	 * 게이트웨이 정보 삽입 메소드
	 * @param gw 게이트웨이 정보를 담은 비지니스 객체
	 * @throws Exception 삽입시점에 필수 필드의 값이 존재하지 않는 경우 필수 필드 에러메시지를 담은 Exception 객체 리턴
	 */
	public void addGateway(Gateway gw) throws Exception {
		if (gw == null) throw new IllegalArgumentException(NULL_INPUT);
		gw.setSta_type(1);
		AnyLinkHeader alh = makeAnyLinkHeader(0, 43, null, null, null, null, userId);
		callWithAnyLinkHeader(alh, gw.getBytes());
	}

	// Line

	/**
	 * 논리 채널 정보 삽입 메소드(구현 안함, addLine(Line line, String instCode, String applCode)을 사용)
	 * @param line 논리 채널 정보를 담은 비지니스 객체
	 * @throws Exception 삽입시점에 필수 필드의 값이 존재하지 않는 경우 필수 필드 에러메시지를 담은 Exception 객체 리턴
	 */
	public void addLine(Line line) throws Exception {
	}
	/**
	 * 입출력 양방향 설정되어있는 논리 채널 정보 삽입 메소드
	 * @param line 논리 채널 정보를 담은 비지니스 객체
	 * @param instCode 기관코드
	 * @param applCode 응용코드
	 * @throws Exception 삽입시점에 필수 필드의 값이 존재하지 않는 경우 필수 필드 에러메시지를 담은 Exception 객체 리턴
	 */
	public void addInOutLine(Line line, String instCode, String applCode) throws Exception {
		// Direction 3 is set before any null check, so a null line fails here with
		// NullPointerException.
		line.setDirection(3);
		addLine(line, instCode, applCode);
	}
	/**
	 * 논리 채널 정보 삽입후 그룹 논리채널도 같이 생성하는 메소드
	 * @param line 논리 채널 정보를 담은 비지니스 객체
	 * @param instCode 기관코드
	 * @param applCode 응용코드
	 * @throws Exception 삽입시점에 필수 필드의 값이 존재하지 않는 경우 필요 필드 에러메시지를 담은 Exception 객체 리턴
	 */
	public void addLine(Line line, String instCode, String applCode) throws Exception {
		if (line == null) throw new IllegalArgumentException(NULL_INPUT);
		line.setSta_type(1);
		AnyLinkHeader alh = makeAnyLinkHeader(0, 44, null, null, null, null, userId);
		// The line is sent before the group line. If the group line insert then fails, the line
		// insert has already been sent.
		callWithAnyLinkHeader(alh, line.getBytes());
		// A group line is created only when both codes are non-null; empty strings still create
		// one. It is linked to the line by symbname.
		if (instCode != null && applCode != null) {
			GroupLine grpline = new GroupLine();
			grpline.setInst_code(instCode);
			grpline.setAppl_code(applCode);
			grpline.setSymbname(line.getSymbname());
			addGroupLine(grpline);
		}
	}

	// GroupLine

	/**
	 * 그룹 논리 채널 정보 삽입 메소드
	 * @param grpline 그룹 논리 채널 정보를 담은 비지니스 객체
	 * @throws Exception 삽입시점에 필수 필드의 값이 존재하지 않는 경우 필수 필드 에러메시지를 담은 Exception 객체 리턴
	 */
	public void addGroupLine(GroupLine grpline) throws Exception {
		// Unlike the other inserts, no sta_type is set for group lines.
		if (grpline == null) throw new IllegalArgumentException(NULL_INPUT);
		AnyLinkHeader alh = makeAnyLinkHeader(0, 45, null, null, null, null, userId);
		callWithAnyLinkHeader(alh, grpline.getBytes());
	}

	/* 아래부터는 코드(목록) 조회 기능 */

	/**
	 * 기관정보 조회 메소드
	 * @return 기관정보 비지니스 객체 배열
	 */
	@SuppressWarnings("unchecked")
	public Institution[] getInstitutions() {
		// Any failure is printed and returns an empty array, so callers cannot tell an error apart
		// from no data.
		Institution[] EMPTY_LIST = new Institution[0];
		try {
			TmaxService.setExternalConnection(conn);
			Hashtable ht = TmaxService.callInstitution(null);
			return (Institution[])ht.values().toArray(EMPTY_LIST);
		} catch (Exception e) {
			e.printStackTrace();
			return EMPTY_LIST;
		}
	}

	/**
	 * 응용정보 조회 메소드
	 * @return 응용정보 비지니스 객체 배열
	 */
	@SuppressWarnings("unchecked")
	public Application[] getApplications() {
		Application[] EMPTY_LIST = new Application[0];
		try {
			TmaxService.setExternalConnection(conn);
			Hashtable ht = TmaxService.callAppl(null);
			return (Application[])ht.values().toArray(EMPTY_LIST);
		} catch (Exception e) {
			e.printStackTrace();
			return EMPTY_LIST;
		}
	}
	/**
	 * 기관과 연결된 온라인 그룹과 연계된 응용정보 조회 메소드 (배치 그룹은 제외)
	 * @param instCode 기관코드
	 * @return 응용정보 비지니스 객체 배열
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Application[] getApplications(String instCode) {
		// A null or empty instCode falls back to all applications.
		if(instCode == null || "".equals(instCode)) return getApplications();

		Application[] EMPTY_LIST = new Application[0];
		try {
			TmaxService.setExternalConnection(conn);
			Hashtable ht = TmaxService.callGroup(instCode, null);
			ArrayList list = new ArrayList();
			Enumeration enu = ht.keys();
			while(enu.hasMoreElements()) {
				Group grp = (Group)ht.get(enu.nextElement());
				String applCode = grp.getAppl_code();
				// Batch groups are skipped.
				if(grp.getAppl_type() == 2) continue;

				Hashtable htAppl = TmaxService.callAppl(applCode);
				// Only the first value of each lookup is taken. An empty lookup throws
				// ArrayIndexOutOfBoundsException, and that turns the whole result into an empty
				// array. Two groups with the same application add it twice.
				if(htAppl  != null) list.add(htAppl.values().toArray()[0]);
			}
			return (Application[])list.toArray(EMPTY_LIST);
		} catch (Exception e) {
			e.printStackTrace();
			return EMPTY_LIST;
		}
	}
	/**
	 * 기관과 응용에 연결된 온라인 그룹 및 배치 그룹 정보 조회 메소드
	 * @param instCode 기관코드
	 * @param applCode 응용코드
	 * @return 그룹정보 비지니스 객체 배열
	 * @throws AnyLinkException 그룹 조회 중 AnyLinkException이 발생한 경우
	 */
	@SuppressWarnings("unchecked")
	public Group[] getGroups(String instCode, String applCode) throws AnyLinkException {
		Group[] EMPTY_LIST = new Group[0];
		try {
			TmaxService.setExternalConnection(conn);
			Hashtable ht = TmaxService.callGroup(instCode, applCode);
			return (Group[])ht.values().toArray(EMPTY_LIST);
		} catch (AnyLinkException ale) {
			throw ale;
		} catch (Exception e) {
			e.printStackTrace();
			return EMPTY_LIST;
		}
	}

	/**
	 * 응용과 연결된 전문종류 정보 조회 메소드
	 * @param applCode 응용코드
	 * @return 전문종류 정보 비지니스 객체 배열
	 */
	@SuppressWarnings("unchecked")
	public Kind[] getKinds(String applCode) {
		Kind[] EMPTY_LIST = new Kind[0];
		try {
			TmaxService.setExternalConnection(conn);
			Hashtable ht = TmaxService.callKind(applCode, null);
			return (Kind[])ht.values().toArray(EMPTY_LIST);
		} catch (Exception e) {
			e.printStackTrace();
			return EMPTY_LIST;
		}
	}

	/**
	 * 응용과 전문종류와 연결된 단말인증 전문 및 업무서비스 정보 조회 메소드
	 * @param applCode 응용코드
	 * @param kindCode 전문종류 코드
	 * @return 단말인증 전문 및 업무서비스 정보 비지니스 객체 배열
	 */
	@SuppressWarnings("unchecked")
	public Tx[] getTxs(String applCode, String kindCode) {
		Tx[] EMPTY_LIST = new Tx[0];
		try {
			TmaxService.setExternalConnection(conn);
			Hashtable ht = TmaxService.callTx(applCode, kindCode, null);
			return (Tx[])ht.values().toArray(EMPTY_LIST);
		} catch (Exception e) {
			e.printStackTrace();
			return EMPTY_LIST;
		}
	}
	/**
	 * 기관과 응용과 파일코드와 연결된 배치 파일 정보 조회 메소드
	 * @param instCode 기관코드
	 * @param applCode 응용코드
	 * @param fileCode 파일코드
	 * @return 배치 파일 정보 비지니스 객체 배열
	 * @throws AnyLinkException 배치 파일 조회 중 AnyLinkException이 발생한 경우
	 */
	@SuppressWarnings("unchecked")
	public BatchFile[] getBatchFiles(String instCode, String applCode, String fileCode) throws AnyLinkException {
		BatchFile[] EMPTY_LIST = new BatchFile[0];
		try {
			TmaxService.setExternalConnection(conn);
			Hashtable ht = TmaxService.callBatchFile(instCode, applCode, fileCode);
			return (BatchFile[])ht.values().toArray(EMPTY_LIST);
		} catch (AnyLinkException ale) {
			throw ale;
		} catch (Exception e) {
			e.printStackTrace();
			return EMPTY_LIST;
		}
	}

	/**
	 * 노드 정보 조회 메소드
	 * @return 노드 정보 비지니스 객체 배열
	 */
	@SuppressWarnings("unchecked")
	public Node[] getNodes() {
		Node[] EMPTY_LIST = new Node[0];
		try {
			TmaxService.setExternalConnection(conn);
			Hashtable ht = TmaxService.callNode(null);
			return (Node[])ht.values().toArray(EMPTY_LIST);
		} catch (Exception e) {
			e.printStackTrace();
			return EMPTY_LIST;
		}
	}

	/**
	 * 특정 노드의 게이트웨이 정보 조회 메소드
	 * @param nodeName 노드명
	 * @return 게이트웨이 정보 비지니스 객체 배열
	 */
	@SuppressWarnings("unchecked")
	public Gateway[] getGateways(String nodeName) {
		Gateway[] EMPTY_LIST = new Gateway[0];
		try {
			TmaxService.setExternalConnection(conn);
			Hashtable ht = TmaxService.callGateway(nodeName, null);
			return (Gateway[])ht.values().toArray(EMPTY_LIST);
		} catch (Exception e) {
			e.printStackTrace();
			return EMPTY_LIST;
		}
	}

	/**
	 * 개별 게이트웨이를 통해 입출력되는 논리 채널 정보 조회 메소드
	 * @param nodeName 노드명
	 * @param gwName 게이트웨이명
	 * @return 논리 채널 정보 비지니스 객체 배열
	 */
	@SuppressWarnings("unchecked")
	public Line[] getLines(String nodeName, String gwName) {
		Line[] EMPTY_LIST = new Line[0];
		try {
			// All lines are fetched and then filtered here by node and gateway name. A null
			// nodeName or gwName throws NullPointerException, which ends as an empty result.
			TmaxService.setExternalConnection(conn);
			Hashtable ht = TmaxService.callLine(null);
			ArrayList list = new ArrayList();
			Enumeration enu = ht.keys();
			while(enu.hasMoreElements()) {
				Line line = (Line)ht.get(enu.nextElement());
				if(nodeName.equals(line.getNodename()) && gwName.equals(line.getGwname())) list.add(line);
			}
			return (Line[])((Line[])list.toArray(EMPTY_LIST));
		} catch (Exception e) {
			e.printStackTrace();
			return EMPTY_LIST;
		}
	}

	/**
	 * 노드명에 해당하는 외부 시스템 연결 게이트웨이 상태 정보 조회 메소드
	 * @param nodeName 노드명
	 * @return 게이트웨이 상태 정보 비지니스 객체 배열
	 * @throws AnyLinkException 상태 조회 중 AnyLinkException이 발생한 경우
	 */
	@SuppressWarnings("unchecked")
	public ComponentStatus[] getGatewayStatuses(String nodeName) throws AnyLinkException {
		ComponentStatus[] EMPTY_LIST = new ComponentStatus[0];
		try {
			Hashtable ht = TmaxService.callComponentStatus(conn, nodeName);
			ArrayList list = new ArrayList();
			Enumeration enu = ht.keys();
			while(enu.hasMoreElements()) {
				ComponentStatus cs = (ComponentStatus)ht.get(enu.nextElement());
				// 게이트웨이 유형의 컴포넌트만 수집
				if(cs.getType() == 2 || cs.getType() == 3 || cs.getType() == 5 || cs.getType() == 7 || cs.getType() == 8 || cs.getType() == 9)
					list.add(cs);
			}
			return (ComponentStatus[])list.toArray(EMPTY_LIST);
		} catch (AnyLinkException ale) {
			throw ale;
		} catch (Exception e) {
			e.printStackTrace();
			return EMPTY_LIST;
		}
	}
	/**
	 * 게이트웨이에 해당하는 논리 채널 상태 정보 조회 메소드
	 * @param nodeName 노드명
	 * @param gwName 게이트웨이명
	 * @return 논리 채널 상태 정보 비지니스 객체 배열
	 * @throws AnyLinkException 상태 조회 중 AnyLinkException이 발생한 경우
	 */
	@SuppressWarnings("unchecked")
	public LineStatus[] getLineStatuses(String nodeName, String gwName) throws AnyLinkException {
		LineStatus[] EMPTY_LIST = new LineStatus[0];
		try {
			Hashtable ht = TmaxService.callLineStatus(conn, nodeName, gwName);
			return (LineStatus[])ht.values().toArray(EMPTY_LIST);
		} catch (AnyLinkException ale) {
			throw ale;
		} catch (Exception e) {
			e.printStackTrace();
			return EMPTY_LIST;
		}
	}

	public static void main(String args[]) throws Exception {
		EntityProxy proxy = new EntityProxy(System.getProperty("ALSERVER_IP", "192.168.13.148"), Integer.getInteger("ALSERVER_PORT", 40000), "BizMaster");
		String instCode = "BPM1";
		String applCode = "BAP1";
		String txCode = "BTX1";
		Institution inst = new Institution();
		inst.setInst_code(instCode);
		Application appl = new Application();
		appl.setAppl_code(instCode);
		appl.setKind_code_offset(36);
		appl.setKind_code_len(1);
		appl.setDly_svcname("ALEAIDELAY");
		appl.setTimeout(999);
		Group grp = new Group();
		grp.setInst_code(instCode);
		grp.setAppl_code(instCode);
		grp.setFile_log_flag(1);
		grp.setLog_file_type(1);
		grp.setReq_key_val(instCode);
		grp.setRes_key_val("제공기관코드7");
		grp.setBat_file_path("파일 저장 경로");
		grp.setSvcname("ALEAIFILEPROC");
		grp.setRes_send_type(1);
		String kindCode = "0";
		Kind kind = new Kind();
		kind.setAppl_code(instCode);
		kind.setRep_kind_code(kindCode);
		kind.setNorm_kind_code("1");
		kind.setReq_tx_code_offset(44);
		kind.setRes_tx_code_offset(44);
		kind.setTx_code_len(13);
		Tx tx = new Tx();
		tx.setAppl_code(instCode);
		tx.setRep_kind_code(kindCode);
		tx.setTx_code("이용사무코드");
		tx.setReq_uid_offset(86);
		tx.setRes_uid_offset(86);
		tx.setUid_len(19);
		TxParameter txParm = new TxParameter();
		txParm.setAppl_code(instCode);
		txParm.setRep_kind_code(kindCode);
		txParm.setTx_code("이용사무코드");
		// Inserts run in this order, and the first failure stops the rest.
		try {
			proxy.addInstitution(inst);
			proxy.addGroup(grp);
			proxy.addApplication(appl);
			proxy.addKind(kind);
			proxy.addTx(tx);
			proxy.addExternalGatewayTxParameter(txParm, "GW 서비스명");
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			proxy.close();
		}
	}
}
