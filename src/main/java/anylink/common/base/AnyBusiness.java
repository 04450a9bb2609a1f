package anylink.common.base;

import anylink.common.object.AnyLinkHeader;

/**
 * Base class of user Java-class services (TXPARM svc_type 7) and of the duplication user
 * classes. The engine hands the request in through the init form that fits its data type (stream
 * or XML objects, a value object, names and values, or raw bytes), adds the AnyLinkHeader, the
 * xid, listener id and transaction manager where it has them, calls process() and reads back the
 * response of the same form. A subclass reads the request* fields, fills the response* fields,
 * and reports a failure by setting error (and errorMsg): a non-null error makes the engine answer
 * with error 310. A duplication user class gets the cached reply through init(byte[]) and gives
 * the reply to send through responseBytes; process() is not called for it.
 */
public abstract class AnyBusiness {

	protected byte[] requestBytes;
	protected AnyObject requestHeaderObject;
	protected AnyObject requestBodyObject;
	protected Object requestVo;
	protected String[] requestNames;
	protected String[] requestValues;
	protected AnyLinkHeader anyLinkHeader;
	protected byte[] xid;
	protected String listenerId;
	protected AnyTxManager txManager;

	protected byte[] responseBytes;
	protected AnyObject responseHeaderObject;
	protected AnyObject responseBodyObject;
	protected AnyObject responseXmlObject;
	protected Object responseVo;
	protected String[] responseNames;
	protected String[] responseValues;
	protected String error;
	protected String errorMsg;

	/** The business logic: reads the request fields and sets the response fields. */
	public abstract void process() throws Exception;

	public void init(byte[] request) {
		this.requestBytes = request;
	}

	public void init(AnyObject body) {
		this.requestBodyObject = body;
	}

	public void init(AnyObject header, AnyObject body) {
		this.requestHeaderObject = header;
		this.requestBodyObject = body;
	}

	public void init(Object vo) {
		this.requestVo = vo;
	}

	public void init(String[] names, String[] values) {
		this.requestNames = names;
		this.requestValues = values;
	}

	public void setRequestHeaderObject(AnyObject header) {
		this.requestHeaderObject = header;
	}

	public void setAnyLinkHeader(AnyLinkHeader anyLinkHeader) {
		this.anyLinkHeader = anyLinkHeader;
	}

	public byte[] getXid() {
		return xid;
	}

	public void setXid(byte[] xid) {
		this.xid = xid;
	}

	public String getListenerId() {
		return listenerId;
	}

	public void setListenerId(String listenerId) {
		this.listenerId = listenerId;
	}

	public void setTxManager(AnyTxManager txManager) {
		this.txManager = txManager;
	}

	public byte[] getResponseBytes() {
		return responseBytes;
	}

	public AnyObject getResponseHeaderObject() {
		return responseHeaderObject;
	}

	public AnyObject getResponseBodyObject() {
		return responseBodyObject;
	}

	public AnyObject getResponseXmlObject() {
		return responseXmlObject;
	}

	public Object getResponseVo() {
		return responseVo;
	}

	public String[] getResponseNames() {
		return responseNames;
	}

	public String[] getResponseValues() {
		return responseValues;
	}

	public String getError() {
		return error;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
