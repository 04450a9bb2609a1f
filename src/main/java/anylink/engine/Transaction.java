/*
 * Holds the working state of one message as it moves through the engine: the raw request and
 * response bytes or name-value pairs, the four phase documents, and the Application, KindMap,
 * Kind, Tx and Group settings looked up from CommonCache for the codes in the AnyLinkHeader. The
 * constructor resolves those settings and fixes the conversion type. Callers then assign the
 * request, set the phase documents and the state, and call marshal to build output bytes; along
 * the way the kind code is written into header bytes, XML or a wrapped value object. Encodings and
 * the timeout fall back from Tx-level settings to wider settings. The logging methods pass this
 * object to MessageLogger or ErrorLogger after storing the marshaled bytes on it.
 */
package anylink.engine;

import anylink.common.base.AnyDocument;
import anylink.common.base.AnyWrapper;
import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.Application;
import anylink.common.object.Common;
import anylink.common.object.CommonCache;
import anylink.common.object.Group;
import anylink.common.object.Kind;
import anylink.common.object.KindMap;
import anylink.common.object.ReasonCode;
import anylink.common.object.TmaxHeader;
import anylink.common.object.Tx;
import anylink.common.object.TxMap;
import anylink.common.util.AnyClassLoader;
import anylink.common.util.ConversionUtil;
import anylink.common.util.XmlUtil;
import anylink.engine.flow.FlowHandler;
import anylink.engine.logging.ErrorLogger;
import anylink.engine.logging.ImageLoggerFactory;
import anylink.engine.logging.MessageLogger;
import anylink.engine.util.XmlInterpreter;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.StringTokenizer;

import jeus.servlet.async.RequestResponseKey;

import org.w3c.dom.Document;

/**
 * The public constructor needs CommonCache to hold entries for the header's codes; the protected
 * no-argument constructor leaves every setting field null, so methods that read them would then
 * fail.
 */
public class Transaction implements Serializable {
	AnyLinkHeader alHeader;
	/**
	 * The full request bytes, header included, as given to assignRequest(byte[]); marshal copies
	 * them when no response output document exists.
	 */
	byte[] originalStream;
		
	//요청 Header와 Body 구분
	byte[] requestHeader;
	/**
	 * Filled by assignRequest(byte[]), which splits the stream at the application's request header
	 * size.
	 */
	byte[] requestBody;

	//응답 Header와 Body 구분
	byte[] responseHeader;
	/**
	 * Filled by assignResponse(byte[], boolean), which splits at the application's response header
	 * size.
	 */
	byte[] responseBody;
	
	//name-value 형식의 Header와 Body 구분
	String[] headerNames;
	/**
	 * The request and response name-value assignments both replace these same four arrays, so the
	 * later call wins.
	 */
	String[] headerValues;
	String[] bodyNames;
	String[] bodyValues;

	//각 phase 문서객체 정의
	AnyDocument reqInDoc;
	/**
	 * getLogPointDocument maps log points 2, 3, 6 and 7 to these four documents; marshal reads
	 * resOutDoc when state is 1 and reqInDoc otherwise.
	 */
	AnyDocument reqOutDoc;
	AnyDocument resInDoc;
	AnyDocument resOutDoc;

	//cache로 얻은 mapping 객체를 임시 보관
	Object cachedResponseObject = null;
	
	//response 객체 정의
	Object resVo = null;

	//응답으로 request 데이터를 overwrite할 것인가 여부
	boolean overwrite = true;

	//응답으로 request 데이터를 overwrite할 것인가 여부
	boolean bodyOverwrite = true;

	/**
	 * Set by assignResponse(byte[], boolean); when it is true and no response encoding is
	 * configured, getResEncoding returns EUC-KR without looking at the request output document.
	 */
	boolean isDelimiter = false;

	//instance 기본 정의
	Group group;
	/**
	 * Resolved once in the constructor; setAlHeader does not refresh them.
	 */
	Application application;
	Kind kind;
	KindMap kindMap;
	Tx tx;
	
	/**
	 * Obtained only after every setting field is resolved, because the factory is given this
	 * object.
	 */
	org.apache.log4j.Logger imageLogger;
	/**
	 * Stays -1 until set; writeErrorLog sets it to 7, which getLogPointDocument maps to resOutDoc.
	 */
	int logPoint = -1;
	/**
	 * A value of 1 makes getEncoding and marshal use the response side; any other value, including
	 * the initial -1, uses the request side.
	 */
	int state = -1;
	
	boolean _useDbLogging;
	boolean _useFileLogging;
	boolean _useCustomLogging;
	
	/**
	 * Set from outside; each setKindCode variant writes this value and does nothing when it is
	 * null.
	 */
	String kind_code = null;
	ReasonCode reasonCode = null;
	long startTime;
	
	/**
	 * Holds -1 until getConvertType finds a value in the range 1 to 4, after which that value is
	 * cached.
	 */
	int convertType = -1;
	/**
	 * getReqEncoding recomputes reqEncoding on every call, while getResEncoding returns
	 * resEncoding unchanged once it is non-null.
	 */
	String reqEncoding = null;
	String resEncoding = null;

	String tx_uid = null;
	
	/**
	 * The two header flags are read by the encoding lookups: a bypassed header mapping leads to
	 * UTF-8 even when the header data type is 1.
	 */
	boolean byPassReqHMapping = false;
	boolean byPassReqBMapping = false;
	boolean byPassResHMapping = false;
	boolean byPassResBMapping = false;
	
	TmaxHeader tmaxHeader = null;
	
	String listenerId = null;
	
	RequestResponseKey rrk;
	
	/**
	 * Stored just before the logger call that receives this object, so the logger sees the bytes
	 * that were marshaled.
	 */
	byte[] marshaledBytes;
	byte[] reqInMarshaledBytes;
	
	private boolean isError;
	private FlowHandler flowHandler;
	
	private boolean alreadyErrorLogging = false;

	/**
	 * Do not make instance directly
	 */
	protected Transaction() {
	}

	/**
	 * instance 기본정보만 정의, 나머지는 setter에 의함
	 * 
	 * @param alHeader the al header
	 * 
	 * @throws AnyLinkException the any link exception
	 */
	public Transaction(AnyLinkHeader alHeader) throws AnyLinkException {
		// Taken first, so getStartTime also covers the setting lookups below.
		startTime = System.currentTimeMillis();
		
		this.alHeader = alHeader;

		reqInDoc = null;
		reqOutDoc = null;
		resInDoc = null;
		resOutDoc = null;

		// initKindMap runs before initKind because the kind is looked up by the kind map's
		// representative code. getConvertType runs last because it reads tx, group and
		// application. Lookup failures surface as RuntimeException; an invalid conversion type
		// surfaces as AnyLinkException 115.
		initApplication();
		initKindMap();
		initKind();
		initTx();
		initGroup();
		
		imageLogger = ImageLoggerFactory.getLogger(this);
		
	    convertType = getConvertType();
	}

	/**
	 * Looks the group up by institution and application code; a checked AnyLinkException is
	 * rethrown as a RuntimeException that keeps only its text, and the other init methods do the
	 * same.
	 */
	public void initGroup() {
		try {
			group = CommonCache.getGroup(alHeader.getInst_code(), alHeader.getAppl_code());
		} catch (AnyLinkException e) {
			throw new RuntimeException(e.toString());
		}
	}
	
	public void initApplication() {
		try {
			application = CommonCache.getApplication(alHeader.getAppl_code());
		} catch (AnyLinkException e) {
			throw new RuntimeException(e.toString());
		}
	}
	
	/**
	 * Loads the kind map if it is still null, so this method can be called on its own.
	 */
	public void initKind() {
		try {
			if (kindMap == null) {
				initKindMap();
			}
			// Uses the kind map's representative kind code, not the header's own kind code, so
			// several header kind codes can resolve to one Kind.
			kind = CommonCache.getKind(alHeader.getAppl_code(), kindMap.getRep_kind_code());
		} catch (AnyLinkException e) {
			throw new RuntimeException(e.toString());
		}
	}
	
	public void initKindMap() {
		try {
			kindMap = CommonCache.getKindMap(alHeader.getAppl_code(), alHeader.getKind_code());
		} catch (AnyLinkException e) {
			throw new RuntimeException(e.toString());
		}
	}
	
	public void initTx() {
		try {
			tx = CommonCache.getTx(alHeader.getAppl_code(), alHeader.getKind_code(), alHeader.getTx_code());
		} catch (AnyLinkException e) {
			throw new RuntimeException(e.toString());
		}
	}
	
	/**
	 * Returns the cached value when it is in 1 to 4; otherwise it tries Tx, then Group, then
	 * Application. Example: Tx 0, Group 5, Application 2 gives 2. If all three are out of range,
	 * code 115 is thrown and the field keeps the invalid Application value, so the next call
	 * repeats the lookup.
	 */
	public int getConvertType() throws AnyLinkException {
		if ((convertType >= 1) && (convertType <= 4)) {
			return convertType;
		}
		
		convertType = getTx().getConv_type();
		if ((convertType < 1) || (convertType > 4))
			convertType = getGroup().getConv_type();
		
		if ((convertType < 1) || (convertType > 4))
			convertType = getApplication().getConv_type();
		
		if ((convertType >= 1) && (convertType <= 4))
			return convertType;
		else
			throw new AnyLinkException(115,
					"invalid conversion type=" + convertType);
	}

	public boolean isByPassReqHMapping() {
		return byPassReqHMapping;
	}

	public void setByPassReqHMapping(boolean byPassReqHMapping) {
		this.byPassReqHMapping = byPassReqHMapping;
	}

	public boolean isByPassReqBMapping() {
		return byPassReqBMapping;
	}

	public void setByPassReqBMapping(boolean byPassReqBMapping) {
		this.byPassReqBMapping = byPassReqBMapping;
	}

	public boolean isByPassResHMapping() {
		return byPassResHMapping;
	}

	public void setByPassResHMapping(boolean byPassResHMapping) {
		this.byPassResHMapping = byPassResHMapping;
	}

	public boolean isByPassResBMapping() {
		return byPassResBMapping;
	}

	public void setByPassResBMapping(boolean byPassResBMapping) {
		this.byPassResBMapping = byPassResBMapping;
	}

	public String getListenerId() {
		return listenerId;
	}

	public void setListenerId(String listenerId) {
		this.listenerId = listenerId;
	}

	public TmaxHeader getTmaxHeader() {
		return tmaxHeader;
	}

	public void setTmaxHeader(TmaxHeader tmaxHeader) {
		this.tmaxHeader = tmaxHeader;
	}

	/**
	 * Resolution order: Tx, then Group, when non-blank. Otherwise the response output document's
	 * header type decides: type 1 without header bypass gives EUC-KR, anything else gives UTF-8.
	 * With no response output document the result is UTF-8.
	 */
	public String getReqEncoding() throws AnyLinkException {
		try {
			reqEncoding = getTx().getReq_encoding();
			if((reqEncoding == null) || "".equals(reqEncoding.trim()))
				reqEncoding = getGroup().getReq_encoding();

			if((reqEncoding == null) || "".equals(reqEncoding.trim())) {
				//header 유무와 header 타입에 따라..
				if(getResOutDoc() != null) {
					int intHeaderDataType = getResOutDoc().getHeader()._getDataType();
					Logger.debug("intHeaderDataType = " + intHeaderDataType + ", isByPassResHMapping = " + isByPassResHMapping());
					
					if((intHeaderDataType == 1) && !isByPassResHMapping()) {
						//header가 byte array로 mapping이 필요한 경우는 EUC-KR이 
						//기본값이다
						reqEncoding = "EUC-KR";
					} else {
						//그외는 무조건 UTF-8
						reqEncoding = "UTF-8";
					}
				} else {
					//resOutDoc이 null일때.. 일단 UTF-8로 끌고 간다.
					reqEncoding = "UTF-8";
				}
			}
		} catch (Exception e) {
			// Any failure during the lookup, such as a null tx or a null header, gives UTF-8
			// instead of an exception.
			return "UTF-8";
		}

		return reqEncoding;
	}

	/**
	 * Same chain as getReqEncoding, except that the fallback looks at the request output
	 * document's header and the request header bypass flag, and the result is cached.
	 */
	public String getResEncoding() throws AnyLinkException {
		//reqEncoding과 동일한 메커니즘에 의해서 얻는다.
		if(resEncoding != null)
			return resEncoding;
		
		try {
			resEncoding = getTx().getRes_encoding();
			if((resEncoding == null) || "".equals(resEncoding.trim()))
				resEncoding = getGroup().getRes_encoding();
	
			if((resEncoding == null) || "".equals(resEncoding.trim())) {
				// For delimiter responses EUC-KR is chosen and cached before the request output
				// document is consulted.
				if(isDelimiter) {
					resEncoding = "EUC-KR";
					return resEncoding;
				}
				
				//header 유무와 header 타입에 따라..
				int intHeaderDataType = getReqOutDoc().getHeader()._getDataType();
				Logger.debug("intHeaderDataType = " + intHeaderDataType + ", isByPassReqHMapping = " + isByPassReqHMapping());
				
				if((intHeaderDataType == 1) && !isByPassReqHMapping()) {
					//header가 byte array로 mapping이 필요한 경우는 EUC-KR이 
					//기본값이다
					resEncoding = "EUC-KR";
				} else {
					//그외는 무조건 UTF-8
					resEncoding = "UTF-8";
				}
			}
		} catch(Exception e) {
			return "UTF-8";
		}

		return resEncoding;
	}

	public String getKind_code() {
		return kind_code;
	}

	public void setKind_code(String kind_code) {
		this.kind_code = kind_code;
	}

	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(ReasonCode reasonCode) {
		this.reasonCode = reasonCode;
	}

	public int getState() {
		return state;
	}

	/**
	 * Decides whether getEncoding and marshal work on the response side (1) or the request side.
	 */
	public void setState(int state) {
		this.state = state;
	}

	public byte[] getOriginalStream() {
		return originalStream;
	}

	public void setOriginalStream(byte[] originalStream) {
		this.originalStream = originalStream;
	}

	/**
	 * Assigns document to Request Document (header + body).
	 * 
	 * @param document the document
	 * 
	 * @throws AnyLinkException the any link exception
	 */
	public void assignRequest(byte[] document) throws AnyLinkException {
		// The whole stream is stored before the split and before the length check, so
		// originalStream is set even when code 112 is thrown.
		setOriginalStream(document);
		int headerSize = application.getReq_header_size();
		if (Logger.isDebugEnabled()) {
			Logger.debug("req_headerSize/req_totalSize: " + headerSize + "/" + document.length);
		}
		// A negative configured size is treated as 0, so the whole stream becomes the body.
		if(headerSize < 0)
			headerSize = 0;		
		
		// Example: header size 20 and a 100-byte document give requestHeader bytes 0 to 19 and an
		// 80-byte requestBody starting at byte 20.
		if (document.length < headerSize) {
			throw new AnyLinkException(112, "Too short document");
		}
		requestHeader = new byte[headerSize];
		requestBody = new byte[document.length - headerSize];
		System.arraycopy(document, 0, requestHeader, 0, requestHeader.length);
		System.arraycopy(document, requestHeader.length, requestBody, 0, requestBody.length);

		if (Logger.isDebugEnabled()) {
			// The body text is decoded with the platform default charset and is used only for the
			// debug output.
			Logger.debug("requestBody: " + new String(getRequestBody()));
			Logger.debug(ConversionUtil.textToHex(getRequestBody(), getRequestBody().length));
			
			Logger.debug("stream document is assigned to request document");
		}
	}

	/**
	 * Assigns vo object to Request Document.
	 * 
	 * @param requestVo the request vo
	 * 
	 * @throws AnyLinkException the any link exception
	 */
	public void assignRequest(Object requestVo) throws AnyLinkException {
		// The Tx names a body mapping class, whose TxMap gives the source class used as the
		// wrapper type.
		String mappingClassName = getTx().getReq_body_mapp_class();
		TxMap mappingTxMap = CommonCache.getTxMap(mappingClassName);
		String sourceClassName = mappingTxMap.getSrc_class_name();
		// A Hashtable is only logged; no wrapper is created for it.
		if (requestVo instanceof Hashtable) {
			Logger.debug("nv(" + sourceClassName +") is assigned to request document");
		}
		else{
			Logger.debug("AnyWrapper.class.getClassLoader():" + AnyWrapper.class.getClassLoader());
			// A new wrapper instance is loaded through AnyClassLoader on every call, and the value
			// object is set into it.
			AnyWrapper anyWrapper = (AnyWrapper) getObjectByName(AnyClassLoader.classPath, sourceClassName);
			anyWrapper.setWrappedObject(requestVo);
			Logger.debug("vo(" + sourceClassName +") is assigned to request document");
		}
	}

	/**
	 * Assigns name-value pairs to Request Document.
	 * 
	 * @param names the names
	 * @param values the values
	 * 
	 * @throws AnyLinkException the any link exception
	 */
	public void assignRequest(String[] names, String[] values) throws AnyLinkException {
		// The first headerSize pairs become the header and the rest become the body. Example:
		// header size 2 and 5 names give 2 header entries and 3 body entries. values must be at
		// least as long as names.
		int headerSize = application.getReq_header_size();
		if (headerSize <= 0) headerSize = 0;
		headerNames = new String[headerSize];
		headerValues = new String[headerSize];

		// Checked after the header arrays are allocated, so they are already replaced when code
		// 112 is thrown.
		if (names.length < headerSize) {
			throw new AnyLinkException(112, "Too short name-values");
		}
		bodyNames = new String[names.length - headerSize];
		bodyValues = new String[names.length - headerSize];

		int i = 0;
		for (; i < headerSize; i++) {
			headerNames[i] = names[i];
			headerValues[i] = values[i]; 
		}

		for (; i < names.length; i++) {
			bodyNames[i - headerSize] = names[i]; 
			bodyValues[i - headerSize] = values[i]; 
		}
		Logger.debug("name-values are assigned to request name-values");
	}
	
	/**
	 * Throws 135 for a null or empty class name, 201 when the class cannot be found, and 202 for
	 * any other failure, such as a missing public no-argument constructor.
	 */
	private Object getObjectByName(String classPath, String className) throws AnyLinkException{
		if(className == null || className.equals("")){
			throw new AnyLinkException(135, "class name is empty");
		}
			
		// Prefers the thread context loader as parent and falls back to this class's own loader
		// when none is set.
		ClassLoader parent = Thread.currentThread().getContextClassLoader();

		if (parent == null) {
			parent = this.getClass().getClassLoader();
		}

		ClassLoader cl = AnyClassLoader.getClassLoader(classPath, parent);

		try {
			Class<?> appClass = cl.loadClass(className);
			return appClass.newInstance();
		} catch(ClassNotFoundException ce) {
			throw new AnyLinkException(201, ce);
		} catch(Exception e) {
			throw new AnyLinkException(202, e);
		}
	}

	/**
	 * Assigns document to Response Document.
	 * 
	 * @param document the document
	 * 
	 * @throws AnyLinkException the any link exception
	 */
	public void assignResponse(byte[] document, boolean isDelimiter) throws AnyLinkException {
		// isDelimiter is recorded before the length check, so getResEncoding sees it even if the
		// split fails.
		this.isDelimiter = isDelimiter;
		int headerSize = application.getRes_header_size();
		// Only -1 is mapped to 0 here, unlike the request side, which clamps every negative size.
		if(headerSize == -1)
			headerSize = 0;
		
		if (document.length < headerSize) {
			throw new AnyLinkException(113, "Too short document");
		}
		// Both branches split the bytes the same way; the delimiter branch also logs the document
		// as text.
		if(isDelimiter){
			String strDocument = new String(document);
			Logger.debug("Delimiter Document: " + strDocument + "HeaderSize : " + headerSize);
			responseHeader = new byte[headerSize];
			responseBody = new byte[document.length - headerSize];
			System.arraycopy(document, 0, responseHeader, 0, responseHeader.length);
			System.arraycopy(document, responseHeader.length, responseBody, 0, responseBody.length);
		}else{
			responseHeader = new byte[headerSize];
			responseBody = new byte[document.length - headerSize];
			System.arraycopy(document, 0, responseHeader, 0, responseHeader.length);
			System.arraycopy(document, responseHeader.length, responseBody, 0, responseBody.length);
		}
		Logger.debug("stream/delimiter document is assigned to response document");
	}

	/**
	 * Assigns vo object to Response Document.
	 * 
	 * @param requestVo the response vo
	 * 
	 * @throws AnyLinkException the any link exception
	 */
	public void assignResponse(Object requestVo) throws AnyLinkException {
		// Leaves the response fields untouched and only writes a debug line.
		Logger.debug("skip vo assign to response document");
	}

	/**
	 * Assigns name-value pairs to Response Document.
	 * 
	 * @param names the names
	 * @param values the values
	 * 
	 * @throws AnyLinkException the any link exception
	 */
	public void assignResponse(String[] names, String[] values) throws AnyLinkException {
		// Same split as the request name-value variant, but it uses the response header size and
		// error code 113.
		int headerSize = application.getRes_header_size();
		if (headerSize <= 0) headerSize = 0;
		headerNames = new String[headerSize];
		headerValues = new String[headerSize];
		if (names.length < headerSize) {
			throw new AnyLinkException(113, "Too short name-values");
		}
		bodyNames = new String[names.length - headerSize];
		bodyValues = new String[names.length - headerSize];
		int i = 0;
		for (; i < headerSize; i++) {
			headerNames[i] = names[i];
			headerValues[i] = values[i]; 
		}
		for (; i < names.length; i++) {
			bodyNames[i - headerSize] = names[i]; 
			bodyValues[i - headerSize] = values[i]; 
		}
		Logger.debug("name-values are assigned to response name-values");
	}

	/**
	 * Picks the encoding for the side selected by state.
	 */
	public String getEncoding() throws AnyLinkException {
		return (getState() == 1) ? getResEncoding():getReqEncoding();
	}
	
	/**
	 * Unmarshal document.
	 * 
	 * @param in the in
	 */
	public void unmarshal(byte[] in) {
	}

	/**
	 * Marshal document.
	 *
	 * @return the byte[]
	 * @throws Exception the exception
	 */
	public byte[] marshal() throws Exception {
		return marshal(false);
	}
	
	/**
	 * Data types default to 0 when the relevant document or part is missing. Body type 3 takes the
	 * XML path; every other type takes the byte-stream path.
	 */
	public byte[] marshal(boolean error) throws Exception {
		int headerDataType = 0;
		int bodyDataType = 0;
		
		if(getState() == 1) {
			if(getResOutDoc() != null) {
				if(getResOutDoc().getBody() != null)
					bodyDataType = getResOutDoc().getBody()._getDataType();
				if(getResOutDoc().getHeader() != null)
					headerDataType = getResOutDoc().getHeader()._getDataType();
			}
			if (Logger.isDebugEnabled()) {
				Logger.debug("body/header dataType from resOut = " + bodyDataType + "/" + headerDataType);
			}
		} else {
			//request일때..
			if(getReqInDoc() != null) {
				if(getReqInDoc().getBody() != null)
					bodyDataType = getReqInDoc().getBody()._getDataType();
				if(getReqInDoc().getHeader() != null)
					headerDataType = getReqInDoc().getHeader()._getDataType();
			}
			if (Logger.isDebugEnabled()) {
				Logger.debug("body/header dataType from reqIn = " + bodyDataType + "/" + headerDataType);
			}
		}
		
		if(bodyDataType == 3) {
			
			// Uses resOutDoc when present and reqInDoc otherwise, whatever the state is.
			AnyDocument outputDoc = (getResOutDoc() != null) ? getResOutDoc() : getReqInDoc();
			byte[] outputXmlBytes = outputDoc.getBody().marshal();
			Logger.debug("Transaction#marshal() - outputXmlBytes = " + new String(outputXmlBytes, "UTF-8"));

			// The body bytes are parsed into a DOM so the kind code can be set by XPath before the
			// document is serialized again.
			Document outputDocXml = XmlUtil.makeDocument(outputXmlBytes);

			// The XML kind code is written only when the application defines a kind code name.
			if(getApplication().getKind_code_name() != null && getApplication().getKind_code_name().length() != 0) {
				//Kind code 설정 필요
				setKindCode(outputDocXml);				
			}

			if(getTx().getErr_code_name() != null && getTx().getErr_code_name().length() != 0) {
			}
			
			// The XML declaration is kept only when a byte header (type 1) is placed in front of
			// the XML.
			boolean omitXmlDecl = true;
			
			if(headerDataType == 1) {
				omitXmlDecl = false;
			}
	
			// The request-side encoding is used for serialization in both states.
			String encoding = getReqEncoding();
			Logger.debug("Source Encoding: " + encoding);
			
			// A group XML close flag of 1 is passed to XmlUtil as the self-closing option.
			boolean selfClosed = getGroup().getXml_close_flag() == 1;
			Logger.debug("Transaction#marshal() - inst_code = " + getGroup().getInst_code() + ", appl_code = " + getGroup().getAppl_code());
			Logger.debug("Transaction#marshal() - self closed = " + selfClosed);

			
			outputXmlBytes = XmlUtil.elementToByteArray(outputDocXml.getDocumentElement(), omitXmlDecl, selfClosed, encoding);
			
			// Example: a 30-byte header and 200 bytes of XML give a 230-byte result, with the kind
			// code written into the header bytes when the application's kind code length is
			// positive.
			if(headerDataType == 1) {
				byte[] outputHeaderBytes = outputDoc.getHeader().marshal();
				
				if(getApplication().getKind_code_len() > 0) {
					setKindCode(outputHeaderBytes);
				}

				if(getApplication().getReason_code_len() > 0) {
				}

				Logger.debug("Transaction#marshal() - outputHeaderBytes = " + new String(outputHeaderBytes));
				
				byte[] returnBytes = new byte[outputHeaderBytes.length + outputXmlBytes.length];
				System.arraycopy(outputHeaderBytes, 0, returnBytes, 0, outputHeaderBytes.length);
				System.arraycopy(outputXmlBytes, 0, returnBytes, outputHeaderBytes.length, outputXmlBytes.length);
				
				Logger.debug("Transaction#marshal() - outputBytes = " + new String(returnBytes, encoding));

				return returnBytes;
			} else {
				
				return outputXmlBytes;
			}
		} else {
			Logger.debug("marshal()'s resOutDoc = " + getResOutDoc());
			byte[] documentStream = null;
			
			// With no response output document, the original stream is copied so that setKindCode
			// writes into the copy and leaves originalStream unchanged.
			if(getResOutDoc() == null) {
				byte[] originalBytes = getOriginalStream();
				byte[] bytes = new byte[originalBytes.length];
		
				System.arraycopy(originalBytes, 0, bytes, 0, bytes.length);
				
				documentStream = bytes;
				if (getReqInDoc() != null && getReqInDoc().getHeader() != null) headerDataType = getReqInDoc().getHeader()._getDataType();
				// From here on getResOutDoc returns the request input document, which also affects
				// later encoding lookups and marshal calls.
				setResOutDoc(reqInDoc);
				Logger.debug("marshal()'s documentStream is set to new bytes");
			} else {
				documentStream = getResOutDoc().marshal();
			}

			//kindCode Setting
			Logger.debug("headerDataType : " + headerDataType + " documentStream.length : " + documentStream.length);
			// The kind code is written only into streams with a type 1 header and at least one
			// byte.
			if((headerDataType == 1) && (documentStream.length > 0)){
				setKindCode(documentStream);
			}

			Logger.debug("marshal()'s documentStream.length = " + documentStream.length);
			
			return documentStream;
		}
	}
	
	/**
	 * Conversion types 3 and 4 pass the default-charset bytes of the code through ASCII_TO_EBCDIC
	 * and build a string from the result; any other type returns the code unchanged.
	 */
	private String convertKindCode(String kindCode) throws AnyLinkException {
		String ret = kindCode;

		switch(getConvertType()) {
		case 3:
		case 4:
			ret = new String(ConversionUtil.ASCII_TO_EBCDIC(null, kindCode.getBytes(), 0));
			Logger.debug("KindCode(E->A)=" + ret);
			break;
		default:
			Logger.debug("KindCode(A->A)=" + ret);
		}

		return ret;
	}
	
	/**
	 * convert type 별로 분리하여 설정
	 */
	private void setKindCode(byte[] documentStream) throws Exception {
		Logger.debug("[kindcode] documentStream.length: " + documentStream.length);

		// An empty stream is skipped before the kind code is read.
		if(documentStream.length == 0) {
			Logger.debug("Kind Code Setting skipped for vo");
			//Vo에 대한 부분은 현재 아무 처리 안함.
			return;
		}
		
		String kind_code = getKind_code();

		if(kind_code != null) {
			Logger.info("setting kind code=(" + kind_code + ")...");

			//KindCode 값을 만들고.
			kind_code = convertKindCode(kind_code);
			
			int offset = -1;
			int size = -1;

			offset = application.getKind_code_offset();
			size = application.getKind_code_len();

			// The kind code is skipped when the offset is negative, the length is 0 or less, or
			// the converted code is empty.
			if((offset >= 0) && (size > 0)) {
				if(!"".equals(kind_code)) {				
					byte[] kindCodeBytes = Common.strToBytes(kind_code, size);
					for(int i = offset; i < (offset + size); i++) {
						documentStream[i] = kindCodeBytes[i - offset];
						Logger.debug("set kind code at stream[" + i + "] to " + kindCodeBytes[i - offset]);
					}
				} else {
					Logger.info("setting kind code is skipped");
				}
			}
		} else {
			Logger.debug("response kind_code at ALKIND is not registered, so skip the process of setting kind_code to document");
		}
	}

	/**
	 * Right-pads the default-charset bytes of s with 0x20 up to length. Example: "AB" with length
	 * 5 gives A, B and three spaces. A null s gives all spaces, and bytes longer than length throw
	 * 116.
	 */
	public byte[] fillByte(String s, int length) throws Exception {
		byte[] result = new byte[length];
		byte[] src = null;
		if (s == null) {
			s = "";
		}
	
		src = s.getBytes();
	
		int diff = length - src.length;
		if( diff < 0) {
			throw new AnyLinkException(116, "External Error Code field size is BiG");
		} else if( diff == 0) {
			System.arraycopy(src, 0, result, 0, src.length);
		} else {
			byte[] fill = new byte[diff];
			Arrays.fill(fill, (byte) 0x20);
			System.arraycopy(src, 0, result, 0, src.length);
			System.arraycopy(fill, 0, result, src.length, fill.length);
		}
		return result;
	}

	/**
	 * Any log point other than 2, 3, 6 or 7 returns null.
	 */
	public AnyDocument getLogPointDocument(int logPoint) {
		switch(logPoint) {
			case 2:
				return getReqInDoc();
			case 3:
				return getReqOutDoc();
			case 6:
				return getResInDoc();
			case 7:
				return getResOutDoc();
		}
		
		return null;
	}

	public void writeImageLog() {
		MessageLogger.log(this, imageLogger);
	}
	
	/**
	 * The bytes are stored first so the logger, which receives this object, sees them.
	 */
	public void writeImageLog(byte[] marshaledBytes) {
		setMarshaledBytes(marshaledBytes);
		
		MessageLogger.log(this, imageLogger);
	}

	/**
	 * Stores the request-input bytes and passes false as the third argument to the logger.
	 */
	public void writeReqInImageLog(byte[] reqInMarshaledBytes) {
		setReqInMarshaledBytes(reqInMarshaledBytes);
		
		MessageLogger.log(this, imageLogger, false);
	}
	
	public void writeErrorLog() {
		// Log point 7 is set before marshaling so the logged document is the response output one;
		// marshal may itself point that at reqInDoc.
		setLogPoint(7);
		
		try {
			// Marshaling or logging failures are only logged; writeErrorLog never throws.
			setMarshaledBytes(marshal(true));
			
			ErrorLogger.log(this, imageLogger);
		} catch (Exception e) {
			Logger.error("writeErrorLog failed", e);
		}
	}

	/**
	 * The application's kind code name is used as an XPath into xmlDoc. An empty name with a
	 * non-null document throws 122, and a null document is left alone after the conversion.
	 */
	public void setKindCode(Document xmlDoc) throws AnyLinkException {
		String kind_code = getKind_code();
		
		if(kind_code != null && !kind_code.equals("")) {
			Logger.info("setting kind code=(" + kind_code + ")...");

			//KindCode 값을 만들고.
			kind_code = convertKindCode(kind_code);

			String kindName = getApplication().getKind_code_name();
	
			if(xmlDoc != null) {
				if(kindName == null || kindName.equals("")) {
					throw new AnyLinkException(122, "there is a problem in setting name("+kindName+") of kind code:" + kind_code);
				}
		        
				XmlInterpreter.setValueByXPath(xmlDoc, kindName, kind_code);
			}
		} else {
			Logger.debug("response kind_code at ALKIND is not registered, so skip the process of setting kind_code to document");
		}
	}
	
	/**
	 * Navigates a dotted kind code name by reflection: every token except the last calls a public
	 * get plus token method, and the last calls set plus token with a String. Example:
	 * Header.KindCd calls getHeader() and then setKindCd(code) on its result.
	 */
	public void setKindCode(AnyWrapper responseObj, boolean isXml) throws AnyLinkException {
		String kind_code = getKind_code();
	
		if(kind_code != null && !kind_code.equals("")) {
			Logger.info("setting kind code=(" + kind_code + ")...");

			//KindCode 값을 만들고.
			kind_code = convertKindCode(kind_code);

			String kindName = getApplication().getKind_code_name();
	
			if(responseObj != null) {
				if(kindName == null || kindName.equals("")){
					throw new AnyLinkException(122, "there is a problem in setting name("+kindName+") of kind code:" + kind_code);
				}
		        
				// Thrown directly rather than wrapped, and before any reflection.
				if (isXml) {
					throw new IllegalStateException("Invalid method called for XML Data");
				}
	
				Method method = null;
				StringTokenizer tokenizer = new StringTokenizer(kindName, ".");
				Object obj = responseObj;
				//==================================================
				// Setting the value using kindName
				try {
					while(tokenizer.hasMoreTokens()) {
						String token = tokenizer.nextToken();
						Logger.debug("token : " + token);
						// A getter that returns null makes the next getMethod call fail, which is
						// reported as error 122.
						if(tokenizer.hasMoreTokens()) {
	                        method = obj.getClass().getMethod("get" + token);
							obj = method.invoke(obj);
						}else { // must be setter
							Class[] argClasses = new Class[1];
							argClasses[0] = kind_code.getClass(); // String type
							// If the final object has no matching setter, the setter is looked up
							// once more on the wrapper's header object; if that also fails, error
							// 122 is thrown.
							try {
								method = obj.getClass().getMethod("set" + token, argClasses);
							} catch(NoSuchMethodException e) { 
								//failed to get method, retry using Header vo 
							    obj = responseObj._getHeaderWrapper();
							    method = obj.getClass().getMethod("set" + token, argClasses);
							}
							Object[] args = new Object[1];
							args[0] = kind_code;
							method.invoke(obj, args);
						}
					}
					Logger.debug("set kind code at vo[" + responseObj + "] to " + kind_code);
				} catch(Throwable t) {
					throw new AnyLinkException(122, "can't set kind code(kind code name="+kindName+") to vo!!", t);
				}
			}
		} else {
			Logger.debug("response kind_code at ALKIND is not registered, so skip the process of setting kind_code to document");
		}
	}
	
	/**
	 * Uses the same dotted getter and setter walk as setKindCode, with the Tx error code name and
	 * the reason's external error code. A missing setter is retried on the document itself.
	 * setErrorMessage runs only when an error code is present and the name check passes.
	 */
	public void setErrorCode(AnyDocument responseObj) throws AnyLinkException {
		ReasonCode reasonCode = getReasonCode();
		
		// With no reason code, neither the error code nor the error message is set.
		if(reasonCode == null) {
			Logger.debug("reasonCode is null, so skip the process of setting error_code to document");
			
			return;
		}

		String error_code = reasonCode.getExt_err_code(); 
	
		if(error_code != null && !error_code.equals("")) {
			String errCodeName = getTx().getErr_code_name();

			Logger.info("setting error code=(" + error_code + ", errCodeName - " + errCodeName + ")...");
			
			if(responseObj != null) {
				// A missing name only logs a warning and returns, so the error message is skipped
				// as well.
				if(errCodeName == null || errCodeName.equals("")){
					Logger.warn("there is a problem in setting name("+errCodeName+") of error code:" + error_code);
					
					return;
				}

				Method method = null;
				StringTokenizer tokenizer = new StringTokenizer(errCodeName, ".");
				Object obj = responseObj;
				//==================================================
				// Setting the value using errCodeName
				try {
					while(tokenizer.hasMoreTokens()) {
						String token = tokenizer.nextToken();
						if(tokenizer.hasMoreTokens()) {
							Logger.debug("setErrorCode's getter name = " + "get" + token);
							method = obj.getClass().getMethod("get" + token);
							obj = method.invoke(obj);
						} else { // must be setter
							Class[] argClasses = new Class[1];
							argClasses[0] = error_code.getClass(); // String type
							// On NoSuchMethodException the setter is retried on the document
							// itself; any other reflection failure becomes error 123.
							try {
								Logger.debug("setErrorCode's setter name = " + "set" + token + "/" + obj.getClass().getName());
								method = obj.getClass().getMethod("set" + token, argClasses);
							} catch(NoSuchMethodException e) { 
								//failed to get method, retry on the document itself
							    obj = responseObj;
								Logger.debug("setErrorCode's setter name after nsme = " + "set" + token + "/" + obj.getClass().getName());
							    method = obj.getClass().getMethod("set" + token, argClasses);
							}
							Object[] args = new Object[1];
							args[0] = error_code;
							Logger.debug("setErrorCode's method invocation with error_code = " + method.getName() + "/" + error_code);
							method.invoke(obj, args);
						}
					}
					Logger.debug("set error code at vo[" + responseObj + "] to " + error_code);
				} catch(Throwable t) {
					throw new AnyLinkException(123, "can't set error code(error code name="+errCodeName+") to vo!!", t);
				}
			}
			
			// Runs even when responseObj is null, in which case setErrorMessage does nothing
			// further.
			setErrorMessage(responseObj, false);
		} else {
			Logger.debug("response error_code is null, so skip the process of setting error_code to document");
		}
	}

	/**
	 * Sets the reason's external error message through the Tx error message name. A missing name
	 * returns quietly for internal reasons and with a warning otherwise, and failures become error
	 * 126.
	 */
	public void setErrorMessage(AnyDocument responseObj, boolean isXml) throws AnyLinkException {
		ReasonCode reasonCode = getReasonCode();
		
		if(reasonCode == null) {
			Logger.debug("reasonCode is null, so skip the process of setting error_msg to document");
			
			return;
		}

		String error_message = reasonCode.getExt_err_msg(); 
	
		if(error_message != null && !error_message.equals("")) {
			Logger.info("setting error message=(" + error_message + "), isInternal - " + reasonCode.isInternal());
			
			String errMsgName = getTx().getErr_msg_name();
			
			if(responseObj != null) {
				// Both branches return; they differ only in the log level used.
				if(errMsgName == null || errMsgName.equals("")){
					if(reasonCode.isInternal()) {
						Logger.debug("error_msg name is null and reasonCode is internal, so skip the process of setting error_msg to document");
						
						return;
					} else {
						Logger.warn("there is a problem in setting name("+errMsgName+") of error message:" + error_message);
						
						return;
					}
				}
			
				if (isXml) {
					throw new IllegalStateException("Invalid method called for XML Data");
				}

				Method method = null;
				StringTokenizer tokenizer = new StringTokenizer(errMsgName, ".");
				Object obj = responseObj;
				//==================================================
				// Setting error message using errMsgName
				try {
					while(tokenizer.hasMoreTokens()) {
						String token = tokenizer.nextToken();
						if(tokenizer.hasMoreTokens()) {
							method = obj.getClass().getMethod("get" + token);
							obj = method.invoke(obj);
						} else { // must be setter
							Class[] argClasses = new Class[1];
							argClasses[0] = error_message.getClass(); // String type
							// Unlike setErrorCode, there is no fallback when the final setter is
							// missing.
							method = obj.getClass().getMethod("set" + token, argClasses);
							Object[] args = new Object[1];
							args[0] = error_message;
							method.invoke(obj, args);
						}
					}
					Logger.debug("set error message at outdoc [" + responseObj + "] to " + error_message);
				} catch(Throwable t) {
					throw new AnyLinkException(126, "can't set error message(error code name="+errMsgName+") to outdoc!!", t);
				}
			}
		} else {
			Logger.debug("response error_msg is null, so skip the process of setting error_msg to document");
		}
	}
	
	public AnyLinkHeader getAlHeader() {
		return alHeader;
	}

	/**
	 * Replacing the header does not re-run the init methods, so the settings still match the
	 * original header.
	 */
	public void setAlHeader(AnyLinkHeader alHeader) {
		this.alHeader = alHeader;
	}

	public AnyDocument getReqInDoc() {
		return reqInDoc;
	}

	public void setReqInDoc(AnyDocument reqInDoc) {
		this.reqInDoc = reqInDoc;
	}

	public AnyDocument getReqOutDoc() {
		return reqOutDoc;
	}

	public void setReqOutDoc(AnyDocument reqOutDoc) {
		this.reqOutDoc = reqOutDoc;
	}

	public AnyDocument getResInDoc() {
		return resInDoc;
	}

	public void setResInDoc(AnyDocument resInDoc) {
		this.resInDoc = resInDoc;
	}

	public AnyDocument getResOutDoc() {
		return resOutDoc;
	}

	/**
	 * marshal also calls this with reqInDoc when no response output document exists.
	 */
	public void setResOutDoc(AnyDocument resOutDoc) {
		this.resOutDoc = resOutDoc;
	}

	public Object getCachedResponseObject() {
		return cachedResponseObject;
	}

	public void setCachedResponseObject(Object cachedResponseObject) {
		this.cachedResponseObject = cachedResponseObject;
	}

	public Object getResVo() {
		return resVo;
	}

	public void setResVo(Object resVo) {
		this.resVo = resVo;
	}

	public boolean isOverwrite() {
		return overwrite;
	}

	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	public boolean isBodyOverwrite() {
		return bodyOverwrite;
	}

	public void setBodyOverwrite(boolean bodyOverwrite) {
		this.bodyOverwrite = bodyOverwrite;
	}

	public int getLogPoint() {
		return logPoint;
	}

	public void setLogPoint(int logPoint) {
		this.logPoint = logPoint;
	}
	
	/**
	 * Requires kind to be non-null, which the public constructor ensures.
	 */
	public int getMsgType() {
		return kind.getMsg_type();
	}

	public Group getGroup(){
		return group;
	}
	
	/**
	 * Wraps a lookup failure in a RuntimeException, in the same way as the init methods.
	 */
	public TxMap getTxMap(String classname){
		try {
			return CommonCache.getTxMap(classname);
		} catch (AnyLinkException e) {
			throw new RuntimeException(e.toString());
		}
	}

	public byte[] getRequestHeader() {
		return requestHeader;
	}

	public void setRequestHeader(byte[] requestHeader) {
		this.requestHeader = requestHeader;
	}

	public byte[] getRequestBody() {
		return requestBody;
	}

	public void setRequestBody(byte[] requestBody) {
		this.requestBody = requestBody;
	}

	public byte[] getResponseHeader() {
		return responseHeader;
	}

	public void setResponseHeader(byte[] responseHeader) {
		this.responseHeader = responseHeader;
	}

	public byte[] getResponseBody() {
		return responseBody;
	}

	public void setResponseBody(byte[] responseBody) {
		this.responseBody = responseBody;
	}

	public Application getApplication() {
		return application;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	public Kind getKind() {
		return kind;
	}

	public void setKind(Kind kind) {
		this.kind = kind;
	}

	public KindMap getKindMap() {
		return kindMap;
	}

	public void setKindMap(KindMap kindMap) {
		this.kindMap = kindMap;
	}

	public Tx getTx() {
		return tx;
	}

	public void setTx(Tx tx) {
		this.tx = tx;
	}

	public String getTx_uid() {
		return tx_uid;
	}

	public void setTx_uid(String tx_uid) {
		this.tx_uid = tx_uid;
	}

	public long getStartTime() {
		return startTime;
	}

	/**
	 * A Tx timeout of 0 or less falls back to the application's timeout; for example, Tx 0 and
	 * Application 30 give 30. The group is not consulted.
	 */
	public int getTimeout() {
		int timeout = getTx().getTimeout();
		
		if(timeout <= 0)
			timeout = getApplication().getTimeout();
		
		return timeout;
	}
	
	/**
	 * A null or empty Tx setting falls back to the application's setting, which may itself be
	 * null.
	 */
	public String getTx_uid_name() {
		String tx_uid_name = getTx().getTx_uid_name();
		
		if(tx_uid_name == null || "".equals(tx_uid_name))
			tx_uid_name = getApplication().getTx_uid_name();
		
		return tx_uid_name;
	}

	public RequestResponseKey getRequestResponseKey() {
		return rrk;
	}

	public void setRequestResponseKey(RequestResponseKey rrk) {
		this.rrk = rrk;
	}

	public boolean isDbLogging() {
		return _useDbLogging;
	}

	public void setDbLogging(boolean dbLogging) {
		this._useDbLogging = dbLogging;
	}

	public boolean isFileLogging() {
		return _useFileLogging;
	}

	public void setFileLogging(boolean fileLogging) {
		this._useFileLogging = fileLogging;
	}
	
	public boolean isCustomLogging() {
		return _useCustomLogging;
	}

	public void setCustomLogging(boolean customLogging) {
		this._useCustomLogging = customLogging;
	}
	
	public byte[] getMarshaledBytes() {
		return marshaledBytes;
	}
	
	public void setMarshaledBytes(byte[] marshaledBytes) {
		this.marshaledBytes = marshaledBytes;
	}
	
	public byte[] getReqInMarshaledBytes() {
		return this.reqInMarshaledBytes;
	}
	
	public void setReqInMarshaledBytes(byte[] reqInMarshaledBytes) {
		this.reqInMarshaledBytes = reqInMarshaledBytes;
	}

	public void setError(boolean b) {
		isError = b;
	}

	public boolean isError() {
		return isError;
	}

	public void setFlowHandler(FlowHandler flowHandler) {
		this.flowHandler = flowHandler;
	}
	
	public FlowHandler getFlowHandler() {
		return this.flowHandler;
	}

	public boolean isAlreadyErrorLogging() {
		return alreadyErrorLogging;
	}

	public void setAlreadyErrorLogging(boolean b) {
		alreadyErrorLogging = b;
	}

}
