/*
 * Runs one message transaction end to end. A request arrives as bytes, a value object or
 * name-value arrays; AnyMapper maps it, callService sends it to a back end chosen by the TXPARM
 * service type, and responseMapping maps the reply back. On failure, formatErrorMapping or
 * systemErrorMapping builds the reply instead. Every process overload funnels into the
 * five-argument process, which works on the Transaction built by a constructor. Instance state
 * such as responseNames/responseValues and the sync flag is shared between the call and mapping
 * steps, while static fields hold the server configuration and transaction-manager object for all
 * instances.
 */
package anylink.engine;

import anylink.common.base.AnyBusiness;
import anylink.common.base.AnyFactory;
import anylink.common.base.AnyObject;
import anylink.common.base.AnyTxManager;
import anylink.common.base.AnyWrapper;
import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkErrorResponseException;
import anylink.common.exception.AnyLinkException;
import anylink.common.exception.AnyLinkRequestFormatErrorException;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.AnyLinkServerConfig;
import anylink.common.object.Common;
import anylink.common.object.CommonCache;
import anylink.common.object.MasterLog;
import anylink.common.object.Message;
import anylink.common.object.MessageField;
import anylink.common.object.PauseInfo;
import anylink.common.object.Property;
import anylink.common.object.ReasonCode;
import anylink.common.object.ResponseCode;
import anylink.common.object.TmaxHeader;
import anylink.common.object.TxParameter;
import anylink.common.object.URL;
import anylink.common.tmax.TmaxService;
import anylink.common.tmax.TmaxUtil;
import anylink.common.util.AnyClassLoader;
import anylink.common.util.ConversionUtil;
import anylink.common.util.ObjectUtil;
import anylink.common.util.StringUtil;
import anylink.common.util.URLCoder;
import anylink.common.util.XmlUtil;
import anylink.engine.duplication.DuplicateControl;
import anylink.engine.flow.FlowControl;
import anylink.engine.flow.FlowHandler;
import anylink.engine.flow.PauseControl;
import anylink.engine.numbering.MsgNoSynchronizer;
import anylink.engine.numbering.SkippedTxControl;
import anylink.engine.numbering.TxUidGenerator;
import anylink.engine.numbering.UidGenerator;
import anylink.engine.service.AsyncCallTmaxService;
import anylink.engine.service.BizMasterService;
import anylink.common.tmax.CTGService;
import anylink.engine.service.CallTmaxService;
import anylink.engine.service.CallTuxedoService;
import anylink.engine.service.EbXmlService;
import anylink.engine.service.ExternalServletService;
import anylink.engine.service.HttpService;
import anylink.engine.service.SoapService;
import anylink.engine.util.MapperRuntimeInfo;
import anylink.engine.util.MapperThread;
import anylink.engine.util.ServiceCoordinator;
import anylink.engine.util.XmlInterpreter;

import bea.jolt.JoltRemoteService;
import bea.jolt.JoltSession;
import bea.jolt.JoltSessionAttributes;
import bea.jolt.SessionException;

import com.tmax.ebxml.trp.messaging.EBXMLSendServlet;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.namespace.QName;

import jeus.servlet.async.AbstractAsyncServlet;
import jeus.servlet.async.RequestResponseKey;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.values.JavaStringHolder;
import org.w3c.dom.Document;

/**
 * Holds the state of a single transaction: the Transaction, the response name-value arrays and the
 * async settings are instance fields that each process call overwrites, so values read back
 * through getResponseNames or getTransaction belong to the most recent call.
 */
public class AnyLink {

	/**
	 * Marker returned by getResCode when configuration turns response-code checking off or the
	 * data type has no rule; responseMapping then builds an empty ResponseCode and takes the
	 * good-response path without any lookup.
	 */
	final static String		DO_NOT_VALIDATE_RESPONSE = ")";

	/**
	 * Set by every constructor and read by almost every method; the codes in its AnyLinkHeader
	 * select the TXPARM record, the mapping classes and the kind codes used throughout processing.
	 */
	Transaction				transaction				= null;
	CommonCache				cache					= new CommonCache();
	/**
	 * Holds the MsgNoSynchronizer instance once uid or tx_uid numbering with a flag of exactly 1
	 * has run in process.
	 */
	MsgNoSynchronizer 		msgNoSynchronizer;

	/**
	 * Static and shared by all instances; it is filled only when initAnyLinkAsLib runs with bInit
	 * true, and process reads db_type from it while checkDocumentFlow passes it to FlowHandler, so
	 * it must be set before the first process call.
	 */
	public static AnyLinkServerConfig anyLinkServerConfig;

	/**
	 * Exposed only through the static getTxManager/setTxManager pair.
	 */
	public static Object		txManager				= null;
	/**
	 * Static lock that serialises XmlObject.selectPath calls in getTx_uid across all threads and
	 * instances.
	 */
	private	static Object 		cursorSyncObj			= new Object();

	/**
	 * added for http servlet service type
	 */
	public HttpServletRequest 	req;
	/**
	 * These servlet objects are used only by the internal-servlet branch of callService, which
	 * sets attributes on req and includes the TXPARM URL through context; they must be assigned
	 * before process runs for that service type.
	 */
	public HttpServletResponse 	res;
	public ServletContext 		context;

	/**
	 * Shared between callService (name-value business classes, external servlet transfer type 0,
	 * Jolt), the name-value branch of process and responseMapping. In process a non-null
	 * responseNames takes priority over whatever object the service returned when deciding how the
	 * response is mapped.
	 */
	String[] responseNames = null;
	String[] responseValues = null;

	/**
	 * True by default; when false, callTP uses AsyncCallTmaxService and process also hands the
	 * mapped reply to the async servlet through AbstractAsyncServlet.notify.
	 */
	boolean sync				= true;

	/**
	 * Bytes passed along unchanged to the async TP call and to the async reply document; this
	 * class itself never inspects them.
	 */
	byte[] cachedData;

	/**
	 * SimpleDateFormat is not thread-safe, so getLogUid formats under a lock on this shared
	 * instance.
	 */
	static final DateFormat fmt_yyyyMMddHHmmssSSS = new SimpleDateFormat("yyyyMMddHHmmssSSS");

	/**
	 * anylink constructor with four parameters
	 */
	public AnyLink(String inst_code, String appl_code, String kind_code, String tx_code) throws AnyLinkException {
		initAnyLinkAsLib(inst_code, appl_code, kind_code, tx_code, true);
	}

	/**
	 * Passing bInit false skips TmaxService initialisation and the server-configuration fetch,
	 * leaving the static anyLinkServerConfig as an earlier instance set it.
	 */
	public AnyLink(String inst_code, String appl_code, String kind_code, String tx_code, boolean bInit) throws AnyLinkException {
		initAnyLinkAsLib(inst_code, appl_code, kind_code, tx_code, bInit);
	}

	/**
	 * Builds the AnyLinkHeader for library-style use. The TXPARM is looked up under the
	 * representative kind code mapped from (appl_code, kind_code), not under kind_code itself.
	 * Service type 2 selects request type 11 and every other service type selects 1, for example 7
	 * gives 1. The message type is set to 101 and a fresh log id comes from getLogUid.
	 */
	public void initAnyLinkAsLib(String inst_code, String appl_code, String kind_code, String tx_code, boolean bInit) throws AnyLinkException {
		if (bInit) {
			TmaxService.init();
			anyLinkServerConfig = TmaxService.callAnyLinkServerConfig();
		}
		AnyLinkHeader alHeader = new AnyLinkHeader();
		AnyLinkContextListener.getClassPath();//Don't remove it. it is called for its side effect
		String rep_kind_code = CommonCache.getKindMap(appl_code, kind_code).getRep_kind_code();
		TxParameter txParameter = CommonCache.getTxParameter(appl_code, rep_kind_code, tx_code);
		int svctype = txParameter.getSvc_type();
		int reqtype = svctype == 2 ? 11 : 1;
		alHeader.setMsgtype(101);

		alHeader.setReqtype(reqtype);
		alHeader.setInst_code(inst_code);
		alHeader.setAppl_code(appl_code);
		alHeader.setKind_code(kind_code);
		alHeader.setTx_code(tx_code);
		alHeader.setLog_id(getLogUid());

		transaction = new Transaction(alHeader);

		Logger.debug("processing as a library...");
		Logger.debug(transaction.getAlHeader().getInst_code());
		Logger.debug(transaction.getAlHeader().getAppl_code());
		Logger.debug(transaction.getAlHeader().getKind_code());
		Logger.debug(transaction.getAlHeader().getTx_code());
	}

	/**
	 * 로그아이디 생성
	 */
	public static String getLogUid() {
		// Builds an id of 28 characters: a 17-character timestamp, the literal 000, six characters
		// derived from the container or host name hash and two from the thread-name hash.
		String yyyyMMddHHmmssSSS;
		synchronized (fmt_yyyyMMddHHmmssSSS) {
			yyyyMMddHHmmssSSS = fmt_yyyyMMddHHmmssSSS.format(new Date(System.currentTimeMillis()));
		}

		//컨테이너명 + 스레드명 생성
		String containerName = MapperThread.getContainerName();
		// Falls back to the local host name, and to "unknown" if that cannot be resolved, so the
		// id still gets a container part.
		if(containerName == null || containerName.equals("")){
			//컨테이너명 획득 실패시 호스트명 사용
			try {
				containerName = InetAddress.getLocalHost().getHostName();
			} catch (UnknownHostException e) {
				containerName = "unknown";
			}
			Logger.debug("hostName = " + containerName);
		}

		// The hashCode may be negative, in which case its minus sign stays in the text. Short
		// values are left-padded with zeros and long ones keep only their last six characters,
		// e.g. 1234567 becomes 234567 and -42 becomes 000-42.
		containerName = String.valueOf(containerName.hashCode());
		while (containerName.length() < 6) {
			containerName = "0" + containerName;
		}
		containerName = containerName.substring(containerName.length() - 6);

		String threadId = Thread.currentThread().getName();

		// Only the last two characters of the thread-name hash are kept, so different threads can
		// end up with the same suffix.
		threadId = String.valueOf(threadId.hashCode());
		threadId = threadId.substring(threadId.length() - 2);

		if (Logger.isDebugEnabled()) {
			Logger.debug("containerName = " + containerName + ", threadId = " + threadId);
		}

		String logUid = yyyyMMddHHmmssSSS + "000" + containerName + threadId;

		if (Logger.isDebugEnabled()) {
			Logger.debug("LogUid = " + logUid);
		}

		return logUid;
	}

	/**
	 * anylink constructor with one parameter
	 */
	public AnyLink(AnyLinkHeader alHeader) throws AnyLinkException {
		this(alHeader, null, null);
	}

	/**
	 * anylink constructor with three parameters
	 */
	public AnyLink(AnyLinkHeader alHeader, TmaxHeader tHeader, String listenerId) throws AnyLinkException {
		//log id가 지정되지 않았을 경우 추출하여 생성한다.
		if (alHeader.getLog_id() == null || alHeader.getLog_id().trim().length() == 0 ) {
			// A missing or blank log id is replaced by getLogUid; an id supplied by the caller is
			// kept unchanged.
			alHeader.setLog_id(getLogUid());
		}

		// Unlike the library constructor, this one takes the header as given, reads no TXPARM and
		// leaves anyLinkServerConfig alone; the Tmax header and listener id are kept for xidExists
		// and the transaction-manager lookup in callService.
		transaction = new Transaction(alHeader);
		transaction.setTmaxHeader(tHeader);
		transaction.setListenerId(listenerId);

		Logger.debug(transaction.getAlHeader().getInst_code());
		Logger.debug(transaction.getAlHeader().getAppl_code());
		Logger.debug(transaction.getAlHeader().getKind_code());
		Logger.debug(transaction.getAlHeader().getTx_code());
	}

	public Transaction getTransaction() {
		return transaction;
	}

	private void checkDocumentFlow(int check_val) throws AnyLinkException {
		// A FlowHandler is built only when FlowControl allows it and is stored in the transaction,
		// which is how writeFlowHandlerError later finds it; process passes 102 before the service
		// call and 104 after the response.
		if (FlowControl.isAvailable(transaction)) {
			Logger.info("checking flow...");
			FlowHandler flowHandler = new FlowHandler(anyLinkServerConfig, transaction);
			transaction.setFlowHandler(flowHandler);
			flowHandler.checkFlow(check_val);
		} else {
			Logger.info("there is no flow check");
		}
	}

	/**
	 * current thread name without its parenthesised part
	 */
	private String getKey() {
		Logger.debug("CurrentThread Name: " + Thread.currentThread().getName());

		// Removes the first parenthesised part of the thread name, e.g. "worker(3)-1" becomes
		// "worker-1". If the name has no "(" or no ")" after it, delete throws, the exception is
		// swallowed and the full name is returned. The result keys the MapperRuntimeInfo entry in
		// process.
		StringBuffer newid = new StringBuffer(Thread.currentThread().getName());
		try {
			String s = newid.toString();
			newid.delete(s.indexOf("("), s.indexOf(")") + 1);
		} catch (Throwable t) {
		}

		return newid.toString();
	}

	/**
	 * process method with two parameters
	 */
	public Object process(Object reqVo, Object resVo) throws Throwable {
		// Stores resVo in the transaction with overwrite off before processing, and returns the
		// same resVo reference instead of the unwrapped result the one-argument overload would
		// give.
		transaction.setResVo(resVo);
		transaction.setOverwrite(false);
		process(reqVo);
		return resVo;
	}

	/**
	 * process method with one parameter
	 */
	public Object process(Object reqVo) throws Throwable {
		// A non-null result from the five-argument process, such as the empty array returned when
		// the service gives no response, is passed back as is. Otherwise the response value object
		// is unwrapped from the body of the response-out document. Any failure while unwrapping,
		// such as a missing or non-wrapper body, makes this return null.
		Object returnObject =  process(null, reqVo, false, null, null);
		if(returnObject != null)
			return returnObject;
		AnyWrapper anyWrapper;
		try {
			anyWrapper = (AnyWrapper) transaction.getResOutDoc().getBody();
			Logger.debug("transaction.getResOutDoc()=" + transaction.getResOutDoc());
			Logger.debug("anyWrapper=" + anyWrapper);
			Logger.debug("anyWrapper class name=" + anyWrapper.getClass().getName());
			Logger.debug("vo=" + anyWrapper.getWrappedObject());
			Logger.debug("vo class name=" + anyWrapper.getWrappedObject().getClass().getName());
		} catch (Throwable t) {
			return null;
		}
		return anyWrapper.getWrappedObject();
	}

	/**
	 * process method with one parameter
	 */
	public byte[] process(byte[] requestDocument) throws Throwable {
		return process(requestDocument, false);
	}

	public byte[] process(byte[] requestDocument, boolean isXml) throws Throwable {
		//mapper cache
		int iLength = transaction.getApplication().getMapper_cache_len();
		int iOffset = transaction.getApplication().getMapper_cache_offset();

		Logger.debug(new StringBuffer().append("Mapper cache len : [").append(iLength).append("]").toString());
		Logger.debug(new StringBuffer().append("Mapper cache offset : [").append(iOffset).append("]").toString());
		if (iLength > 0 && iOffset > -1) {
			//if configured, try to cache
			byte[] baCachedDoc = new byte[iLength];
			byte[] baSendDoc = new byte[requestDocument.length - iLength];

			if (iOffset > 0) {
				//if offset = 0, no need to copy
				System.arraycopy(requestDocument, 0, baSendDoc, 0, iOffset);
			}

			System.arraycopy(requestDocument, iOffset, baCachedDoc, 0, iLength);
			// Copies the part after the cached slice so the sent document closes the gap; with the
			// numbers above, 4 bytes from request index 6 go to index 2.
			System.arraycopy(requestDocument, iOffset + iLength, baSendDoc, iOffset, baSendDoc.length - iOffset);

			Logger.debug(new StringBuffer().append("cached msg by mapper: [").append(new String(baCachedDoc)).append("]").toString());

			byte[] baReceivedDoc = (byte[])process(baSendDoc, null, isXml, null, null);

			// The reply must be at least iOffset bytes long, because its first iOffset bytes stay
			// in front of the cached slice and the remainder follows it.
			byte[] baResponseDoc = new byte[baReceivedDoc.length + iLength];

			if (iOffset > 0) {
				//if offset = 0, no need to copy
				System.arraycopy(baReceivedDoc, 0, baResponseDoc, 0, iOffset);
			}
			System.arraycopy(baCachedDoc, 0, baResponseDoc, iOffset, iLength);
			System.arraycopy(baReceivedDoc, iOffset, baResponseDoc, iOffset + iLength, baReceivedDoc.length - iOffset);

			return baResponseDoc;
		} else {
			Logger.debug("There is no configured mapper cache");
			return (byte[])process(requestDocument, null, isXml, null, null);
		}
	}

	/**
	 * process method with two parameter
	 */
	public void process(String[] requestNames, String[] requestValues) throws Throwable {
		process(null, null, true, requestNames, requestValues);

		// Joins the response header and body name-value arrays, header first, into
		// responseNames/responseValues, so header [H1] and body [B1,B2] give [H1,B1,B2]; if the
		// header has no names, the body arrays are used directly.
		String[] headerNames = this.transaction.getResOutDoc().getHeader()._getNames();
		String[] headerValues = this.transaction.getResOutDoc().getHeader()._getValues();
		String[] bodyNames = this.transaction.getResOutDoc().getBody()._getNames();
		String[] bodyValues = this.transaction.getResOutDoc().getBody()._getValues();

		Logger.debug("name-value process header = " + headerNames + "/" + headerValues);
		Logger.debug("name-value process body = " + bodyNames + "/" + bodyValues);


		if (headerNames == null) {
			this.responseNames = bodyNames;
			this.responseValues = bodyValues;
		} else {
			int headerSize = headerNames.length;
			int i = 0;

			String[] returnNames = new String[headerNames.length + bodyNames.length];
			String[] returnValues = new String[headerValues.length + bodyValues.length];

			for (; i < headerSize; i++) {
				returnNames[i] = headerNames[i];
				returnValues[i] = headerValues[i];
			}
			for (; i < headerSize + bodyNames.length; i++) {
				returnNames[i] = bodyNames[i - headerSize];
				returnValues[i] = bodyValues[i - headerSize];
			}

			this.responseNames = returnNames;
			this.responseValues = returnValues;
		}
	}

	/**
	 * Main pipeline. Request assignment prefers requestDocument, then the name-value arrays, then
	 * requestVo. Errors during request processing are turned into reply documents by the error
	 * mappers and returned rather than thrown. The result is the mapped reply bytes, or null when
	 * the reply was mapped into objects instead.
	 */
	public Object process(byte[] requestDocument, Object requestVo, boolean isXml, String[] requestNames, String[] requestValues) throws Throwable {
		long startMillis = System.currentTimeMillis();

		String key = getKey();
		String inst_code = transaction.getAlHeader().getInst_code();
		String appl_code = transaction.getAlHeader().getAppl_code();
		String kind_code = transaction.getAlHeader().getKind_code();
		String tx_code = transaction.getAlHeader().getTx_code();

		// Looks the TXPARM up with the header's own kind code; a missing record is error 133,
		// raised before anything is logged or registered.
		TxParameter txParameter = CommonCache.getTxParameter(appl_code, kind_code, tx_code);

		if (txParameter == null) {
			throw new AnyLinkException(133,
					"there is no TXPARM record for appl_code:" + appl_code + "kind_code:" + kind_code + "tx_code:" + tx_code);
		}

		//사급지연시간설정
		PauseInfo[] pauseInfos = CommonCache.getPauseInfos(inst_code, appl_code, kind_code, tx_code);
		Logger.debug("pauseInfos = " + pauseInfos);

		//inserting runtime information to map
		MapperRuntimeInfo values = new MapperRuntimeInfo(key, inst_code, appl_code, kind_code, tx_code, txParameter.getSvc_type(), txParameter.getSvcname(), transaction.getAlHeader().getLog_id());

		values.setCurrentTime(startMillis);

		MapperRuntimeInfo.put(key, values);

		byte[] replyDocument = null;
		// Request logging decodes XML bytes as UTF-8 and plain documents in the default charset.
		if(Logger.isDebugEnabled()) {
			if(requestDocument != null){
				if(isXml){
					Logger.debug("request XML[" + new String(requestDocument, "UTF-8") + "]");
				} else {
					Logger.debug("request document[" + new String(requestDocument) + "]");
				}
			} else if(requestVo != null){
				Logger.debug("request VO[" + requestVo + "]");
			} else {
				Logger.debug("request Names[" + requestNames + "]");
				Logger.debug("request Values[" + requestValues + "]");
			}
		}

		try {
			transaction.setState(0);
			// State 0 and log point 2 mark the request phase; writeErrorLog passes the current log
			// point to MasterLog when it decides what to record.
			transaction.setLogPoint(2);

			Logger.debug("*********************************************");
			Logger.debug("request mapping...");
			Logger.debug("*********************************************");
			Logger.debug(transaction.getAlHeader());

			//reqIn log
			Logger.debug("Logging reqIn data...");

			// The request-in image is the raw bytes, the value object encoded as XML, or, for
			// name-value input, the transaction's original stream.
			if(requestDocument != null) {
				transaction.writeReqInImageLog(requestDocument);
			} else if(requestVo != null) {
				transaction.writeReqInImageLog(ObjectUtil.encodeAsXml(requestVo).getBytes());
			} else {
				transaction.writeReqInImageLog(transaction.getOriginalStream());
			}

			AnyMapper requestMapper = null;

			try {
				try {
					//-------------------------------------------------------------
					//사급지연관련설정
					boolean isPause = false;
					boolean isNum = false;
					String strFieldName = "";
					String strFrom = "";
					String strTo = "";
					int intOffset = 0;
					int intLength = 0;

					// Each pause entry with pause_flag 1 triggers a range check: a value object
					// and an XML document are checked by field name, a plain byte document by
					// offset and length, and name-value input is not checked. isPause is reset for
					// every entry, so a flag-1 entry does not carry over to the next one.
					if (pauseInfos != null) {
						for (int i = 0; i<pauseInfos.length; i++) {
							isPause = false;
							PauseInfo pauseInfo = pauseInfos[i];
							Logger.debug("pauseInfo = " + pauseInfo);
							Logger.debug("pauseInfo.getPause_flag(): " + pauseInfo.getPause_flag());
							if (pauseInfo.getPause_flag() == 1) {
								isPause = true;
								strFieldName = pauseInfo.getPause_name();
								intOffset = pauseInfo.getPause_offset();
								intLength = pauseInfo.getPause_len();
								strFrom = pauseInfo.getPause_from();
								strTo = pauseInfo.getPause_to();
								isNum = pauseInfo.getPause_value_type() == 1 ? true : false;
							}
							//-------------------------------------------------------------

							if (isPause) {
								if (requestVo != null) {
									PauseControl.checkPause(requestVo, strFieldName, strFrom, strTo, isNum);
								} else if (isXml) {
									PauseControl.checkPause(requestDocument, strFieldName, strFrom, strTo, isNum);
								} else if (requestDocument != null) {
									PauseControl.checkPause(requestDocument, intOffset, intLength, strFrom, strTo, isNum);
								}
							}
						}
					}

					//uid번호채번
					String tx_uid =	null;
					// Numbering runs only for db_type 1. Each generator draws a number and may
					// write it into the request, so requestDocument can be replaced here and later
					// steps see the new array. Every draw increments the shared modified-record
					// counter under the class lock.
					if(anyLinkServerConfig.getDb_type()==1) {

						if(transaction.getGroup().getUid_gen_flag()>0) {
							UidGenerator uidGenerator = new UidGenerator(transaction);
							String uid = uidGenerator.getUidNo();
							requestDocument = uidGenerator.setUidNo(uid, requestDocument, requestVo, isXml);
							synchronized (MsgNoSynchronizer.class) { MsgNoSynchronizer.intModifiedRocordsCount++; }
						}

						//거래번호채번
						if(transaction.getGroup().getTx_uid_gen_flag()>0) {
							TxUidGenerator txUidGenerator = new TxUidGenerator(transaction);
							tx_uid = txUidGenerator.getTxUidNo();
							requestDocument = txUidGenerator.setTxUidNo(tx_uid, requestDocument, requestVo, isXml);
							synchronized (MsgNoSynchronizer.class) { MsgNoSynchronizer.intModifiedRocordsCount++; }
						}

						// The synchronizer starts only when a flag is exactly 1, not merely above
						// zero. Its interval is db_chk_interval times 1000, so 5 gives 5000. Once
						// the shared counter has reached db_chk_count, it is stopped and started
						// again with the same interval.
						if((transaction.getGroup().getUid_gen_flag()==1) || transaction.getGroup().getTx_uid_gen_flag()==1) {
							long interval = anyLinkServerConfig.getDb_chk_interval() * 1000;
							msgNoSynchronizer = MsgNoSynchronizer.getInstance();
							msgNoSynchronizer.start(interval);

							// restart the synchronizer once the modified record count reaches the configured count
							if (anyLinkServerConfig.getDb_chk_count() <= MsgNoSynchronizer.intModifiedRocordsCount) {
								msgNoSynchronizer.stop();
								msgNoSynchronizer.start(interval);
							}
						}
					}

					Logger.debug("anyLinkServerConfig db_type = " + anyLinkServerConfig.getDb_type());
					if(anyLinkServerConfig.getDb_type()==1) {
						Logger.debug("duplicate check flag = " + transaction.getGroup().getDup_chk_flag());
						// Duplicate checking needs db_type 1 and dup_chk_flag above zero, and it
						// is skipped for XML requests. A tx_uid drawn above is reused; otherwise
						// getTx_uid reads one from the request. checkDuplicate runs only when the
						// result is not blank.
						if(transaction.getGroup().getDup_chk_flag()>0) {
							Logger.debug("duplicate check flag isXml = " + isXml);
							if(!isXml) {
								DuplicateControl control = new DuplicateControl(transaction);
								Logger.debug("duplicate check tx_uid 1 = [" + tx_uid + "]");

								if (tx_uid == null) {
									tx_uid = getTx_uid(transaction, requestDocument, requestVo, false);
								}
								Logger.debug("duplicate check tx_uid 2 = [" + tx_uid + "]");
								if(tx_uid!=null && tx_uid.trim().length()>0) {
									transaction.setTx_uid(tx_uid);
									control.checkDuplicate();
								}
							}
						}
					}

					//request assignment
					if (requestDocument != null) {
						// Assignment follows a fixed priority: bytes, then name-value arrays, then
						// the value object. The pause check above uses a different order and tries
						// the value object first.
						transaction.assignRequest(requestDocument);
					} else if(requestNames != null) {
						transaction.assignRequest(requestNames, requestValues);
					} else {
						transaction.assignRequest(requestVo);
					}

					//flow checking
					if (transaction.getGroup().getFlow_chk_flag() == 1) {
						checkDocumentFlow(102);
					}

					//sequence checking
					if (anyLinkServerConfig.getDb_type() == 1 && transaction.getGroup().getSeq_chk_flag() == 1) {
						SkippedTxControl skipCtrl = new SkippedTxControl(transaction);
						skipCtrl.Process();
					}

					//request mapping
					requestMapper = new AnyMapper(
						AnyClassLoader.classPath,
						transaction.getApplication().getReq_head_mapp_class(), transaction.getApplication().getReq_head_user_class(),
						transaction.getTx().getReq_head_mapp_class(), transaction.getTx().getReq_body_mapp_class(), transaction.getTx().getReq_user_class());
					requestMapper.setTransaction(transaction);

					if (requestDocument != null) {
						requestMapper.mapping(transaction.getRequestHeader(), transaction.getRequestBody());
					} else {
						requestMapper.mapping(requestVo);
					}
				} catch (AnyLinkErrorResponseException alere) {
					Logger.info("AnyLinkErrorResponseException occurred: " + alere);
					Logger.info("responseMapping call (responseBytes - " + alere.getResponseBytes() + ", dataType - " + transaction.getReqOutDoc().getBody()._getDataType() + ")");
					writeErrorLog(alere);
					replyDocument = responseMapping(requestDocument, requestVo, alere.getResponseBytes(), null, transaction.getReqOutDoc().getBody()._getDataType(), txParameter, true);
					return replyDocument;
				} catch (AnyLinkException e) {
					// Type 406 answers from the response cached in the transaction instead of
					// calling the service, after marking the header as a good response. For byte
					// requests the cached bytes may be rewritten by an AnyBusiness class named in
					// a duplication.userclass property, tried from the most specific key
					// inst.appl.tx, then inst.appl, then inst. For other requests null is
					// returned.
					if (e.getType() == 406) {
						makeAnyLinkHeaderResponseType(null);

						if (requestDocument != null) {
							replyDocument = (byte[])transaction.getCachedResponseObject();
							if (replyDocument == null) {
								// This 404 goes to the enclosing handler, which does not return
								// for type 404, so processing then continues to the service call.
								throw new AnyLinkException(404);
							}

							// cached response에 response와 관련된 값 수정 반영

							/*
							* properties에 class를 설정할때는 아래 형식으로 설정한다.
							duplication.userclass.전문그룹명.어플리케이션명.거래코드 = 패키지화된class명
							duplication.userclass.전문그룹명.어플리케이션명 = 패키지화된class명
							duplication.userclass.전문그룹명 = 패키지화된class명
							*/
							String strDup = CommonCache.getProperty("duplication.userclass." + transaction.getAlHeader().getInst_code() + "." + transaction.getAlHeader().getAppl_code() + "." + transaction.getAlHeader().getTx_code(), null);

							if (strDup != null) {
								// The class is created through AnyFactory on the shared class
								// path, init receives the cached bytes, and getResponseBytes
								// supplies the reply.
								Object dupUser = new AnyFactory().getObjectByName(AnyClassLoader.classPath, strDup);
								((AnyBusiness)dupUser).init(replyDocument);
								replyDocument = ((AnyBusiness)dupUser).getResponseBytes();
							} else {
								strDup = CommonCache.getProperty("duplication.userclass." + transaction.getAlHeader().getInst_code() + "." + transaction.getAlHeader().getAppl_code(), null);
								if (strDup != null) {
									Object dupUser = new AnyFactory().getObjectByName(AnyClassLoader.classPath, strDup);
									((AnyBusiness)dupUser).init(replyDocument);
									replyDocument = ((AnyBusiness)dupUser).getResponseBytes();
								} else {
									strDup = CommonCache.getProperty("duplication.userclass." + transaction.getAlHeader().getInst_code(), null);
									if (strDup != null) {
										Object dupUser = new AnyFactory().getObjectByName(AnyClassLoader.classPath, strDup);
										((AnyBusiness)dupUser).init(replyDocument);
										replyDocument = ((AnyBusiness)dupUser).getResponseBytes();
									}
								}
							}

							Logger.debug("Modified cached response: [" + replyDocument + "]");
							Logger.debug("!!!!!!!!!!!!!!!!!!!!!! returned cached response !!!!!!!!!!!!!!!!!!!!!!!!");
						}
						return replyDocument;
					} else {
						throw e;
					}
				}
			} catch (AnyLinkException e) {
				Logger.debug(e);
				Logger.debug("AnyLinkException#getType = " + e.getType());
				writeErrorLog(e);
				if (e.getType() == 407 || isFlowError(e)) {
					Logger.debug("!!!!!!!!!!!!!!!!! returned system error mapped response !!!!!!!!!!!!!!!!!!!");
					replyDocument = systemErrorMapping(requestDocument, requestVo, e);
					return replyDocument;
				}
				if (e.getType() == 132) {
					Logger.debug("!!!!!!!!!!!!!!!!! NOT ALLOWED PROCESS !!!!!!!!!!!!!!!!!!!");
					replyDocument = systemErrorMapping(requestDocument, requestVo, e);
					return replyDocument;
				}
				if (e.getType() != 404) {
					Logger.debug("Request mapping Error!!!", e);
					replyDocument = formatErrorMapping(requestDocument, requestVo, e);
					return replyDocument;
				}
			}

			Logger.debug("request mapped");

			byte[] responseAnyLinkDocument = null;
			Object responseVo = null;
			int responseDataType = 0;

			try {
				Logger.debug("*********************************************");
				Logger.debug("service calling...");
				Logger.debug("*********************************************");
				Logger.debug(transaction.getAlHeader());

				byte[] sendDocument = null;

				// The data type comes from the request-out body, or from the header when the body
				// is missing or reports 0; it decides how the send document is built and is passed
				// on to responseMapping.
				AnyObject anyObject = transaction.getReqOutDoc().getBody();
				responseDataType = anyObject==null ? 0 : anyObject._getDataType();
				if(responseDataType==0) {
					anyObject = transaction.getReqOutDoc().getHeader();
					responseDataType = anyObject==null ? 0 : anyObject._getDataType();
				}

				// Types 1, 2 and 7 marshal the whole request-out document, and type 3 builds XML
				// bytes, optionally behind a stream header. Type 4 leaves sendDocument null
				// because the value object travels inside the transaction. Type 5 marshals header
				// and body into name-value form.
				switch (responseDataType) {
				case 1:
				case 2:
				case 7:
					AnyDocumentFactory.setProperty(transaction, transaction.getReqOutDoc());
					sendDocument = transaction.getReqOutDoc().marshal();

					if(Logger.isDebugEnabled()) {
						Logger.debug("sendDocument[" + new String(sendDocument) + "], file.encoding="+ System.getProperty("file.encoding"));
						if(Property.getCONVERSION_DEBUG()) {
							Logger.debug(ConversionUtil.textToHex(sendDocument, sendDocument.length));
						}
						Logger.debug("send stream...");
					}
					break;
				case 3: {
					AnyDocumentFactory.setProperty(transaction, transaction.getReqOutDoc());

					byte[] outputXmlBytes = transaction.getReqOutDoc().getBody().marshal();

					if(Logger.isDebugEnabled()) {
						Logger.debug("Transaction#marshal() - outputXmlBytes = " + new String(outputXmlBytes, "UTF-8"));
					}

					int intHeaderDataType = transaction.getReqOutDoc().getHeader()._getDataType();
					// The XML declaration is kept only when a stream header of data type 1
					// precedes the XML. When XML_OPTIMIZE is false, the body is re-parsed and
					// re-serialised in the response encoding, with selfClosed set when
					// xml_close_flag is 1. When XML_OPTIMIZE is true, the marshalled bytes are
					// sent as they are.
					boolean omitXmlDecl = true;

					String encoding = transaction.getResEncoding();
					if(Logger.isDebugEnabled()) {
						Logger.debug("Target Encoding: " + encoding + ", xml_optimize: " + Property.getXML_OPTIMIZE());
					}

					//////////////////////////////////////////////////////////////////////////////////////////////
					//보정작업할 필요가 없으면 그냥 진행
					if(!Property.getXML_OPTIMIZE()) {
						///// XML 메시지 보정작업
						Document outputDocXml = XmlUtil.makeDocument(outputXmlBytes);

						if(intHeaderDataType == 1) {
							omitXmlDecl = false;
						}
						boolean selfClosed = transaction.getGroup().getXml_close_flag()==1;

						if(Logger.isDebugEnabled()) {
							Logger.debug("SendDocument#marshal() - inst_code = " + transaction.getGroup().getInst_code() + ", appl_code = " + transaction.getGroup().getAppl_code() + ", self closed = " + selfClosed);
						}
						outputXmlBytes = XmlUtil.elementToByteArray(outputDocXml.getDocumentElement(), omitXmlDecl, selfClosed, encoding);
					}

					//header
					if(intHeaderDataType == 1) {

						byte[] outputHeaderBytes = transaction.getReqOutDoc().getHeader().marshal();

						if(Logger.isDebugEnabled()) {
							Logger.debug("SendDocument#marshal() - outputHeaderBytes = " + new String(outputHeaderBytes, encoding));
						}

						// Header bytes come first, followed by the XML bytes, so a 40-byte header
						// and 200-byte XML give a 240-byte document.
						byte[] returnBytes = new byte[outputHeaderBytes.length + outputXmlBytes.length];

						System.arraycopy(outputHeaderBytes, 0, returnBytes, 0, outputHeaderBytes.length);
						System.arraycopy(outputXmlBytes, 0, returnBytes, outputHeaderBytes.length, outputXmlBytes.length);

						sendDocument = returnBytes;
					} else {
						sendDocument = outputXmlBytes;
					}

					if(Logger.isDebugEnabled()) {
						Logger.debug("sendDocument[" + new String(sendDocument, encoding) + "], file.encoding="+ System.getProperty("file.encoding"));
						Logger.debug("send stream...");
					}
					break;
				}
				case 4:
					Logger.debug("call java service with vo...");
					break;
				case 5: {
					AnyObject header = transaction.getReqOutDoc().getHeader();
					AnyObject body = transaction.getReqOutDoc().getBody();

					if(header != null) {
						header.marshalNameValue();
					}

					if(body != null) {
						body.marshalNameValue();
					}

					// For service type 0, whose branch in callService hands the request straight
					// back, the marshalled header and body name-value arrays are copied into
					// responseNames/responseValues, header first. This step reads both header and
					// body, so both must be present here.
					if(txParameter.getSvc_type() == 0) {
						String[] straHeaderNames = header._getNames();
						String[] straHeaderValues = header._getValues();
						String[] straBodyNames = body._getNames();
						String[] straBodyValues = body._getValues();

						this.responseNames = new String[straHeaderNames.length + straBodyNames.length];
						this.responseValues = new String[this.responseNames.length];

						System.arraycopy(straHeaderNames, 0, this.responseNames, 0, straHeaderNames.length);
						System.arraycopy(straBodyNames, 0, this.responseNames, straHeaderNames.length, straBodyNames.length);
						System.arraycopy(straHeaderValues, 0, this.responseValues, 0, straHeaderValues.length);
						System.arraycopy(straBodyValues, 0, this.responseValues, straHeaderValues.length, straBodyValues.length);
					}

					Logger.debug("call java service with name-value...");
					break;
				}
				default:
					break;
				}

				//////////////////////////////////////////////////////////////////////////////////////////////////////////////
				// 서비스 호출
				//////////////////////////////////////////////////////////////////////////////////////////////////////////////
				ClassLoader outDocBodyClassLoader = null;
				// When body mapping is bypassed, the class loader stays null and callService uses
				// the shared class path. Otherwise the mapped body's own class loader is passed so
				// a Java business class is loaded through it. Any failure here also leaves null.
				try {
					Logger.debug("outDocBodyClassLoader's class = " + transaction.getReqOutDoc().getBody());
					Logger.debug("outDocBodyClassLoader's isByPassReqBMapping = " + transaction.isByPassReqBMapping());
					if(transaction.isByPassReqBMapping()) {
						outDocBodyClassLoader = null;
					} else {
						outDocBodyClassLoader = transaction.getReqOutDoc().getBody().getClass().getClassLoader();
					}
				} catch (Exception e) {
					//ignored
				}
				// callService gets the marshalled bytes, or null for value-object data. It returns
				// bytes, a value object or null, while name-value results arrive through
				// responseNames instead.
				Object responseObject = callService(sendDocument, outDocBodyClassLoader);

				/////////////////////////////////////////////////////////////////////////////////////////////////////////////
				
				//no response, no error
				if ((responseObject == null && responseNames == null) || transaction.getTx().getRes_flag() == 2) {
					makeAnyLinkHeaderResponseType(null);
					transaction.setLogPoint(7);
					return new byte[0];		
				}
				
				// The result is classified once: name-value arrays win, then a byte array, and
				// anything else is treated as a response value object.
				if (responseNames != null) {
					Logger.debug("response name-values = ");
					for (int i = 0; i < responseNames.length; i++) {
						Logger.debug("[" + i + "]" + responseNames[i] + " = " + responseValues[i]);
					}
				} else if (responseObject instanceof byte[]) {
					responseAnyLinkDocument = (byte[])responseObject;
					if(Logger.isDebugEnabled()) {
						Logger.debug("response bytes = " + ConversionUtil.textToHex(responseAnyLinkDocument, getHexLogSize(responseAnyLinkDocument.length)));
					}
				} else {
					responseVo = responseObject;
					Logger.debug("response VO = " + responseVo);
				}
			} catch (AnyLinkRequestFormatErrorException fe) {
				Logger.fatal("service call error!!, request format error", fe);
				writeErrorLog(fe);
				replyDocument = responseMapping(requestDocument, requestVo, fe.getResponseBytes(), responseVo, responseDataType, txParameter, false, fe);
				return replyDocument;
			} catch (AnyLinkException e) {
				Logger.fatal("service call error!!", e);
				writeErrorLog(e);
				replyDocument = systemErrorMapping(requestDocument, requestVo, e);
				return replyDocument;
			}

			Logger.debug("(sync service call) responseMapping");
			replyDocument = responseMapping(requestDocument, requestVo, responseAnyLinkDocument, responseVo, responseDataType, txParameter);

			// In async mode the reply is also delivered to the waiting servlet request through
			// AbstractAsyncServlet.notify, keyed by the RequestResponseKey given to setSync and
			// carrying the cached data.
			if (!isSync()) {
				CDManager.Document cdDoc = new CDManager.Document(-1, transaction, null, this);
				CDManager.CMessage cdMessage = new CDManager.CMessage(cdDoc);
				cdDoc.setCachedData(cachedData);
				cdDoc.setReplyBytes(replyDocument);
				Logger.debug("AbstractAsyncServlet.notify (sync service call) called");
				AbstractAsyncServlet.notify(transaction.getRequestResponseKey(), cdMessage);
			}
			// The after-response flow check with 104 runs only when the ERD version check passes
			// and flow_chk_flag is 1.
			if(CommonCache.getVersion().checkErd("4.0.1") && transaction.getGroup().getFlow_chk_flag() == 1) {
				checkDocumentFlow(104);
			}
			return replyDocument;

		} catch (AnyLinkException e) {
			Logger.debug(e);
			Logger.debug("exit process by catching AnyLinkException");
			makeAnyLinkHeaderResponseType(e);
			setReasonCode(e);
			writeErrorLog(e);
			throw e;
		} finally {
			//deleting runtime information from map
			MapperRuntimeInfo.remove(key);

			if(replyDocument != null) {
				Logger.debug("replyDocument.length = " + replyDocument.length);

				if(isXml) {
					String encoding = transaction.getReqEncoding();
					Logger.debug("XML replyDocument with encoding (" + encoding + ") =" + new String(replyDocument, encoding));
				}
				if(Logger.isDebugEnabled()) {
					Logger.debug("replyDocument=" + ConversionUtil.textToHex(replyDocument, getHexLogSize(replyDocument.length)));
				}
			} else {
				Logger.debug("replyDocument = null");
			}
		}
	}

	/**
	 * Types 402 and 403 count as flow errors, which process maps as system errors.
	 */
	private boolean isFlowError(AnyLinkException ale) {
		switch(ale.getType()) {
		case 402:
		case 403:
			return true;
		default:
			return false;
		}
	}

	public byte[] responseMapping(byte[] requestDocument, Object requestVo, byte[] responseAnyLinkDocument, Object responseVo, int responseDataType, TxParameter txParameter)
	throws Exception {
		return responseMapping(requestDocument, requestVo, responseAnyLinkDocument, responseVo, responseDataType, txParameter, false);
	}

	/**
	 * Passes no format-error exception, so the format-error branch of the full overload is
	 * skipped.
	 */
	public byte[] responseMapping(byte[] requestDocument, Object requestVo, byte[] responseAnyLinkDocument, Object responseVo, int responseDataType, TxParameter txParameter, boolean normKindCode) throws Exception {
		return responseMapping(requestDocument, requestVo, responseAnyLinkDocument, responseVo, responseDataType, txParameter, normKindCode, null);
	}

	/**
	* 모든 Response 메시지 Mapping은 이곳을 통과한다.
	*
	* @param requestDocument 요청데이터
	* @param requestVo 요청VO
	* @param responseAnyLinkDocument 서비스 처리결과 메시지(byte[])
	* @param responseVo 서비스 처리결과 메시지(Object)
	* @param responseDataType 결과 데이터 타입
	* @param txParameter 서비스 파라미터
	* @param normKindCode 에러 응답에 정상 kind code 사용 여부
	* @param fe AnyLinkRequestFormatErrorException 객체
	* @return 처리결과문서
	* @throws Exception
	*/
	public byte[] responseMapping(byte[] requestDocument, Object requestVo, byte[] responseAnyLinkDocument, Object responseVo, int responseDataType,
				TxParameter txParameter, boolean normKindCode, AnyLinkRequestFormatErrorException fe) throws Exception {		

		// State 1 and log point 6 mark the response phase. The response is assigned and its code
		// read from a value object first, then responseNames, then bytes. Byte data of type 2 is
		// assigned without reading a code, so resCode stays null and, unless the service type is
		// 0, the reply takes the error path.
		transaction.setState(1);
		transaction.setLogPoint(6);

		Logger.debug("*********************************************");
		Logger.debug("response mapping...");
		Logger.debug("*********************************************");
		Logger.debug(transaction.getAlHeader());

		String resCode = null;

		if (responseVo != null) {
			transaction.assignResponse(responseVo);
			resCode = getResCode(null, responseVo, null, null);
		} else if(responseNames != null) {
			transaction.assignResponse(responseNames, responseValues);
			resCode = getResCode(null, null, responseNames, responseValues);
		} else if(responseAnyLinkDocument != null){
			switch(responseDataType) { 
			case 2:
				transaction.assignResponse(responseAnyLinkDocument, true);
				break;
			default:
				transaction.assignResponse(responseAnyLinkDocument, false);
				resCode = getResCode(responseAnyLinkDocument, null, null, null);
				break;
			}
		} else {
			Logger.debug("Not expected responce from service");
		}

		ResponseCode successResponseCode = null;

		Logger.debug("resCode [" + resCode + "]");
		// A blank or null code leaves successResponseCode null. The ")" marker yields an empty
		// ResponseCode, meaning success without lookup. Any other code is looked up for the
		// application, and a lookup failure is only logged, which also leaves it null.
		if(resCode != null && !resCode.equals("")) {
			if (resCode.equals(DO_NOT_VALIDATE_RESPONSE)) {
				successResponseCode = new ResponseCode();
			} else {
				try {
					successResponseCode = CommonCache.getResponseCode(transaction.getApplication().getAppl_code(), resCode);
				} catch(Throwable e) {
					Logger.debug("Error in making SuccessResponseCode : " + e);
				}
			}
		}
		Logger.debug("successResponseCode = " + successResponseCode + ", fe = " + fe);

		//request format error
		if (fe != null) {
			String kindCode;
			if(fe.getAnyLinkHeader().getReqtype() < 11) {
				kindCode = transaction.getKind().getReqerr_kind_code();
			} else {
				kindCode = transaction.getKind().getNorm_kind_code();
			}
			Logger.debug("request format error's kindCode (reqType - " + fe.getAnyLinkHeader().getReqtype() + ", kindCode - " + kindCode + ")");

			Logger.debug("request format error mapping...");
			AnyMapper errorMapper = new AnyMapper(
				AnyClassLoader.classPath,
				transaction.getApplication().getFrq_head_mapp_class(), transaction.getApplication().getFrq_head_user_class(),
				null, transaction.getTx().getFrq_body_mapp_class(), transaction.getTx().getFrq_user_class());
			errorMapper.setCheckDuplicate(false);
			errorMapper.setTransaction(transaction);

			transaction.setKind_code(kindCode);
			if (responseAnyLinkDocument != null) {
				errorMapper.mapping(transaction.getResponseHeader(), transaction.getResponseBody(), null, Property.getCONVERSION_NUMERIC_CHECK());
				return transaction.marshal();
			}
			return null;
		}
		//error response
		else if (successResponseCode == null && txParameter.getSvc_type() != 0) {
			try {
				Logger.info("!!!!!!!!!!!!!!!!!!!!  error response  !!!!!!!!!!!!!!!!!!!!");
				ReasonCode reasonCode = CommonCache.getReasonCode(transaction.getAlHeader().getAppl_code(), resCode);
				if (reasonCode == null) {
					Logger.fatal("reason code is not set !!");
				} else {
					transaction.setReasonCode(reasonCode);
				}

				//예외처리글로벌화
				writeFlowHandlerError();

				String strErrMappClass = transaction.getTx().getErr_class();
				if ("".equals(transaction.getTx().getErr_class().trim())){
					strErrMappClass = transaction.getTx().getRes_body_mapp_class();
				}

				AnyMapper responseMapper = new AnyMapper(
					AnyClassLoader.classPath,
					transaction.getApplication().getRes_head_mapp_class(), transaction.getApplication().getRes_head_user_class(),
					null, strErrMappClass, transaction.getTx().getErr_user_class());
				responseMapper.setTransaction(transaction);

				if (responseAnyLinkDocument != null) {
					responseMapper.mapping(transaction.getResponseHeader(), transaction.getResponseBody());
				} else if (responseVo != null) {
					responseMapper.mapping(responseVo);
				} else if(responseNames != null) {
					responseMapper.mapping(responseNames, responseValues);
				}
				Logger.debug("error response mapped (normKindCode - " + normKindCode + ")");

				// Either the caller's normKindCode or the SYSTEM_ERROR_NORM_KIND_CODE property
				// selects the normal kind code; otherwise the response-error kind code is used.
				boolean bNormKindCode = Property.getSYSTEM_ERROR_NORM_KIND_CODE();
				String kindCode;
				if(normKindCode || bNormKindCode) {
					kindCode = transaction.getKind().getNorm_kind_code();
				} else {
					kindCode = transaction.getKind().getReserr_kind_code();
				}

				Logger.debug("error response's kindCode (normKindCode - " + normKindCode + ", Property.getSYSTEM_ERROR_NORM_KIND_CODE() - " + bNormKindCode + ", kindCode - " + kindCode + ")");
				transaction.setKind_code(kindCode);

				// Byte requests get the marshalled transaction as the reply. Other requests get
				// the kind code set on the wrapped response object and null returned. Either way
				// the response type is set with a generic Exception, which turns 11 into 13 and 1
				// into 3.
				if (requestDocument != null) {
					byte[] replyDocument = transaction.marshal();
					makeAnyLinkHeaderResponseType(new Exception());
					return replyDocument;
				}

				AnyWrapper anyWrapper = (AnyWrapper) transaction.getResOutDoc().getBody();
				transaction.setKindCode(anyWrapper, false);
				makeAnyLinkHeaderResponseType(new Exception());
				return null;
			} catch (AnyLinkException e) {
				writeErrorLog(e);
				Logger.debug("Error Response mapping Error!!!", e);
				byte[] replyDocument = systemErrorMapping(requestDocument, requestVo, e);
				return replyDocument;
			}
		} else {
			// Good path, also reached by service type 0 without any code. It uses header classes
			// from both application and transaction and sets the normal kind code. Output follows
			// the error path, except that name-value responses are re-marshalled into name-value
			// form and return null.
			Logger.debug(";;;;;;;;;;;;;;;;;;;;;; Good response !!;;;;;;;;;;;;;;;;;;;;;;");
			try {
				AnyMapper responseMapper = new AnyMapper(
					AnyClassLoader.classPath,
					transaction.getApplication().getRes_head_mapp_class(), transaction.getApplication().getRes_head_user_class(),
					transaction.getTx().getRes_head_mapp_class(), transaction.getTx().getRes_body_mapp_class(),
					transaction.getTx().getRes_user_class());
				responseMapper.setTransaction(transaction);

				if (responseAnyLinkDocument != null) {
					responseMapper.mapping(transaction.getResponseHeader(), transaction.getResponseBody());
				} else if (responseVo != null) {
					responseMapper.mapping(responseVo);
				} else if(responseNames != null) {
					responseMapper.mapping(responseNames, responseValues);
				}

				Logger.debug("response mapped");
				transaction.setKind_code(transaction.getKind().getNorm_kind_code());

				if (requestDocument != null) {
					byte[] replyDocument = transaction.marshal();
					makeAnyLinkHeaderResponseType(null);
					return replyDocument;
				}

				if(responseNames != null) {
					transaction.getResOutDoc().getHeader().marshalNameValue();
					transaction.getResOutDoc().getBody().marshalNameValue();
					makeAnyLinkHeaderResponseType(null);
					return null;
				}

				AnyWrapper anyWrapper = (AnyWrapper) transaction.getResOutDoc().getBody();
				transaction.setKindCode(anyWrapper, false);

				makeAnyLinkHeaderResponseType(null);
				return null;
			} catch (AnyLinkException e) {
				writeErrorLog(e);
				Logger.debug("Normal Response mapping Error!!!", e);
				byte[] replyDocument = systemErrorMapping(requestDocument, requestVo, e);
				return replyDocument;
			}		
		}

	}

	/**
	* Format 에러 발생시 처리 메시지
	*
	* @param requestDocument 요청 데이터
	* @param requestVo 요청 VO
	* @param e Exception 객체
	* @return byte[] 처리결과문서
	* @throws Exception
	*/
	private byte[] formatErrorMapping(byte[] requestDocument, Object requestVo, AnyLinkException e) throws Exception {
		// Sets the header response type, stores the exception in the header and sets the reason
		// code before any mapping. When no system header class, format class or format user class
		// is configured, no mapper runs: etc2 is set to 4 and the request-error kind code applied.
		// Otherwise the format-error mapper runs in state 3.
		makeAnyLinkHeaderResponseType(e);
		transaction.getAlHeader().setError(e);
		Logger.debug("ReasonCode for format error mapping");
		setReasonCode(e);

		if (transaction.getApplication().getSys_head_mapp_class().trim().length() == 0 &&
			transaction.getTx().getFrmt_class().trim().length() == 0 &&
			transaction.getTx().getFrmt_user_class().trim().length() == 0) {
				Logger.debug("no format error mapping... AnyLinkException type = " + e.getType());
				Logger.debug(e);
				transaction.getAlHeader().setEtc2(4);
				transaction.setKind_code(transaction.getKind().getReqerr_kind_code());

				// Byte requests return the marshalled transaction as it stands.
				if (requestDocument != null) {
					return transaction.marshal();
				}

				// The request-in document becomes the response-out document, so the value later
				// unwrapped by process(Object) is the request-in body with the request-error kind
				// code set on it.
				AnyWrapper anyWrapper = (AnyWrapper)transaction.getReqInDoc().getBody();
				transaction.setKindCode(anyWrapper, false);
				transaction.setResOutDoc(transaction.getReqInDoc());
				return null;
		} else {
			Logger.debug("format error mapping... AnyLinkException type = AnyLinkException.FIELD_TYPE");
			transaction.setState(3);
			AnyMapper errorMapper = new AnyMapper(
				AnyClassLoader.classPath,
				transaction.getApplication().getSys_head_mapp_class(), transaction.getApplication().getSys_head_user_class(),
				null, transaction.getTx().getFrmt_class(), transaction.getTx().getFrmt_user_class());
			errorMapper.setCheckDuplicate(false);
			errorMapper.setTransaction(transaction);
			transaction.setKind_code(transaction.getKind().getReqerr_kind_code());
	
			// Byte requests are mapped from the assigned request header and body using the
			// numeric-check setting. Value-object requests are mapped from requestVo, and the
			// request-out document becomes the response-out document.
			if (requestDocument != null) {
				errorMapper.mapping(transaction.getRequestHeader(), transaction.getRequestBody(), null, Property.getCONVERSION_NUMERIC_CHECK());
				return transaction.marshal();
			}
			errorMapper.mapping(requestVo);
			transaction.setResOutDoc(transaction.getReqOutDoc());
			AnyWrapper anyWrapper = (AnyWrapper)transaction.getResOutDoc().getBody();
			transaction.setKindCode(anyWrapper, false);
			return null;

		}
	}
	
	/**
	 * Picks the kind code for system errors: the normal one when SYSTEM_ERROR_NORM_KIND_CODE is
	 * on, otherwise the request-error one; unlike responseMapping, no caller flag can force the
	 * normal code.
	 */
	private void setKindCode() {

		boolean bNormKindCode = Property.getSYSTEM_ERROR_NORM_KIND_CODE();

		String kindCode;
		if(bNormKindCode) {
			kindCode = transaction.getKind().getNorm_kind_code();
		} else {
			kindCode = transaction.getKind().getReqerr_kind_code();
		}				
		Logger.debug("system error's kindCode (Property.getSYSTEM_ERROR_NORM_KIND_CODE() - " + bNormKindCode + ", kindCode - " + kindCode + ")");
		transaction.setKind_code(kindCode);
	}

	/**
	 * Mirrors formatErrorMapping for system errors, but it tests the system class and system user
	 * class, does not store the exception in the header, uses state 2 and picks the kind code
	 * through setKindCode. In the mapped case, value-object requests keep the response-out
	 * document the mapper produced rather than the request-out document.
	 */
	private byte[] systemErrorMapping(byte[] requestDocument, Object requestVo, AnyLinkException e) throws Exception {
		makeAnyLinkHeaderResponseType(e);
		Logger.debug("system error mapping.... AnyLinkException type=" + AnyLinkException.getErrorName(e.getType()));
		setReasonCode(e);

		if (transaction.getApplication().getSys_head_mapp_class().trim().length() == 0 &&
			transaction.getTx().getSys_class().trim().length() == 0 &&
			transaction.getTx().getSys_user_class().trim().length() == 0) {
				Logger.debug("no system error mapping... AnyLinkException type = " + e.getType());
				transaction.getAlHeader().setEtc2(4);

				setKindCode();
				if (requestDocument != null) {
					return transaction.marshal();
				}

				AnyWrapper anyWrapper = (AnyWrapper)transaction.getReqInDoc().getBody();
				transaction.setKindCode(anyWrapper, false);
				transaction.setResOutDoc(transaction.getReqInDoc());
				return null;
		} else {
			
			transaction.setState(2);

			AnyMapper errorMapper = new AnyMapper(
				AnyClassLoader.classPath,
				transaction.getApplication().getSys_head_mapp_class(), transaction.getApplication().getSys_head_user_class(),
				null, transaction.getTx().getSys_class(), transaction.getTx().getSys_user_class());
			errorMapper.setCheckDuplicate(false);
			errorMapper.setTransaction(transaction);
	
			setKindCode();
			if (requestDocument != null) {
				errorMapper.mapping(transaction.getRequestHeader(), transaction.getRequestBody());
				return transaction.marshal();
			}
			errorMapper.mapping(requestVo);
			AnyWrapper anyWrapper = (AnyWrapper)transaction.getResOutDoc().getBody();
			transaction.setKindCode(anyWrapper, false);
			return null;
		}
	}

	/**
	 * Records the error through the FlowHandler stored by checkDocumentFlow, if any; transactions
	 * that never ran a flow check skip this.
	 */
	private void writeFlowHandlerError() throws AnyLinkException {
		Logger.debug("setReasonCode#FlowHandler - " + transaction.getFlowHandler());
		if (transaction.getFlowHandler() != null) {
			Logger.info("FlowHandler#writeError");
			transaction.getFlowHandler().writeError();
		}
	}

	/**
	 * Writes a master-log entry with the exception type at the current log point when DB logging
	 * applies, then flags the transaction as already error-logged; a failure to write is only
	 * logged, so error handling continues.
	 */
	private void writeErrorLog(AnyLinkException e){
		try {
			if (MasterLog.isUseDbLogging(transaction.getAlHeader(), transaction.getLogPoint())) {
				MasterLog.writeMasterLog(transaction.getAlHeader(), e.getType(), transaction.getLogPoint());
				this.transaction.setAlreadyErrorLogging(true);
			}
		} catch (AnyLinkException e1) {
			Logger.fatal("Error Logging Error :" + e);
		}
	}

	/**
	 * Maps the exception type to a reason code for the application, using 405 for anything that is
	 * not an AnyLinkException. The code is looked up as is, then again after
	 * StringUtil.paddingZero(code, 3). If both fail, an internal ReasonCode is built whose
	 * external code equals the internal one and whose message is the error name. The exception's
	 * error cause is attached before storing.
	 */
	private void setReasonCode(Throwable t) throws AnyLinkException {

		//예외처리글로벌화
		writeFlowHandlerError();

		AnyLinkException e = null;
		if (t instanceof AnyLinkException) {
			e = (AnyLinkException)t;
		}

		String internalErrorCode;
		if (e == null) {
			internalErrorCode = String.valueOf(405);
		} else {
			internalErrorCode = String.valueOf(e.getType());
		}

		Logger.debug("Setting ReasonCode... (internalErrorCode - " + internalErrorCode + ")");

		ReasonCode reasonCode = CommonCache.getReasonCode(transaction.getAlHeader().getAppl_code(), internalErrorCode);
		if (reasonCode == null) {
			String padded = StringUtil.paddingZero(internalErrorCode, 3);
			Logger.debug("getting ReasonCode... (padded - " + padded + ")");
			reasonCode = CommonCache.getReasonCode(transaction.getAlHeader().getAppl_code(), padded);
		}

		if (reasonCode == null) {
			Logger.fatal("reason code is not set !!");
			reasonCode = new ReasonCode();
			reasonCode.setAppl_code(transaction.getApplication().getAppl_code());
			reasonCode.setInt_err_code(internalErrorCode);
			reasonCode.setExt_err_code(internalErrorCode);
			reasonCode.setExt_err_msg(AnyLinkException.getErrorName(Integer.parseInt(internalErrorCode)));
			reasonCode.setInternal(true);
		}

		Logger.debug("externalErrorCode/Msg: " + reasonCode.getExt_err_code() + "/" + reasonCode.getExt_err_msg());
		Logger.debug("err_cause: " + e.getErrorCause());
		reasonCode.setErrorCause(e.getErrorCause());
		transaction.setReasonCode(reasonCode);
	}

	/**
	 * Turns a request type into a response type: 11 becomes 12 on success, 15 for AnyLinkException
	 * type 205 and 13 for other failures, and 1 becomes 2, 5 or 3 the same way. Other types are
	 * left alone, so a second call after the type has already changed has no effect.
	 */
	private void makeAnyLinkHeaderResponseType(Throwable e) {
		int	headerReqType = transaction.getAlHeader().getReqtype();
		Logger.debug("makeAnyLinkHeaderResponseType (reqType - " + headerReqType + ")");

		if(headerReqType == 11) {
			if (e == null) {
				// good response
				transaction.getAlHeader().setReqtype(12);
			} else if (e instanceof AnyLinkException) {
				AnyLinkException ae = (AnyLinkException)e;
				if (ae.getType() == 205) {
					transaction.getAlHeader().setReqtype(15);
				} else {
					// system error
					transaction.getAlHeader().setReqtype(13);
				}
			} else {
				transaction.getAlHeader().setReqtype(13);
			}
		} else if(headerReqType == 1) {
			if (e == null) {
				// good response
				transaction.getAlHeader().setReqtype(2);
			} else if (e instanceof AnyLinkException) {
				AnyLinkException ae = (AnyLinkException)e;
				if (ae.getType() == 205) {
					transaction.getAlHeader().setReqtype(5);
				} else {
					// system error
					transaction.getAlHeader().setReqtype(3);
				}
			} else {
				transaction.getAlHeader().setReqtype(3);
			}
		}
	}

	/**
	 * Reads the response code according to the request-out data type, body first with the header
	 * as fallback. It returns null when no code is configured and the ")" marker when checking is
	 * off or the data type has no rule. Otherwise the code is cut to at most 8 characters, so
	 * ABCDEFGHIJ becomes ABCDEFGH.
	 */
	private String getResCode(byte[] responseDocument, Object responseVo, String[] names, String[] values) throws AnyLinkException {
		String resCode = null;
		int offset = -1;
		int length = 0;

		AnyObject anyObject = transaction.getReqOutDoc().getBody();
		int responseDataType = anyObject==null ? 0 : anyObject._getDataType();
		if(responseDataType==0) {
			anyObject = transaction.getReqOutDoc().getHeader();
			responseDataType = anyObject==null ? 0 : anyObject._getDataType();
		}

		switch(responseDataType) {
		case 1:
			resCode = AnyLinkUtil.getStreamDocumentResCode(responseDocument, transaction);
			// 체크하지 않도록 설정되어 있을 때는 오류처리하지 않도록 한다.
			if ("Don't Validate".equals(resCode)) {
				return resCode;
			}
			break;
		case 3: {
			int responseHeaderDataType = transaction.getReqOutDoc().getHeader()._getDataType();

			byte[] xmlBytes = responseDocument;

			// With a type-1 stream header, a configured offset and a positive length, the code is
			// read from the stream. Otherwise the XPath search uses the XML kept in
			// transaction.responseBody rather than the full response bytes.
			if(responseHeaderDataType==1) {
				if (transaction.getApplication().getRes_err_code_offset() >= 0 && transaction.getApplication().getRes_err_code_len() > 0) {
					resCode = AnyLinkUtil.getStreamDocumentResCode(responseDocument, transaction);
					break;
				}
				// otherwise the response code is read from the XML kept in the transaction's responseBody
				Logger.debug("XML bytes from transaction responseBody");
				xmlBytes = transaction.responseBody;
			}

			String resCodeName = null;
			try {
				resCodeName = transaction.getApplication().getRes_err_code_name();

				// "테이블에 설정되지 않은 경우" 또는 "성공응답코드를 logging하지 않는경우" ...
				if(resCodeName==null) {
					return null;
				}

				// ")" -> "성공응답코드로 처리하지 않는경우" ...
				if (!resCodeName.trim().equals("")) {
					Document outputDocXml = XmlUtil.makeDocument(new String(xmlBytes, transaction.getResEncoding()), false);
					resCode = XmlInterpreter.getValueByXPath(outputDocXml, resCodeName);
				} else {
					return DO_NOT_VALIDATE_RESPONSE;
				}
			} catch (Exception e) {
				Logger.debug(e);
				throw new AnyLinkException(124, "can't get resCode (resCodeName=" + resCodeName + ") from xml!!", e);
			}
			break;
		}
		case 4: {
			String resCodeName = transaction.getApplication().getRes_err_code_name();

			// "테이블에 설정되지 않은 경우" 또는 "성공응답코드를 logging하지 않는경우" ...
			if(resCodeName==null) {
				return null;
			}

			// ")" -> "성공응답코드로 처리하지 않는경우" ...
			if ("".equals(resCodeName.trim())){
				return DO_NOT_VALIDATE_RESPONSE;
			}

			// The name is a dot-separated getter path, so "Header.ResCode" calls getHeader() and
			// then getResCode() on its result. The final value is cast to String, and a missing
			// getter, a null step or a non-String value all become error 124.
			StringTokenizer tokenizer = new StringTokenizer(resCodeName, ".");
			Object obj = responseVo;
			
			try {
				while (tokenizer.hasMoreTokens()) {
					String token = tokenizer.nextToken();
					Method method = obj.getClass().getMethod("get" + token);
					obj = method.invoke(obj);
				}
				resCode = (String)obj;
				Logger.debug("get resCode=" + resCode + " from vo[" + responseVo + "]");
			} catch (Throwable t) {
				Logger.debug(t);
				throw new AnyLinkException(124, "can't get resCode (resCodeName=" + resCodeName + ") from vo!!", t);
			}
			break;
		}
		case 5: {

			// An offset of zero or more is used as an index into the values array. Length below 0
			// returns null, length 0 returns the marker, and an index past the array is error 114.
			// For convert types 2 and 4 the value becomes length bytes through Common.strToBytes
			// and is converted from EBCDIC.
			offset = transaction.getApplication().getRes_err_code_offset();
			if(offset >= 0){
				length = transaction.getApplication().getRes_err_code_len();

				// "성공응답코드를 logging하지 않는경우" ...
				if(length < 0){
					return null;
				}
				// ")" -> "성공응답코드로 처리하지 않는경우" ...
				if(length == 0){
					return DO_NOT_VALIDATE_RESPONSE;
				}

				if(offset >= values.length){
					throw new AnyLinkException(114, "offset is too large!! you need to correct offset(" + offset + ") of response code");
				}

				if (transaction.getConvertType() != 2
					&& transaction.getConvertType() != 4) {
					resCode = values[offset];
					Logger.debug("resCode(A->A)=" + resCode);
				} else {
					resCode = values[offset];
					byte[] bytes = Common.strToBytes(resCode, length);
					bytes = ConversionUtil.EBCDIC_TO_ASCII(bytes, 0);
					resCode = new String(bytes);
					Logger.debug("resCode(E->A)=" + resCode);
				}
			} else {

				String resCodeName = transaction.getApplication().getRes_err_code_name();

				// "테이블에 설정되지 않은 경우" 또는 "성공응답코드를 logging하지 않는경우" ...
				if(resCodeName==null) {
					return null;
				}

				// ")" -> "성공응답코드로 처리하지 않는경우" ...
				if (resCodeName.trim().equals("")){
					return DO_NOT_VALIDATE_RESPONSE;
				}

				// A negative offset switches to lookup by name; when no name matches, the loop
				// leaves i equal to names.length, reading values[i] fails and error 124 is raised.
				try {
					int i;
					for (i = 0; i < names.length; i++) {
						if(names[i].equals(resCodeName)){
							break;
						}
					}
					resCode = values[i];
					Logger.debug("get resCode=" + resCode + " from name-values");
				} catch (Throwable t) {
					throw new AnyLinkException(124, "can't get resCode (resCodeName=" + resCodeName + ") from name-value!!", t);
				}
			}
			break;
		}
		default :
			return DO_NOT_VALIDATE_RESPONSE;
		}

		if (resCode != null && resCode.length() > 8) {	// 08자리로 제한를 둔다
			Logger.info("resCode length is too long!!");
			resCode = resCode.substring(0, 8);
		}

		return resCode;
	}

	private byte[] addAnyLinkHeader(byte[] body) {
		return AnyLinkHeader.addAnyLinkHeader(transaction.getAlHeader(), body);
	}

	private AnyLinkHeader.ServiceAnyLinkHeader removeAnyLinkHeader(byte[] anylinkDocument) {
		return AnyLinkHeader.removeAnyLinkHeader(anylinkDocument);
	}

	/**
	 * Builds an LU 6.2 header from the TXPARM service name, host transaction id, program name and
	 * host user credentials, and combines it with the body through TmaxUtil.addLu62Header.
	 */
	private byte[] addLu62Header(byte[] body, TxParameter txParameter) {
		String svcname = txParameter.getSvcname();
		String host_tx_id = txParameter.getHost_tx_id();
		String host_pgm_name = txParameter.getHost_pgm_name();
		String host_user_name = txParameter.getHost_user_name();
		String host_user_passwd = txParameter.getHost_user_passwd();

		byte[] lu62Header = TmaxUtil.makeLu62Header(svcname, host_tx_id, host_pgm_name, host_user_name, host_user_passwd);

		Logger.debug(">>>>>>>> send LU62 header length " + lu62Header.length);

		return TmaxUtil.addLu62Header(body, lu62Header);
	}

	/** TP 호출 (sync이면 CallTmaxService, 아니면 AsyncCallTmaxService) **/
	private byte[] callTP(Transaction tx, TxParameter txParam, byte[] sendDocument) throws AnyLinkException {
		// The synchronous path waits for a reply only when res_flag is 1 and passes the
		// transaction timeout; the async path hands this AnyLink, the transaction and the cached
		// data to AsyncCallTmaxService.
		if (isSync()) {
			CallTmaxService service = CallTmaxService.getInstance();
			return service.service(transaction.getAlHeader(), txParam, sendDocument, isTPSyncCall(transaction), tx.getTimeout());
		} else {
			Logger.debug("AsyncCallTmaxService called");
			AsyncCallTmaxService service = AsyncCallTmaxService.getInstance();
			return service.service(transaction, transaction.getAlHeader(), txParam, this, sendDocument, cachedData);
		}
	}

	/** 서비스 Call **/
	private Object callService(byte[] sendDocument) throws AnyLinkException {
		return callService(sendDocument, null);
	}

	/** 서비스 Call **/
	private Object callService(byte[] sendDocument, ClassLoader cl) throws AnyLinkException {
		
		// The TXPARM is looked up again, this time under the representative kind code of the
		// transaction's tx, and a missing record is error 320. Most branches set receiveDocument
		// and fall through to the final logging. The direct-return and Java-class branches, and
		// most servlet paths, return their result directly.
		TxParameter txParameter = CommonCache.getTxParameter(transaction.getTx().getAppl_code(), transaction.getTx().getRep_kind_code(), transaction.getTx().getTx_code());
		if (txParameter == null) {
			Logger.debug("TXPARM: appl_code="+transaction.getTx().getAppl_code()+", kind_code"+transaction.getTx().getRep_kind_code()+", tx_code"+transaction.getTx().getTx_code());
			throw new AnyLinkException(320, "Service parameter is not found");
		}

		if (sendDocument != null) {
			Logger.debug("sendDocument.length = " + sendDocument.length);
		}

		byte[] receiveDocument = null;
		int serviceType = txParameter.getSvc_type();
		Logger.debug("sync = " + isTPSyncCall(transaction));

		switch (serviceType) {
		// Type 0 calls nothing: a value-object body is unwrapped and returned, and anything else
		// returns the send document itself, so the mapped request becomes the response.
		case 0: {
			Logger.debug("ServiceCallType : Direct Return");
			int dataType = transaction.getReqOutDoc().getBody()._getDataType();
			if(dataType == 4) {
				return ((AnyWrapper)transaction.getReqOutDoc().getBody()).getWrappedObject();
			} else {
				return sendDocument;
			}
		}
		case 1:
			Logger.debug("ServiceCallType : TP_Monitor");
			receiveDocument = callTP(transaction, txParameter, sendDocument);
			break;
		case 2:
		case 3:
		case 4:
			Logger.debug("ServiceCallType : TCP GW");
			// The header is reset to message type 101 and request type 1 before being added to the
			// body. The reply header is removed, and request types 4 or 14 in it raise
			// request-format error 420 carrying that header and the remaining bytes. If no reply
			// is expected, the body is dropped and null kept.
			transaction.getAlHeader().setMsgtype(101);
			transaction.getAlHeader().setReqtype(1);
			sendDocument = addAnyLinkHeader(sendDocument);
			Logger.debug("sendAnyLinkDocument[" + new String(sendDocument) + "]");
			receiveDocument = callTP(transaction, txParameter, sendDocument);
			if(receiveDocument != null) {
				AnyLinkHeader.ServiceAnyLinkHeader salh = removeAnyLinkHeader(receiveDocument);
				int reqType = salh.alh.getReqtype();
				Logger.debug("anylinkHeader reqType - " + reqType);
				if(reqType == 4 || reqType == 14) {
					AnyLinkRequestFormatErrorException e = new AnyLinkRequestFormatErrorException(420);
					e.setAnyLinkHeader(salh.alh);
					e.setResponseBytes(salh.document);
					Logger.debug("AnyLinkRequestFormatErrorException occurred (responseBytes - " + salh.document + ")");
					throw e;
				}

				if (isTPSyncCall(transaction)) {
					receiveDocument = salh.document;
				} else {
					receiveDocument = null;
				}
			}
			break;
		case 5:			// HOST_LU6.2
		case 15:		// HOST ECI
			Logger.debug("ServiceCallType : HOST_LU6.2 or ECI");
			Logger.debug("sendAnyLinkDocument[" + new String(sendDocument) + "]");
			// The LU 6.2 header is added after the logging, so the logged document does not
			// include it.
			sendDocument = addLu62Header(sendDocument, txParameter);
			receiveDocument = callTP(transaction, txParameter, sendDocument);
			break;
		case 6: {
			Logger.debug("ServiceCallType : HOST_CTG");
			Logger.debug("sendAnyLinkDocument[" + new String(sendDocument) + "]");
			CTGService service = new CTGService();
			receiveDocument = service.service(txParameter, sendDocument);
			break;
		}
		case 7: {
			AnyObject headerAnyObject = transaction.getReqOutDoc().getHeader();
			AnyObject bodyAnyObject = transaction.getReqOutDoc().getBody();
			
			// The body's data type wins, and the header's is used only when the body object is
			// null. The business class comes from the mapped body's class loader when one was
			// passed, else from the shared class path. Any load failure is error 134.
			int dataType = 0;
			if(bodyAnyObject != null){	//dataType of the body is top order
				dataType = bodyAnyObject._getDataType();
			}else if(headerAnyObject != null) {
				dataType = headerAnyObject._getDataType();
			}
			
			Logger.debug("document data type = " + dataType);
			AnyFactory javaFactory;
			AnyBusiness businessClass;

			String businessClassName = null;
			try {
				javaFactory = new AnyFactory();
				businessClassName = txParameter.getClass_name();
				Logger.debug("calling java class : " + businessClassName + " with classloader [" + cl + "]");
				if (cl == null) {
					businessClass = (AnyBusiness)javaFactory.getObjectByName(AnyClassLoader.classPath, businessClassName);
				} else {
					businessClass = (AnyBusiness)javaFactory.getObjectByName(cl, businessClassName);
				}
			} catch (Throwable t) {
				throw new AnyLinkException(134, "can't find business class = " + businessClassName, t);
			}

			Object returnObject = null;
			try {
				AnyObject responseXmlObject = null;
				switch(dataType) {
				case 1:
				case 2: {
					businessClass.init(headerAnyObject, bodyAnyObject);

					/************ TMAX WebTx - XA Transaction */
					if(xidExists(transaction)) {
						businessClass.setXid(transaction.getTmaxHeader().getXid());
						businessClass.setListenerId(transaction.getListenerId());
						String txMgrName = String.valueOf(CommonCache.getProperty(transaction.getListenerId() + ".txManager", ""));

						if(txMgrName == null || "".equals(txMgrName.trim())){
						  	txMgrName = String.valueOf(CommonCache.getProperty("txManager", ""));
						}
						if(txMgrName != null && !"".equals(txMgrName)) {
						    Logger.debug("tx Manager name: " + txMgrName.trim());
						    try {	
						    	Constructor c = Class.forName(txMgrName).getConstructor(new Class[]{byte[].class, String.class});
						        AnyTxManager atm = (AnyTxManager)c.newInstance(businessClass.getXid(), businessClass.getListenerId());
						        businessClass.setTxManager(atm);

						    } catch (Exception e) {
						    	Logger.debug(e);
						    	throw e;
						    }
						}
					}
					businessClass.setAnyLinkHeader(transaction.getAlHeader());
					businessClass.process();
					byte[] responseBytes = businessClass.getResponseBytes();
					AnyObject responseHeaderObject = businessClass.getResponseHeaderObject();
					AnyObject responseBodyObject = businessClass.getResponseBodyObject();

					// Raw response bytes win. Otherwise the marshalled header and body objects are
					// concatenated, with a comma between them for data type 2, so header "AB" and
					// body "CD" give "AB,CD", or "ABCD" for type 1. With neither, the result stays
					// null.
					if (responseBytes != null) {
						returnObject = responseBytes;
					} else if (responseHeaderObject != null || responseBodyObject != null) {
						byte[] headerBytes = new byte[0];
						byte[] bodyBytes = new byte[0];
						byte[] delimiterBytes = ",".getBytes(); 

						if (responseHeaderObject != null) {
							headerBytes = responseHeaderObject.marshal();
						}
						if (responseBodyObject != null) {
							bodyBytes = responseBodyObject.marshal();
						}

						if(dataType == 2) {
							responseBytes = new byte[headerBytes.length + delimiterBytes.length + bodyBytes.length]; 
						} else {
							responseBytes = new byte[headerBytes.length + bodyBytes.length]; 
						}		

						int headerLength = headerBytes.length;

						System.arraycopy(headerBytes, 0, responseBytes, 0, headerLength);

						if(dataType == 2) {
							System.arraycopy(delimiterBytes, 0, responseBytes, headerLength, delimiterBytes.length);
							headerLength += delimiterBytes.length;
						}

						System.arraycopy(bodyBytes, 0, responseBytes, headerLength, bodyBytes.length);
						returnObject = responseBytes;
					}
					break;
				}
				case 3:
					//vt2xml인 경우 (Xml을 vo로 변환한 후 다시 xml로 변환해야 하는 경우만 지원)
					if(headerAnyObject != null && headerAnyObject._getDataType()==1) {
						businessClass.setRequestHeaderObject(headerAnyObject);
						businessClass.init(bodyAnyObject);
						businessClass.process();
						byte[] responseBytes = businessClass.getResponseBytes();
	
						if (responseBytes != null) {
							returnObject = responseBytes;
						} else {
							AnyObject responseHeaderObject = businessClass.getResponseHeaderObject();
							responseXmlObject = businessClass.getResponseXmlObject();
	
							byte[] headerBytes = new byte[0];
							byte[] bodyBytes = new byte[0];
	
							if (responseHeaderObject != null) {
								headerBytes = responseHeaderObject.marshal();
							}
							if (responseXmlObject != null) {
								bodyBytes = responseXmlObject.marshal();
							}

							responseBytes = new byte[headerBytes.length + bodyBytes.length]; 
							System.arraycopy(headerBytes, 0, responseBytes, 0, headerBytes.length);
							System.arraycopy(bodyBytes, 0, responseBytes, headerBytes.length, bodyBytes.length);
							returnObject = responseBytes;
						}
					} else {
						businessClass.init(bodyAnyObject);
						businessClass.process();
						byte[] responseBytes = businessClass.getResponseBytes();
						if (responseBytes != null) {
							returnObject = responseBytes;
						} else {
							responseXmlObject = businessClass.getResponseXmlObject();
							if(responseXmlObject != null){
								returnObject = responseXmlObject.marshal();
							}
						}
					}
					break;
				case 4: {
					Object bodyObj = null;

					// The wrapped value object comes from the body, or from the header when the
					// body is missing or wraps null; the business class's response value object
					// becomes the result.
					if(bodyAnyObject != null) {
						bodyObj = ((AnyWrapper)bodyAnyObject).getWrappedObject();
					}

					if(bodyObj == null) {
						bodyObj = ((AnyWrapper)headerAnyObject).getWrappedObject();
					}

					businessClass.init(bodyObj);
					businessClass.setAnyLinkHeader(transaction.getAlHeader());
					businessClass.process();

					returnObject = businessClass.getResponseVo();
					break;
				}
				case 5: {
					// Header and body name-value arrays are joined header first and passed to
					// init. The business class's response arrays go into
					// responseNames/responseValues and null is returned, so process picks up the
					// names.
					String[] headerNames = headerAnyObject._getNames();
					String[] headerValues = headerAnyObject._getValues();
					String[] bodyNames = bodyAnyObject._getNames();
					String[] bodyValues = bodyAnyObject._getValues();

					String[] names = new String[headerNames.length + bodyNames.length];
					String[] values = new String[headerValues.length + bodyValues.length];

					int i;
					for (i = 0; i < headerNames.length; i++) {
						names[i] = headerNames[i];
						values[i] = headerValues[i];
					}
					for (i = 0; i < bodyNames.length; i++) {
						names[i + headerNames.length] = bodyNames[i];
						values[i + headerNames.length] = bodyValues[i];
					}

					businessClass.init(names, values);
					businessClass.process();

					// add response data to response VO
					responseNames = businessClass.getResponseNames();
					responseValues = businessClass.getResponseValues();
					break;
				}
				case 7: {
					businessClass.init(headerAnyObject, bodyAnyObject);
					businessClass.setAnyLinkHeader(transaction.getAlHeader());
					businessClass.process();
					returnObject = businessClass.getResponseVo();
					break;
				}
				default:
					break;
				}
				// An error reported by the business class after process becomes error 310 with its
				// message. Any other non-AnyLink throwable, including a failed transaction-manager
				// construction, is wrapped as 310 too.
				if (businessClass.getError() != null) {
					String error = businessClass.getError();
					Logger.debug("Fail to execute AnyBusiness Class = " + businessClassName);
					throw new AnyLinkException(310,
						"there is a problem in business class = " + businessClassName + "(" + error + " : " + businessClass.getErrorMsg() + ")");
				}
				Logger.debug("successful call... java class : " + businessClassName);
			} catch (Throwable t) {
				if (t instanceof AnyLinkException) {
					throw (AnyLinkException)t;
				}
				Logger.debug(t);
				throw new AnyLinkException(310, "there is a problem in calling business class = " + businessClassName, t);
			}
			return returnObject;
		}
		case 8: {
			int dataType = transaction.getReqOutDoc().getBody()._getDataType();
			// server_info 0 selects an external servlet and 1 an internal one; any other value
			// ends the branch with no response. host_tx_id 1 turns on URL encoding, using
			// webt_pool_name as the charset or UTF-8 when that is empty. host_pgm_name gives the
			// transfer type.
			if(Integer.parseInt(txParameter.getServer_info()) == 0) {
				Logger.debug("ServiceCallType : External Servlet");
				String DELIMITER = "&";

				Logger.debug("DataType of document will be sended to external servlet : [" + txParameter.getUrl() + "], dataType - " + dataType);
				
				String xid = null;
				try {
					if(xidExists(transaction)) {
					  if(Logger.isDebugEnabled()) {
							Logger.debug("received xid: " + ConversionUtil.textToHex(transaction.getTmaxHeader().getXid(), transaction.getTmaxHeader().getXid().length));
						  }
						  xid = new String(transaction.getTmaxHeader().getXid());
						}
				} catch (Exception e) {
				}

				//URLEncoding
				boolean bURLEncoding = false;
				String strUrlEncoding = txParameter.getWebt_pool_name();
				//URLEncoding is needed, if txParameter.getHost_tx_id() == "1"
				if(!"".equals(txParameter.getHost_tx_id()) && Integer.parseInt(txParameter.getHost_tx_id()) == 1){
					bURLEncoding = true;
					
					if(strUrlEncoding == null || "".equals(strUrlEncoding)){
						strUrlEncoding = "UTF-8";	//default UTF-8
					}
				}				
				Logger.debug("URLEncoding value: " + txParameter.getHost_tx_id());
				Logger.debug("URLEncoding: " + strUrlEncoding);
				
				//TransferType
				int transferType = Integer.parseInt(txParameter.getHost_pgm_name());
				Logger.debug("transferType/dataType: " + transferType + "/" + dataType);
				// Transfer type 0 needs name-value data: pairs joined with "&" are posted with the
				// xid and a timeout of the transaction timeout times 1000. Each non-blank reply
				// line is split on "&" and each piece at its first "=". For "a=1&b=&c" the names
				// are a and b with values "1" and "", and c is skipped. Values are URL-decoded
				// when encoding is on.
				if(transferType == 0) {
					if(dataType == 5) {
						AnyObject headerAnyObject = transaction.getReqOutDoc().getHeader();
						AnyObject bodyAnyObject = transaction.getReqOutDoc().getBody();
	
						ExternalServletService service = new ExternalServletService();
						InputStream in = null;
						try {
							in = service.service(txParameter.getUrl(), getNameValueStream(
								headerAnyObject._getNames(),
								headerAnyObject._getValues(),
								bodyAnyObject._getNames(),
								bodyAnyObject._getValues(),
								DELIMITER, bURLEncoding, strUrlEncoding), xid, transaction.getTimeout() * 1000);
	
							BufferedReader bufferedIn = new BufferedReader(new InputStreamReader(in));
							String inputLine = bufferedIn.readLine();
	
							// A reply with no first line is error 320, and any other failure while
							// reading is wrapped as 320 as well.
							if(inputLine == null) {
								throw new AnyLinkException(320, "Cannot get response");
							}
							ArrayList tempResponseNames = new ArrayList();
							ArrayList tempResponseValues = new ArrayList();
	
							while (inputLine != null) {
								if("".equals(inputLine.trim())) {
									inputLine = bufferedIn.readLine();
									continue;
								}
								
								Logger.info("Document from External Servlet[" + inputLine + "]");
								String delim = DELIMITER;
								Logger.debug("delimiter = [" + delim + "]");
								StringTokenizer ste = new StringTokenizer(inputLine, delim);
	
								String param;
								String[] strArray;
	
								String name = null;
								String value = null;
								int intTokenCount = ste.countTokens();
								for(int i=0; i<intTokenCount; i++) {
									param = ste.nextToken();
									strArray = param.split("=", 2);

									if(strArray.length == 2){								
										name = strArray[0];
										value = strArray[1];
									
										Logger.debug("put Value [" + name + "," + value + "]");
									
										tempResponseNames.add(name);
										tempResponseValues.add(bURLEncoding ? URLDecoder.decode(value, strUrlEncoding) : value);
									} else if(param.endsWith("=")){
										tempResponseNames.add(strArray[0]);
										tempResponseValues.add("");
									} else {
										if(Logger.isDebugEnabled()) {									
											Logger.debug("parameter pair is not appropriate. token count : " + strArray.length);
										}
									}
								}
	
								inputLine = bufferedIn.readLine();
							}
							this.responseNames = (String[]) tempResponseNames.toArray(new String[tempResponseNames.size()]);
							this.responseValues = (String[]) tempResponseValues.toArray(new String[tempResponseValues.size()]);
						} catch(AnyLinkException e) {
							throw e;
						} catch(Exception e) {
							throw new AnyLinkException(320, e);
						} finally {
							if (in != null) {
								try {
									in.close();
								} catch (Exception ce) {
								}
							}
						}
					} else {
						Logger.warn("transferType is 0, but dataType is not Name/Value");
						throw new AnyLinkException(320, "transferType is 0, but dataType is not Name/Value");
					}
				}
				else {
					String strFromServlet = "";
					String strToServlet = "";
	
					byte[] baRetHeaderBytes = null;
					byte[] baRetBodyBytes = null;
	
					StringTokenizer st;
					String strHeaderName = "";
					String strBodyName = "";
					String strFieldName = "";
	
					// Transfer type 1 reads two field names from param separated by "/". The send
					// document is split at the marshalled header's length, so param HDR/BDY sends
					// HDR=<header text>&BDY=<body text>, each part URL-encoded when enabled. The
					// request header must be of data type 1, else error 320.
					if(transferType == 1) {						
						// Header=Body 형태로 설정함(파라메터 구분자 '/', name-value 구분자는 '='
						st = new StringTokenizer(txParameter.getParam(), "/");
						strHeaderName = st.nextToken();
						strBodyName = st.nextToken();
						
						int intHeaderDataType = transaction.getReqOutDoc().getHeader()._getDataType();
						// HEADER AnyLinkDocument must be of data type 1
						if(intHeaderDataType != 1) {
							throw new AnyLinkException(320, "Invalid Header Message Type");
						}
	
						try {
							byte[] baHeaderBytes = transaction.getReqOutDoc().getHeader().marshal();
							int intHeaderBytesLen = baHeaderBytes.length;
							byte[] baBodyBytes = new byte[sendDocument.length - intHeaderBytesLen];
	
							System.arraycopy(sendDocument, intHeaderBytesLen, baBodyBytes, 0, baBodyBytes.length);
	
							String strHeaderBytes = new String(baHeaderBytes);
							String strBodyBytes = new String(baBodyBytes, transaction.getResEncoding());
	
							if(bURLEncoding) {
								strHeaderBytes = URLCoder.encode(strHeaderBytes, strUrlEncoding);
								strBodyBytes = URLCoder.encode(strBodyBytes, strUrlEncoding);
							}
	
							strToServlet =
								strHeaderName + "=" + strHeaderBytes +
								"&" +
								strBodyName + "=" + strBodyBytes;
	
						} catch (Exception e) {
							throw new AnyLinkException(320, e);
						}
					} else if(transferType == 2) {
						// NonSeparate Type : Body
						strFieldName = txParameter.getParam().substring(0, txParameter.getParam().length() - 1);
						
						if(!"".equals(strFieldName.trim())) {
							strToServlet = strFieldName + "=";
						}
						
						try {
							String strSendDoc = new String(sendDocument, transaction.getResEncoding());

							if (Property.getCONVERSION_DEBUG()) {
								Logger.debug("strSendDoc (resEncoding - " + transaction.getResEncoding() + ")");
								Logger.debug(ConversionUtil.textToHex(strSendDoc.getBytes(transaction.getResEncoding()), strSendDoc.getBytes(transaction.getResEncoding()).length));
							}	
	
							if(bURLEncoding) {
								strSendDoc = URLCoder.encode(strSendDoc, strUrlEncoding);
							}							

							strToServlet += strSendDoc;
							
						} catch (UnsupportedEncodingException e) {
							throw new AnyLinkException(320, e);
						}
					} else {
						Logger.error("Unknown Servlet Type!!!");
					}
	
					try {
						ExternalServletService service = new ExternalServletService();
						
						// A missing stream is error 320. With SERVICE_SERVLET_USE_BYTES the reply
						// is read as raw bytes. Otherwise it is read as text in the response
						// encoding, and a blank reply is error 320.
						InputStream in = service.service(txParameter.getUrl(), strToServlet, xid, transaction.getTimeout() * 1000, transaction.getResEncoding(), Property.getSERVICE_SERVLET_USE_BYTES(), sendDocument, Property.getSERVICE_SERVLET_CONTENT_TYPE());
						if(in == null){
							throw new AnyLinkException(320, "Cannot get response");
						}
		
						byte[] servletResponseBytes = null;

						if(Property.getSERVICE_SERVLET_USE_BYTES()) {
							servletResponseBytes = ExternalServletService.getContentBytesFromInputStream(in);
							try { in.close(); } catch (Exception ce) {}
						} else {
							strFromServlet = ExternalServletService.getContentFromInputStream(in, transaction.getResEncoding());
							if(strFromServlet == null || strFromServlet != null && "".equals(strFromServlet.trim())){
								throw new AnyLinkException(320, "Cannot get response");
							}
						}
	
						Logger.info("Document from External Servlet[" + strFromServlet + "]");
						
						// For transfer type 1 with stream data, the reply is split back into
						// header and body. It looks for "HDR=" followed by "&BDY=", or else the
						// reversed order "BDY=" followed by "&HDR=". The parts are URL-decoded if
						// enabled and returned as header bytes followed by body bytes in the
						// response encoding.
						if(transferType == 1 && dataType == 1) {
							String header = null;
							String body = null;	
							
							String delimHeader = strHeaderName + "=";
							String delimBody = "&" + strBodyName + "=";
	
							int hIdx = strFromServlet.indexOf(delimHeader);
							int bIdx = strFromServlet.indexOf(delimBody);
							
							if (hIdx > -1 && bIdx > -1) {
								header = strFromServlet.substring(hIdx + delimHeader.length(), bIdx);
								body = strFromServlet.substring(bIdx + delimBody.length());
							} else {
								delimBody = strBodyName + "=";
								delimHeader = "&" + strHeaderName + "=";

								bIdx = strFromServlet.indexOf(strBodyName + "=");
								hIdx = strFromServlet.indexOf("&" + strHeaderName + "=");

								if (hIdx > -1 && bIdx > -1){
									body = strFromServlet.substring(bIdx + delimBody.length(), hIdx);
									header = strFromServlet.substring(hIdx + delimHeader.length());
								}
							}
	
							Logger.debug("Header/Body String");
							Logger.debug("Header [" + header + "]");
							Logger.debug("Body [" + body + "]");
							Logger.debug("Body length 1 = " + body.getBytes().length + " / bURLEncoding = " + bURLEncoding + " / strUrlEncoding = " + strUrlEncoding);
	
							if(bURLEncoding) {
								//strUrlEncoding로 Decoding함
								header = URLCoder.decode(header, strUrlEncoding);
								body = URLCoder.decode(body, strUrlEncoding);							
							}
							Logger.debug("Body length 2 = " + body.getBytes().length);
							
							//크기할당을 위해
							baRetHeaderBytes = header.getBytes();
							baRetBodyBytes = body.getBytes(transaction.getResEncoding());
							
							Logger.debug("Body length 3 = " + baRetBodyBytes.length + " / transaction.getResEncoding() = " + transaction.getResEncoding());
							
							byte[] baResBytes = new byte[baRetHeaderBytes.length + baRetBodyBytes.length];
	
							System.arraycopy(baRetHeaderBytes, 0, baResBytes, 0, baRetHeaderBytes.length);
							System.arraycopy(baRetBodyBytes, 0, baResBytes, baRetHeaderBytes.length, baRetBodyBytes.length);
							
							return baResBytes;
						} else {
							// Otherwise raw bytes are returned as received. Text replies are
							// URL-decoded if enabled, a leading "field=" prefix is stripped, and
							// the rest is returned in the response encoding.
							if(Property.getSERVICE_SERVLET_USE_BYTES()) {
								// bytes array return
								Logger.debug("servletResponseBytes returned");
								return servletResponseBytes;
							} else {
								Logger.debug("bURLEncoding[" + bURLEncoding + "], resEncoding[" + transaction.getResEncoding() + "]");
								
								if(bURLEncoding) {
									strFromServlet = URLCoder.decode(strFromServlet, strUrlEncoding);
								}
								
								//넘길때 Field Name을 붙여서 넘기는 경우 삭제
								if(strFromServlet.startsWith(strFieldName + "=")){
									int idx = strFromServlet.indexOf("=");
									if(idx > -1){
										strFromServlet = strFromServlet.substring(idx + 1);
									}
								}
								return strFromServlet.getBytes(transaction.getResEncoding());
							}
						}
					} catch(AnyLinkException e) {
						throw e;
					} catch(Exception e) {
						throw new AnyLinkException(320, e);
					}
				}
			} else if(Integer.parseInt(txParameter.getServer_info()) == 1) {
				Logger.debug("ServiceCallType : Internal Servlet");
				//data will be filled to response object!!!
				if(dataType == 4) {
					AnyObject headerAnyObject = transaction.getReqOutDoc().getHeader();
					AnyObject bodyAnyObject = transaction.getReqOutDoc().getBody();

					Object bodyObj = null;

					if(bodyAnyObject != null) {
						bodyObj = ((AnyWrapper)bodyAnyObject).getWrappedObject();
					}

					if(bodyObj == null) {
						bodyObj = ((AnyWrapper)headerAnyObject).getWrappedObject();
					}

					try {
						AnyLinkHeader alHeader = transaction.getAlHeader();
						
						req.setAttribute("instCode", alHeader.getInst_code());
						req.setAttribute("applCode", alHeader.getAppl_code());
						req.setAttribute("kindCode", alHeader.getKind_code());
						req.setAttribute("txCode", alHeader.getTx_code());
						
						req.setAttribute("data", bodyObj);
						
						Logger.debug("Internal Servlet Attributes are set");
						RequestDispatcher rd = context.getRequestDispatcher(txParameter.getUrl());
						rd.include(req, res);						
					} catch (Exception e) {
						throw new AnyLinkException(320, "error in incluing servlet " + txParameter.getUrl(), e);
					}

					return req.getAttribute("data");
				} else {
					throw new AnyLinkException(320, "Internal Servlet type is valid only when VO!");
				}
			}
			break;
		}
		case 9: {
			Logger.debug("ServiceCallType : ebXML");
			EbXmlService service = new EbXmlService();
			receiveDocument = service.service(transaction, sendDocument);
			break;
		}
		case 10: {
			Logger.debug("ServiceCallType : SOAP");
			SoapService service = new SoapService();
			String sUrl = txParameter.getUrl();
			Logger.debug("URL from TXPARM = [" + sUrl + "]");
	
			// Without a TXPARM URL, the first configured URL of type 2 whose sta_type is not 8 is
			// used; having no URL at all is error 320.
			if (sUrl == null || "".equals(sUrl)) {
				List lstURLs = CommonCache.getURL(transaction.getGroup().getInst_code(), transaction.getGroup().getAppl_code());
				Iterator it = lstURLs.iterator();
				boolean bCalled = false;
				while(it.hasNext()){
					URL url = (URL)it.next();
					if(url.getUrl_type()==2 && url.getSta_type()!=8){
						sUrl = url.getUrl();
						bCalled = true;
						break;
					}
				}
			}
	
			if (sUrl == null || "".equals(sUrl)) {
				throw new AnyLinkException(320, "There's no url for SOAP Service");
			} else {
				int headerSize = 0;
				try {
					headerSize = transaction.getReqOutDoc().getHeader().marshal().length;
				} catch (Exception e) {
					Logger.debug("can't marshal", e);
				}
				byte[] document = null;
				byte[] headerBytes = new byte[headerSize];
				
				//Header-XML 인 경우에만 header를 떼어낸다.
				boolean bDataType = (transaction.getReqOutDoc().getHeader()._getDataType() == 1) && 
									((transaction.getReqOutDoc().getBody()._getDataType() == 3));
				
				// The stream header is stripped only when the trim property is on, the header
				// marshals to more than zero bytes, and a type-1 header precedes an XML body of
				// type 3. It is put back in front of the reply, so a 20-byte header on a 120-byte
				// document sends 100 bytes and a 50-byte reply becomes 70 bytes.
				boolean b = Property.getSERVICE_SOAP_TRIM_STREAM_HEADER() && headerSize > 0 && bDataType;
	
				Logger.debug("sendDocument strip? " + b + " (property - " + Property.getSERVICE_SOAP_TRIM_STREAM_HEADER() + 
					", headerSize - " + headerSize + ", datType - " + bDataType + ")");
					
				if (b) {
					document = new byte[sendDocument.length - headerSize];
					System.arraycopy(sendDocument, 0, headerBytes, 0, headerBytes.length);
					System.arraycopy(sendDocument, headerSize, document, 0, document.length);
					Logger.debug("sendDocument with stripped header[" + new String(document) + "]");
				} else {
					document = sendDocument;
				}
	
				service.setAlHeader(transaction.getAlHeader());
				transaction.setLogPoint(4);
				receiveDocument = service.service(sUrl, transaction.getTx().getEbsoap_req_action(), document, transaction.getTimeout() * 1000);
	
				if (b) {
					Logger.debug("adding stripped header to receiveDocument");
					byte[] anylinkDocument = new byte[headerSize + receiveDocument.length];
					System.arraycopy(headerBytes, 0, anylinkDocument, 0, headerBytes.length);
					System.arraycopy(receiveDocument, 0, anylinkDocument, headerBytes.length, receiveDocument.length);
					receiveDocument = anylinkDocument;
				}
			}
			break;
		}
		case 11: {
			Logger.debug("ServiceCallType : Http");
			HttpService httpService = new HttpService();
			String sUrl = txParameter.getUrl();
			Logger.debug("URL from TXPARM = [" + sUrl + "]");
	
			// HTTP picks the first URL of type 2 without the sta_type filter used for SOAP, and as
			// for SOAP, log point 4 is set just before the call.
			if (sUrl == null || "".equals(sUrl)) {
				List lstURLs = CommonCache.getURL(transaction.getGroup().getInst_code(), transaction.getGroup().getAppl_code());
				Iterator it = lstURLs.iterator();
				boolean bCalled = false;
				while(it.hasNext()){
					URL url = (URL)it.next();
					if(url.getUrl_type() == 2){
						sUrl = url.getUrl();
						bCalled = true;
						break;
					}
				}
			}
	
			if (sUrl == null || "".equals(sUrl)) {
				throw new AnyLinkException(320, "There's no url for HTTP Service");
			} else {
				httpService.setAlHeader(transaction.getAlHeader());
				transaction.setLogPoint(4);
				receiveDocument = httpService.service(sUrl, sendDocument, transaction.getTimeout() * 1000);
			}
			break;
		}
		case 12: {
			int intHeaderLength = 0;
			try {
				intHeaderLength = transaction.getReqOutDoc().getHeader().marshal().length;
			} catch (Throwable t) {
				Logger.debug(t);
			}
			Logger.debug("ServiceCallType : TUXEDO");
			CallTuxedoService tuxService = CallTuxedoService.getInstance();
			String strTuxedoXAResCode;
			// The call and the read of its response code happen under one lock on the instance
			// from getInstance, so the code read belongs to this call.
			synchronized (tuxService) {
				receiveDocument = tuxService.service(intHeaderLength, transaction.getAlHeader(), txParameter, sendDocument, isTPSyncCall(transaction));
				strTuxedoXAResCode = tuxService.getStrResCode();
			}

			if(strTuxedoXAResCode != null) {
				int offset = transaction.getApplication().getRes_err_code_offset();
				int length = transaction.getApplication().getRes_err_code_len();

				// When Tuxedo returns a code and the application defines an offset and a positive
				// length, the code overwrites that area of the reply, zero-filled or cut to the
				// length. With offset 10, length 4 and code "00", bytes 10 to 13 become '0', '0',
				// 0, 0. A reply shorter than offset plus length is left unchanged.
				if(offset >= 0 && length > 0){
					if(receiveDocument.length < (offset + length)){
						Logger.debug("document is too short!! you need to correct offset(" + offset + ") or length(" + length + ") of response code");
						break;
					}

					byte[] baResCode = new byte[length];
					byte[] baTuxedoXAResCode = strTuxedoXAResCode.getBytes();

					if(length >= baTuxedoXAResCode.length){
						System.arraycopy(baTuxedoXAResCode, 0, baResCode, 0, baTuxedoXAResCode.length);
					}else{
						Logger.debug("ResCode length configured less then ResCode length from Tuxedo XA");
						Logger.debug("ResCode length configured = " + length);
						Logger.debug("ResCode length from Tuxedo XA = " + baTuxedoXAResCode.length);
						System.arraycopy(baTuxedoXAResCode, 0, baResCode, 0, length);
					}
					System.arraycopy(baResCode, 0, receiveDocument, offset, length);
					Logger.debug("ResCode from Tuxedo XA is set to receiveDocument");
				} else {
					Logger.debug("you need to set response code offset or length!! appl_code=" + transaction.getApplication().getAppl_code());
					Logger.debug("it is set to default offset(0) or length(0) of response code");
				}
			}
			break;
		}
		case 13: {
			BizMasterService bizMasterService = new BizMasterService();
			// Class name and URL are parsed as QNames, server_info is passed along, and the final
			// flag is true only when param parses to 1.
			receiveDocument = bizMasterService.service(sendDocument, QName.valueOf(txParameter.getClass_name()), txParameter.getServer_info(), QName.valueOf(txParameter.getUrl()),
				transaction.alHeader.getInst_code(), transaction.alHeader.getAppl_code(), transaction.alHeader.getKind_code(), transaction.alHeader.getTx_code(),
				Integer.parseInt(txParameter.getParam()) == 1);
			break;
		}
		case 14: {
			Logger.debug("ServiceCallType : Tuxedo Service with BEA Jolt");
			int dataType = getDst_data_type(transaction.getTx().getReq_body_mapp_class());
	
			// The Jolt branch runs only for a request body of data type 5; other types are logged
			// and leave no response. The session uses the TXPARM URL and app password. On
			// SessionException it retries once with class_name as the backup address and
			// webt_pool_name as the backup app password.
			if(dataType == 5) {
				JoltSessionAttributes sattr;
				JoltSession session;
				JoltRemoteService passFml;
				String userName = txParameter.getHost_user_name();
				String userPassword = txParameter.getHost_user_passwd();
				String appPassword = txParameter.getParam();
				String userRole = txParameter.getServer_info();
				String tuxUrl = txParameter.getUrl();
				String tuxService = txParameter.getSvcname();  
				String backupTuxUrl = txParameter.getClass_name();
				String backupAppPwd = txParameter.getWebt_pool_name();
	
				sattr = new JoltSessionAttributes();
				sattr.setString("APPADDRESS", tuxUrl);
				Logger.debug("Tuxedo Url/Backup: " + tuxUrl + "/"+ backupTuxUrl);
				Logger.debug("Tuxedo Service: " + tuxService);
				Logger.debug("UserName/Password: " + userName + "/********");
				Logger.debug("AppPassword/Backup: ********/********");
				Logger.debug("UserRole: " + userRole);
	
				//APPADDRESS: Tuxedo JSL 주소
				//IDLETIMEOUT: Idle Session Time. seconds단위
				//RECVTIMEOUT: 응답 대기 최대 시간 seconds단위
	
				sattr.setInt("IDLETIMEOUT", 300);
				Logger.debug("JoltSession RECVTIMEOUT = " + transaction.getTimeout());
				sattr.setInt("RECVTIMEOUT", transaction.getTimeout());
	
				try {
					session = new JoltSession(sattr, userName, userRole, userPassword, appPassword);
				} catch(SessionException se) {
					Logger.debug(se);
					Logger.info("Attempt to connect Primary Server is failed. Connecting to backup Server...");
					sattr.setString("APPADDRESS", backupTuxUrl);
					session = new JoltSession(sattr, userName, userRole, userPassword, backupAppPwd);
				}
				passFml = new JoltRemoteService(tuxService, session);
	
				Message headerMsg;
				String documentClassName;
				String[] straHeaderNames = transaction.getReqOutDoc().getHeader()._getNames();
				String[] straHeaderValues = transaction.getReqOutDoc().getHeader()._getValues();
				String[] straBodyNames = transaction.getReqOutDoc().getBody()._getNames();
				String[] straBodyValues = transaction.getReqOutDoc().getBody()._getValues();
	
				documentClassName = CommonCache.getTxMap(transaction.getApplication().getReq_head_mapp_class()).getDst_class_name();
				headerMsg = CommonCache.getMessage(documentClassName);
	
				// FieldNameType maps the last dotted segment of each body and header field name to
				// its type; header entries are put after body ones, so a name present in both
				// keeps the header type.
				Hashtable FieldNameType = new Hashtable(straHeaderNames.length + straBodyNames.length);
				Hashtable htFieldCount = new Hashtable();
	
				documentClassName
					= CommonCache.getTxMap(transaction.getTx().getReq_body_mapp_class()).getDst_class_name();
				Message bodyMsg = CommonCache.getMessage(documentClassName);
				//BODY
				String strFName;
				MessageField mf;
				Vector vFields = bodyMsg.getFields();
				int iFieldCount = vFields.size();
				for(int i=iFieldCount-1; i>=0; i--) { //Argument 구성순서 합치는 순서와 반대이므로 뒤에서부터 Get
					mf = (MessageField)vFields.get(i);
					strFName = (mf.getFld_name().lastIndexOf(".")>0) ? mf.getFld_name().substring(mf.getFld_name().lastIndexOf(".")+1) : mf.getFld_name();
					FieldNameType.put(strFName, String.valueOf(mf.getType()));
					Logger.debug("[Body] Field Name: " + strFName + "[" + String.valueOf(mf.getType()) + "]");
				}
				//HEADER
				vFields = headerMsg.getFields();
				iFieldCount = vFields.size();
				for(int i=iFieldCount-1; i>=0; i--) {
					mf = (MessageField)vFields.get(i);
					strFName = (mf.getFld_name().lastIndexOf(".")>0) ? mf.getFld_name().substring(mf.getFld_name().lastIndexOf(".")+1) : mf.getFld_name();
					FieldNameType.put(strFName, String.valueOf(mf.getType()));
				}
	
				//.set(...)메서드 호출시에 입력된 순서대로 Tuxedo서버측 Service에 입력됨.
				//동일 필드명에 대한 입력 수행시 입력 순서를 지켜주어야 함.
				//.set(...)시 occurence 번호를 필드명별로 동적으로 증가시켜 입력함.
				if(straHeaderNames != null) {
					Logger.debug("Header Field Count: " + straHeaderNames.length);
				}
				if(straBodyNames != null) {
					Logger.debug("Body Field Count: " + straBodyNames.length);
				}
	
				//Set Header Values
				for(int i=0; i<straHeaderNames.length; i++){
					Object strCount = htFieldCount.get(straHeaderNames[i]);
					if(strCount == null) {
						strCount = "-1";
					}
					int iCount = Integer.parseInt(String.valueOf(strCount));
					htFieldCount.put(straHeaderNames[i], String.valueOf(++iCount));
					
					switch(Integer.parseInt((String)FieldNameType.get(straHeaderNames[i]))){
						case 3:
							passFml.setShortItem(straHeaderNames[i], iCount, Short.parseShort(straHeaderValues[i]));
							break;
						case 5:
							passFml.setIntItem(straHeaderNames[i], iCount, Integer.parseInt(straHeaderValues[i]));
							break;
						case 6:
							passFml.setFloatItem(straHeaderNames[i], iCount, Float.parseFloat(straHeaderValues[i]));
							break;
						case 8:
							passFml.setDoubleItem(straHeaderNames[i], iCount, Double.parseDouble(straHeaderValues[i]));
							break;
						default:	//String
							try{
								passFml.setStringItem(straHeaderNames[i], iCount, new String(straHeaderValues[i].getBytes(), "iso-8859-1"));
							}
							catch(Exception e){
								Logger.debug(e);
							}
							break;
					}
					Logger.debug("Before Header[" + straHeaderNames[i] + "]:" + straHeaderValues[i]);
				}
				//Set Body Values
				for(int i=0; i<straBodyNames.length; i++){
					Object strCount = htFieldCount.get(straBodyNames[i]);
					if(strCount == null) {
						strCount = "-1";
					}
					int iCount = Integer.parseInt(String.valueOf(strCount));
					htFieldCount.put(straBodyNames[i], String.valueOf(++iCount));
					
					switch(Integer.parseInt((String)FieldNameType.get(straBodyNames[i]))){
						case 3:
							passFml.setShortItem(straBodyNames[i], iCount, Short.parseShort(straBodyValues[i]));
							break;
						case 5:
							passFml.setIntItem(straBodyNames[i], iCount, Integer.parseInt(straBodyValues[i]));
							break;
						case 6:
							passFml.setFloatItem(straBodyNames[i], iCount, Float.parseFloat(straBodyValues[i]));
							break;
						case 8:
							passFml.setDoubleItem(straBodyNames[i], iCount, Double.parseDouble(straBodyValues[i]));
							break;
						default:	//String
							try{
								passFml.setStringItem(straBodyNames[i], iCount, new String(straBodyValues[i].getBytes(), "iso-8859-1"));
							}
							catch(Exception e){
								Logger.debug(e);
							}
							break;
					}
					Logger.debug("Before Body[" + straBodyNames[i] + "]:" + straBodyValues[i]);
				}
	
				int header_count=0, body_count=0;
			   	passFml.call(null);
	
				//Set Response Names & Values
				//BODY
			   	documentClassName = CommonCache.getTxMap(transaction.getTx().getRes_body_mapp_class()).getSrc_class_name();
				bodyMsg = CommonCache.getMessage(documentClassName);
				//HEADER
				documentClassName = CommonCache.getTxMap(transaction.getApplication().getRes_head_mapp_class()).getSrc_class_name();
				headerMsg = CommonCache.getMessage(documentClassName);
	
				Vector vResBodyFields = bodyMsg.getFields();
				Vector vResHeaderFields = headerMsg.getFields();
	
				//1. Response Field Count 구함
				for(int x=0; x<2; x++) {
					MessageField p;
					Vector fields =  (x==0) ? headerMsg.getFields() :bodyMsg.getFields();
		
					int total_count = 0;
					for(int z = 0; z < fields.size(); z++){
						p = (MessageField)fields.elementAt(z);
						if(!p.getArray_size().equals("")){
							int num =new Integer(p.getArray_size());
							int iArrMemCnt = 0;
							int zz = z ;
							for(int i = z + 1; i < fields.size(); i++) {
								zz++;
								p = (MessageField)fields.elementAt(zz);
								if(p.getType() == 12) {
									num = num * iArrMemCnt;
									z = i;
									break;
								}else{
									//Array 시작 필드는 count하지 않는다.
									if(p.getType()!=13 && p.getType()!=14) iArrMemCnt++;
								}
							}
							total_count += num;
						}else{
							total_count++;
						}
					}
					if(x==0) header_count = total_count;
					else body_count = total_count;
				}

				//exception
				if(header_count + body_count == 0) break;

				//2. Response Field Name, Value Set
				this.responseNames = new String[header_count + body_count];
				this.responseValues = new String[this.responseNames.length];

				FieldNameType = new Hashtable();
				htFieldCount = new Hashtable();

				// Fills responseNames in field order, repeating an array member's name array_size
				// times, while keeping per-name occurrence totals and types; for array members the
				// member's type is recorded, not the array field's.
				int iArrIdx = -1;
				for(int i=0; i<vResHeaderFields.size(); i++){ //HEADER
					mf = (MessageField)vResHeaderFields.get(i);
					if(!mf.getArray_size().equals("")) {
						int num =new Integer(mf.getArray_size());
						for(int z = i + 1;z < vResHeaderFields.size(); z++) {
							MessageField pp = (MessageField)vResHeaderFields.elementAt(z);
							if(pp.getType() == 12) {
								i = z;
								break;
							}else{
								if(pp.getType()!=13 && pp.getType()!=14) {
									strFName = (pp.getFld_name().lastIndexOf(".")>0) ? pp.getFld_name().substring(pp.getFld_name().lastIndexOf(".")+1) : pp.getFld_name();
									for(int j = 0; j < num; j++){
										this.responseNames[++iArrIdx] = strFName;
									}
									
									Object strCount = htFieldCount.get(strFName);
									if(strCount == null) {
										strCount = "0";
									}
									int iCount = Integer.parseInt(String.valueOf(strCount)) + num;
									htFieldCount.put(strFName, String.valueOf(iCount));
	
									mf = (MessageField)vResHeaderFields.get(z);
									FieldNameType.put(strFName, String.valueOf(mf.getType()));            			 
								}
							}
						}
					}else{
						strFName = (mf.getFld_name().lastIndexOf(".")>0) ? mf.getFld_name().substring(mf.getFld_name().lastIndexOf(".")+1) : mf.getFld_name();
						this.responseNames[++iArrIdx] = strFName;
						
						Object strCount = htFieldCount.get(strFName);
						if(strCount == null) {
							strCount = "0";
						}
						int iCount = Integer.parseInt(String.valueOf(strCount));
						htFieldCount.put(strFName, String.valueOf(++iCount));
						
						FieldNameType.put(strFName, String.valueOf(mf.getType()));
					}
				}//End of for

				//BODY
				for(int i=0; i<vResBodyFields.size(); i++){
					mf = (MessageField)vResBodyFields.get(i);
					if(!mf.getArray_size().equals("")) {
						int num =new Integer(mf.getArray_size());
						for(int z = i + 1;z < vResBodyFields.size(); z++) {
							MessageField pp = (MessageField)vResBodyFields.elementAt(z);
							if(pp.getType() == 12) {
								i = z;
								break;
							}else{
								if(pp.getType()!=13 && pp.getType()!=14) {
									strFName = (pp.getFld_name().lastIndexOf(".")>0) ? pp.getFld_name().substring(pp.getFld_name().lastIndexOf(".")+1) : pp.getFld_name();
									for(int j = 0; j < num; j++){
										this.responseNames[++iArrIdx] = strFName;
									}
	
									Object strCount = htFieldCount.get(strFName);
									if(strCount == null) {
										strCount = "0";
									}
									int iCount = Integer.parseInt(String.valueOf(strCount)) + num;
									htFieldCount.put(strFName, String.valueOf(iCount));
	
									mf = (MessageField)vResBodyFields.get(z);
									FieldNameType.put(strFName, String.valueOf(mf.getType()));
								}
							}
						}
					}else{
						strFName = (mf.getFld_name().lastIndexOf(".")>0) ? mf.getFld_name().substring(mf.getFld_name().lastIndexOf(".")+1) : mf.getFld_name();
						this.responseNames[++iArrIdx] = strFName;
	
						Object strCount = htFieldCount.get(strFName);
						if(strCount == null) {
							strCount = "0";
						}
						int iCount = Integer.parseInt(String.valueOf(strCount));
						htFieldCount.put(strFName, String.valueOf(++iCount));
						
						FieldNameType.put(strFName, String.valueOf(mf.getType()));
					}
				}//End of for

				//3. Response Field Value Set(Set을 수행하고 난 후에라야 합계칸수(iCount)를 정확하게 구할수 있으므로 이 위치에서 수행해야 함)
				int i = 0;
				while(i<header_count){
					Object strCount = htFieldCount.get(this.responseNames[i]);
					int iCount = Integer.parseInt(String.valueOf(strCount));
					int intType = Integer.parseInt((String)FieldNameType.get(this.responseNames[i]));
					for(int j=0; j<iCount; j++, i++){
						setFmlValues(passFml, intType, this.responseValues, this.responseNames, i,j);
						Logger.debug("After Header[" + this.responseNames[i] + "]:" + this.responseValues[i]);
					}
				}
				while(i<this.responseNames.length){
					Object strCount = htFieldCount.get(this.responseNames[i]);
					int iCount = Integer.parseInt(String.valueOf(strCount));
					int intType = Integer.parseInt((String)FieldNameType.get(this.responseNames[i]));
					for(int j=0; j<iCount; j++, i++){
						try{
							setFmlValues(passFml, intType, this.responseValues, this.responseNames, i, j);
							Logger.debug("After Body[" + this.responseNames[i] + "]:" + this.responseValues[i]);
						} catch(Exception e){
							Logger.error(e);
							Logger.error("Skip setting field (id="+i+")");
						}
					}
				}

				session.endSession();
			} else {
				Logger.debug("Invalid Datatype for BEA Jolt");
			}
			break;
		}
		case 16: {
			// Passes host_tx_id and the send document to a ServiceCoordinator created with false,
			// and its reply becomes the received document.
			ServiceCoordinator sc = new ServiceCoordinator(false);
			receiveDocument = sc.service(txParameter.getHost_tx_id(), sendDocument);
			break;
		}
		case 17: {
			Logger.debug("ServiceCallType : ebXML with CPA");
			EBXMLSendServlet cpaService = new EBXMLSendServlet();
			receiveDocument = cpaService.service(transaction, sendDocument);
			break;
		}
		default:
			Logger.fatal("Unexcepted service call type : " + serviceType);
			throw new AnyLinkException(320, "Unexcepted service call type : " + serviceType);
		}

		// Logging reflects res_flag: with 1 the received document is shown, otherwise no reply is
		// expected and only that is noted.
		if(isTPSyncCall(transaction)) {
			if (receiveDocument == null) {
				Logger.debug("responseDocument is null");
			} else {
				Logger.debug("responseDocument[" + new String(receiveDocument) + "]");
			}
		} else {
			Logger.debug("responseDocument is null, because it's TPNOREPLY");
		}

		Logger.debug("service called");
		return receiveDocument;
	}

	/**
	 * Reads occurrence j of names[i] into values[i] with the getter for the field type, defaulting
	 * to 0 or an empty string; strings are turned back from ISO-8859-1 bytes into default-charset
	 * text, the reverse of the request side.
	 */
	private void setFmlValues(JoltRemoteService passFml, int intType, String[] values, String[] names, int i, int j){
		switch(intType){
			case 3:
				values[i] = String.valueOf(passFml.getShortItemDef(names[i], j, (short)0));
				break;
			case 5:
				values[i] = String.valueOf(passFml.getIntItemDef(names[i], j, 0));
				break;
			case 6:
				values[i] = String.valueOf(passFml.getFloatItemDef(names[i], j, (float)0.0));
				break;
			case 8:
				values[i] = String.valueOf(passFml.getDoubleItemDef(names[i], j, 0.0));
				break;
			default:
				try{
					values[i] = new String(passFml.getStringItemDef(names[i], j, "").getBytes("iso-8859-1"));
				}
				catch(UnsupportedEncodingException e){
					Logger.debug(e);
					values[i] = "";
				}
				break;
		}
	}

	public byte[] getAnyLinkHeaderStream() {
		return transaction.getAlHeader().getBytes();
	}

	private byte[] getNameValueStream(String[] headerNames, String[] headerValues, String[] bodyNames, String[] bodyValues) throws AnyLinkException {
		// Uses "&&&" as delimiter, no URL encoding, and the default charset for the returned
		// bytes.
		return getNameValueStream(headerNames, headerValues, bodyNames, bodyValues, "&&&",false,null).getBytes();
	}

	/**
	 * [overloading] header/body 배열로부터 delimiter로 구분된 name=value 문자열을 만든다.
	 *
	 * @param headerNames header name Array
	 * @param headerValues header values Array
	 * @param bodyNames body name Array
	 * @param bodyValues body values Array
	 * @param delimiter delimiter String
	 * @param bURLEncoding header + body value url encoding 여부
	 * @param strUrlEncoding url encoding에 쓸 charset
	 * @return 조합된 String 객체
	 */
	private String getNameValueStream(String[] headerNames, String[] headerValues, String[] bodyNames, String[] bodyValues, String delimiter, boolean bURLEncoding,  String strUrlEncoding) throws AnyLinkException {
		// Each header pair is followed by the delimiter and body pairs are joined by it, so header
		// a=1 and body b=2, c=3 with "&" give "a=1&b=2&c=3". With an empty body the string ends in
		// the delimiter. Values are URL-encoded when asked, and any failure is wrapped in
		// AnyLinkException.
		try {
			StringBuffer concat = new StringBuffer();
			int i;

			for (i = 0; i < headerNames.length; i++) {
				concat.append(headerNames[i]).append("=").append(bURLEncoding ? URLEncoder.encode(headerValues[i], strUrlEncoding) : headerValues[i]);
				concat.append(delimiter);
			}

			for (i = 0; i < bodyNames.length; i++) {
				concat.append(bodyNames[i]).append("=").append(bURLEncoding ? URLEncoder.encode(bodyValues[i], strUrlEncoding) : bodyValues[i]);
				if(i != bodyNames.length - 1)
					concat.append(delimiter);
			}
			return concat.toString();
		} catch(Exception e) {
			throw new AnyLinkException(e);
		}
	}

	/**
	 * hex logging할 size를 알려줌.
	 */
	public int getHexLogSize(int dataLen) {
		// Returns the configured hex-log size if one is set, otherwise the data length; a setting
		// that does not parse also falls back to the data length.
		try {
			Logger.debug("getHexLogSize() = " + AnyLinkContextListener.getHexLogSize());
			return (AnyLinkContextListener.getHexLogSize() == null) ? dataLen : Integer.parseInt(AnyLinkContextListener.getHexLogSize());
		} catch(Exception e) {
			Logger.debug("AnyLinkContextListener.getHexSize() failed. So data length is returned.");
			return dataLen;
		}
	}

	public AnyLinkHeader getAnyLinkHeader() {
		return transaction.getAlHeader();
	}


	/**
	 * name-value타입에 대해서만 사용이 가능하다.
	 *
	 * @return 응답 name 배열
	 */
	public String[] getResponseNames() {
		return responseNames;
	}

	/**
	 * name-value타입에 대해서만 사용이 가능하다.
	 *
	 * @return 응답 value 배열
	 */
	public String[] getResponseValues() {
		return responseValues;
	}

	public static Object getTxManager() {
		return txManager;
	}

	public static void setTxManager(Object txManager) {
		AnyLink.txManager = txManager;
	}

	/**
	 * Get tx_uid from request Document
	 */
	public static String getTx_uid(Transaction transaction, byte[] requestDocument, Object requestObj, boolean isXml) throws AnyLinkException{
		// Extracts the transaction uid used for duplicate checks. Byte requests take the offset
		// and length from the transaction, each falling back to the application's when unset. An
		// unset pair returns "" and a document shorter than offset plus length is error 112. For
		// convert types 3 and 4 the slice is converted from EBCDIC. The result is cut to 128
		// characters.
		String tx_uid = "";

		int offset = -1;
		int length = 0;

		if (requestDocument != null) {
			offset = transaction.getTx().getTx_uid_offset();

			if (offset < 0) {
				offset = transaction.getApplication().getTx_uid_offset();
			}

			length = transaction.getTx().getTx_uid_len();

			if (length <= 0) {
				length = transaction.getApplication().getTx_uid_len();
			}

			if (offset < 0 || length <= 0) {
				Logger.fatal("it is set to default offset(0) or length(0) of tx_uid");
				return "";
			}

			if (requestDocument.length < (offset + length)) {
				throw new AnyLinkException(
					112,
					"document is too short!! you need to correct offset(" + offset + ") or length(" + length + ") of tx_uid");
			} else {
				if(transaction.getConvertType() != 3
					&& transaction.getConvertType() != 4) {
					tx_uid = new String(requestDocument, offset, length);
					Logger.debug("txUidCode(A->A)=" + tx_uid);
				} else {
					byte[] bytes = new byte[length];
					System.arraycopy(requestDocument, offset, bytes, 0, length);
					bytes = ConversionUtil.EBCDIC_TO_ASCII(bytes, 0);
					tx_uid = new String(bytes);
					Logger.debug("txUidCode(E->A)=" + tx_uid);
				}
			}
		} else {
			if(requestObj != null) {
				String txUidName = transaction.getTx().getTx_uid_name();
				if(txUidName == null || txUidName.trim().equals("")) {
					txUidName = transaction.getApplication().getTx_uid_name();
				}
				if(txUidName == null || txUidName.trim().equals("")) {
					return "";
				}
				Logger.debug("txUidName: [" + txUidName + "]");

				String[] straTxUidNames = txUidName.split(";");
				int i;
				XmlObject xmlObj;
				StringBuffer sbTxUid = new StringBuffer();

				// For objects, tx_uid_name (transaction first, then application) may list several
				// names separated by ";", and the found values are joined with ";". For XML the
				// first path segment is dropped to make a descendant search, so "/Root/Hdr/Uid"
				// becomes "//Hdr/Uid". Only the first match of each path is used, and only if it
				// is string-valued.
				if(isXml) {
					try{
						int idx;
						//xml xpath seach를 위해
						xmlObj = (XmlObject)((AnyWrapper)requestObj).getWrappedObject();
						for(i=0; i<straTxUidNames.length; i++) {
							txUidName = straTxUidNames[i];
							idx = txUidName.indexOf('/', 1);
							if(idx > 0) { //Root 필드 부분("/" Delimeter) 삭제 후
								String xpath = "/" + txUidName.substring(idx);
								XmlObject[] foundObjs;

								synchronized(cursorSyncObj){
									foundObjs = xmlObj.selectPath(xpath);
								}

								Logger.debug("kindName2 = [" + xpath + "]");
								Logger.debug("founded xml objects size = " + foundObjs.length);
								if(foundObjs.length >= 1){
									if(foundObjs[0] instanceof JavaStringHolder) {
										JavaStringHolder xmlStr = (JavaStringHolder)foundObjs[0];
										sbTxUid.append(";").append(xmlStr.getStringValue());
										Logger.debug("get tx_uid code [" + sbTxUid.toString() + "]...");
									}
								} else {
									Logger.fatal("Cannot SELECT Xpath txUidName : [" + txUidName + "]");
								}
							} else {
								Logger.fatal("Cannot FIND txUidName : [" + txUidName + "]");
							}
						}
						// Removes the ";" added before the first value; when nothing was found the
						// buffer is empty and the result is "".
						tx_uid = sbTxUid.delete(0,1).toString();
						Logger.debug("got tx_uid=" + tx_uid + " from XML[" + requestObj + "]");

					} catch(Throwable t) {
						throw new AnyLinkException(125, "can't get tx_uid (tx_uid name=" + txUidName + ") from XML!!", t);
					}
				} else {
					// For value objects each name is a dot-separated getter path, as in
					// getResCode. String.valueOf turns a null result into "null", and any
					// reflection failure is error 125.
					for(i=0; i<straTxUidNames.length; i++) {
						txUidName = straTxUidNames[i];
						StringTokenizer tokenizer = new StringTokenizer(txUidName, ".");
						Object obj = requestObj;
						try {
							while (tokenizer.hasMoreTokens()) {
								String token = tokenizer.nextToken();
								Method method = obj.getClass().getMethod("get" + token);
								obj = method.invoke(obj);
							}
							sbTxUid.append(";").append(String.valueOf(obj));
							Logger.debug("get tx_uid=" + sbTxUid.toString() + " from VO[" + requestObj + "]");
						} catch(Throwable t) {
							throw new AnyLinkException(125, "can't get tx_uid (tx_uid name=" + txUidName + ") from vo!!", t);
						}
					}
					tx_uid = sbTxUid.delete(0,1).toString();
					Logger.debug("got tx_uid=" + tx_uid + " from VO[" + requestObj + "]");
				}
			}
		}

		if (tx_uid.length() > 128) {
			Logger.info("tx_uid length is too long!!");
			tx_uid = tx_uid.substring(0, 128);
		}

		return tx_uid;
	}

	/**
	 * 최종변환데이터타입구함
	 */
	private int getDst_data_type(String mapp_class) throws AnyLinkException {
		// The "__BY_PASS__" mapping class counts as data type 1; otherwise the data type comes
		// from the destination message of the mapping.
		if("__BY_PASS__".equals(mapp_class)){
			return 1;
		}
		String documentClassName = CommonCache.getTxMap(mapp_class).getDst_class_name();
		Message msg = CommonCache.getMessage(documentClassName);
		
		return msg.getData_type();
	}

	public boolean isSync() {
		return sync;
	}

	public void setSync(boolean sync) {
		setSync(sync, null);
	}

	/**
	 * Also stores the RequestResponseKey in the transaction; process uses it to notify the async
	 * servlet when sync is false.
	 */
	public void setSync(boolean sync, RequestResponseKey rrk) {
		this.sync = sync;
		transaction.setRequestResponseKey(rrk);
	}

	public byte[] getCachedData() {
		return cachedData;
	}

	public void setCachedData(byte[] cachedData) {
		this.cachedData = cachedData;
	}
	
	private boolean xidExists(Transaction transaction){
		// True only when a Tmax header exists and its flag has the 0x02000000 bit set; callService
		// then passes the xid on to Java business classes and external servlets.
		return transaction.getTmaxHeader()!=null && (0x02000000 & transaction.getTmaxHeader().getFlag()) == 0x02000000;
	}

	private boolean isTPSyncCall(Transaction tx) {
		// A reply is expected only when the transaction's res_flag is 1; callTP, the gateway
		// branch and the final logging in callService depend on this.
		return transaction.getTx().getRes_flag()==1;
	}	
}
