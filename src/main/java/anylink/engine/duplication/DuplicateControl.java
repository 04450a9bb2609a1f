/*
 * Derives a transaction's unique id (tx_uid) from a raw byte request or from a request object, and
 * reacts when today's duplicate-check record already holds that id. getTx_uid reads a fixed byte
 * slice, XPath matches, or getter chains, joins multiple values with ';' and caps the result at
 * 128 characters. checkDuplicate does not call getTx_uid; it reads the id already stored on the
 * transaction and asks DupChkManager for a record. It turns that record's master log key into a
 * MasterLog, then, by the application's tx_uid type, either raises error 407 or reads the earlier
 * reply row. When that row was logged without error, it caches the reply on the transaction and
 * raises 406.
 */
package anylink.engine.duplication;

import anylink.common.base.AnyWrapper;
import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.DupChk;
import anylink.common.object.MasterLog;
import anylink.common.util.ConversionUtil;
import anylink.common.util.DbUtil;
import anylink.common.util.StringUtil;
import anylink.engine.Transaction;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.values.JavaStringHolder;

public class DuplicateControl {
	
	/**
	 * Supplies the tx, application and group settings, the header codes and the convert type, and
	 * receives the cached response in checkDuplicate.
	 */
	private Transaction transaction = null;		//parent object
	/**
	 * Only checkDuplicate writes this field directly, setting it to null when DB logging is off;
	 * otherwise it changes only through the setter.
	 */
	private Object replyDocument = null;
	private Object errorReplyDocument = null;
	
	/**
	 * A static lock shared by every instance, so XmlObject.selectPath calls from different
	 * transactions run one at a time.
	 */
	private static Object cursorSyncObj  = new Object();
    /**
     * SimpleDateFormat is not thread-safe, and the synchronized modifier on isDuplicate locks only
     * one instance, so formatting also locks on this shared object.
     */
    private static DateFormat fmt_yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
    
    public static final String QUERY_SELECT_DUPCHK
        = "SELECT MSTLOG_KEY FROM ALDUPCHK WHERE PROC_DATE=? AND INST_CODE=? AND APPL_CODE=? AND TX_UID=?";
    /**
     * getMasterLog binds the seven parameters in the order of the fields isDuplicate parses from
     * the master log key; LOG_POINT is fixed at 7 to read only the reply row.
     */
    public static final String QUERY_SELECT_MASTER_LOG
        = "SELECT MSG_DATA, ERR_CODE FROM ALMSTLOG WHERE PROC_DATE=? AND PROC_MTIME=? AND INST_CODE=? AND APPL_CODE=? " +
            "AND KIND_CODE=? AND TX_CODE=? AND LOG_POINT=7 AND LOG_ID=?";

	public DuplicateControl(Transaction transaction) {
		this.transaction = transaction;
	}
	
	/**
	 * A non-null requestDocument takes precedence, and requestObj is then ignored; with neither
	 * given, or with no tx_uid setting at either level, the result is "".
	 */
	public String getTx_uid(byte[] requestDocument, Object requestObj, boolean isXml) throws AnyLinkException
    {
        String tx_uid = "";
		int offset = -1;
		int length = 0;
        
		if (requestDocument != null) {	//raw document
            //get transaction unique id code, which is set at transaction configuration.
            offset = transaction.getTx().getTx_uid_offset();
            if (offset < 0)
                offset = transaction.getApplication().getTx_uid_offset();
            
            length = transaction.getTx().getTx_uid_len();
            if (length <= 0)
                length = transaction.getApplication().getTx_uid_len();
            
            if (offset < 0 || length <= 0) {
                Logger.fatal("it is set to default offset(0) or length(0) of tx_uid");
                return "";
            }
            
            // Example: offset 10 and length 20 need at least 30 bytes, so a 25-byte document
            // raises error 112.
            if (requestDocument.length < offset + length)
                throw new AnyLinkException(112,
                        "document is too short!! you need to correct offset(" + offset + ") or length(" + length + ") of tx_uid");
            
            // Convert types 3 and 4 are treated as EBCDIC input, so only the slice is copied and
            // converted to ASCII; other types decode the slice with the platform default charset.
            if (transaction.getConvertType() != 3 && transaction.getConvertType() != 4) {
                tx_uid = new String(requestDocument, offset, length);
                
                Logger.debug("txUidCode(A->A)=" + tx_uid);
            } else {	//ebcdic
                byte[] bytes = new byte[length];
                System.arraycopy(requestDocument, offset, bytes, 0, length);
                bytes = ConversionUtil.EBCDIC_TO_ASCII(bytes, 0);
                tx_uid = new String(bytes);
                
                Logger.debug("txUidCode(E->A)=" + tx_uid);
            }
        } else if (requestObj != null) {      //object
			String txUidName = transaction.getTx().getTx_uid_name();
			if (txUidName == null || txUidName.trim().equals(""))
			    txUidName = transaction.getApplication().getTx_uid_name();
			if (txUidName == null || txUidName.trim().equals(""))
			    return "";
			Logger.debug("txUidName: [" + txUidName + "]");
			
			// Several names separated by ';' build a composite id whose values are joined with ';'
			// in the configured order.
			String[] straTxUidNames = StringUtil.split(txUidName, ';');
			StringBuffer sbTxUid = new StringBuffer();
			
            if (isXml) {	//xml
				try {
				    XmlObject xmlObj = (XmlObject) ((AnyWrapper) requestObj).getWrappedObject();												
				    for (int i=0; i<straTxUidNames.length; i++) {
						txUidName = straTxUidNames[i];
						
						// The search for '/' starts at index 1, so it finds the slash after the
						// root element name; e.g. "/Req/Head/Uid" becomes "//Head/Uid", a
						// descendant search. A name with no second slash is logged and contributes
						// nothing.
						int idx = txUidName.indexOf('/', 1);
						if (idx > 0) {
						    String kindName2 = "/" + txUidName.substring(idx);	//descendant path below the root element
						    
							XmlObject[] foundObjs;
							synchronized (cursorSyncObj) {
									foundObjs = xmlObj.selectPath(kindName2);	//returns array of search result.
							}
							Logger.debug("kindName2 = [" + kindName2 + "]");
							Logger.debug("founded xml objects size = " + foundObjs.length);
				            if (foundObjs.length >= 1) {	//only gets the first node.
								// Only the first match counts, and only when it is a
								// JavaStringHolder; any other node type adds nothing and logs
								// nothing.
								if (foundObjs[0] instanceof JavaStringHolder) {
								    JavaStringHolder xmlStr = (JavaStringHolder) foundObjs[0];
									sbTxUid.append(";"); sbTxUid.append(xmlStr.getStringValue());
									Logger.debug("get tx_uid code [" + sbTxUid.toString() + "]...");
								}
							} else {
								Logger.fatal("Cannot SELECT Xpath txUidName : [" + txUidName + "]");
							}
						} else {
							Logger.fatal("Cannot FIND txUidName : [" + txUidName + "]");
						}
					}
					
					// Removes the leading ';'; if no value was found the buffer is empty, delete
					// leaves it empty, and the id is "".
					tx_uid = sbTxUid.delete(0, 1).toString();
					Logger.debug("got tx_uid=" + tx_uid + " from XML[" + requestObj + "]");
                } catch (Throwable t) {
                    throw new AnyLinkException(125, "can't get tx_uid (tx_uid name=" + txUidName + ") from XML!!", t);
                }
            } else {	//object
				for (int i=0; i<straTxUidNames.length; i++) {
					txUidName = straTxUidNames[i];
					Object obj = requestObj;
					// Each name is a dot path of getter suffixes: "Header.TxId" calls getHeader()
					// and then getTxId() on its result. A null midway fails on getClass and
					// becomes error 125, while a null final value is appended as "null".
					StringTokenizer tokenizer = new StringTokenizer(txUidName, ".");

					try {
						while (tokenizer.hasMoreTokens()) {
							String token = tokenizer.nextToken();
							Method method = obj.getClass().getMethod("get" + token);	//find a specific method object
							obj = method.invoke(obj);	//get value
						}
						sbTxUid.append(";"); sbTxUid.append(String.valueOf(obj));
						Logger.debug("get tx_uid=" + sbTxUid.toString() + " from VO[" + requestObj + "]");
					} catch (Throwable t) {
						throw new AnyLinkException(125, "can't get tx_uid (tx_uid name=" + txUidName + ") from vo!!", t);
					}
				}
				tx_uid = sbTxUid.delete(0, 1).toString();
				Logger.debug("got tx_uid=" + tx_uid + " from VO[" + requestObj + "]");
            }
        }
        
        // The 128-character cap applies to ids from every source.
        if (tx_uid.length() > 128) {
            Logger.info("tx_uid length is too long!!");
            tx_uid = tx_uid.substring(0, 128);
        }
        
        return tx_uid;
    }
	
    /**
     * Looks up the duplicate-check record using today's date as the processing date, and returns
     * null when none exists.
     */
    private synchronized MasterLog isDuplicate(String tx_uid, String inst_code, String appl_code, String kind_code, String tx_code)
    {
        String date;
        synchronized (fmt_yyyyMMdd) {
            date = fmt_yyyyMMdd.format(new Date());	//current date
        }
        
        DupChk dupChk = DupChkManager.getDupChk(date, tx_uid, inst_code, appl_code, kind_code, tx_code);
        
        if (dupChk != null) {
            MasterLog obj = new MasterLog();
        	
        	String mstlog_key = dupChk.getMstlog_key();
        	Logger.debug("master log key = " + mstlog_key);
            // The key is fixed-width: date 0-8, mtime 8-17, inst 17-21, appl 21-25, kind 25-33 and
            // tx code 33-65; one character is skipped and the log id runs from index 66 to the
            // end. A key shorter than 65 characters throws StringIndexOutOfBoundsException, which
            // is not caught here.
            int start = 0, offset = 8;
            obj.setProc_date(mstlog_key.substring(start, offset).trim());
            start = offset; offset = offset + 9;
            obj.setProc_mtime(mstlog_key.substring(start, offset).trim());
            start = offset; offset = offset + 4;
            obj.setInst_code(mstlog_key.substring(start, offset).trim());
            start = offset; offset = offset + 4;
            obj.setAppl_code(mstlog_key.substring(start, offset).trim());
            start = offset; offset = offset + 8;
            obj.setKind_code(mstlog_key.substring(start, offset).trim());
            start = offset; offset = offset + 32;
            obj.setTx_code(mstlog_key.substring(start, offset).trim());
            // The key is that of the reply's row (log point 7), which QUERY_SELECT_MASTER_LOG reads.
            obj.setLog_point(7);
            obj.setLog_id(mstlog_key.substring(offset + 1).trim());
        
        	return obj;
        }
        
        return null;
    }
    
    /**
     * Expects the transaction's tx_uid to be set already. It returns normally when no record
     * exists, when the type is neither 1 nor 2, when logging is off, or when the earlier reply is
     * missing or failed, so the request is processed again.
     */
    public void checkDuplicate() throws AnyLinkException
    {
		MasterLog dupLog = isDuplicate(transaction.getTx_uid(),
				transaction.getAlHeader().getInst_code(),
				transaction.getAlHeader().getAppl_code(),
				transaction.getAlHeader().getKind_code(),
				transaction.getAlHeader().getTx_code());
        Logger.debug("duplicate check MasterLog = [" + dupLog + "]");
        
        if (dupLog != null) {
            int txUidType = transaction.getApplication().getTx_uid_type();
            Logger.debug("txUidType = " + txUidType);
            
            if (txUidType == 1) {	//reuse response data for corresponding request
                Logger.debug("tx db flag: " + transaction.getTx().getDb_log_flag());
                Logger.debug("group db flag: " + transaction.getGroup().getDb_log_flag());
                // A non-zero tx flag overrides the group flag. The 0x101 mask tests bits 1 and
                // 256: a flag of 0x100 gives 0x100 and proceeds, while a flag of 0x010 gives 0,
                // because no master log row was written.
                if (transaction.getTx().getDb_log_flag() != 0) {
                    if ((transaction.getTx().getDb_log_flag() & 0x101) == 0) {
                        Logger.debug("there is no master log for this transaction because db logging is off");
                        replyDocument = null;
                        return;
                    }
                } else {
                    if ((transaction.getGroup().getDb_log_flag() & 0x101) == 0) {
                        Logger.debug("there is no master log for this transaction because db logging is off");
                        replyDocument = null;
                        return;
                    }
                }
                
                Object loggedResponse = getLoggedResponse(dupLog);
                
                if (loggedResponse != null) {
	                // The marker string means the earlier run ended with an error code, so
	                // processing falls through and runs again.
	                if ("PREVIOUS_PROCESS_ERROR".equals(loggedResponse)) {
	                    Logger.debug("logged response has error code, so process this document again...");
	                }  else {
	                    Logger.debug("logged response = " + loggedResponse);
	                    // The reply is stored before error 406 is raised, so it is already on the
	                    // transaction when the exception propagates.
	                    transaction.setCachedResponseObject(loggedResponse);
	                    throw new AnyLinkException(406);
	                }
                } else {
                    Logger.debug("there is no logged response, so process this document again...");
                }
            } else if (txUidType == 2) {	//duplicated transaction error
                throw new AnyLinkException(407);
            }
        }
    }
    
    /**
     * Returns null when no row exists, the logged message data when err_code is 0, and otherwise
     * the marker string.
     */
    private Object getLoggedResponse(MasterLog dupLog) throws AnyLinkException
    {
        MasterLog obj = getMasterLog(dupLog);
        
        if (obj == null) {
            Logger.debug("there is no record for this transaction in this master log table!!");
            return null;
        }
        
        if (obj.getErr_code() == 0) {	//no error
            return obj.getMsg_data();
        }
        
        return "PREVIOUS_PROCESS_ERROR";	//if an error occurs
    }
    
    /**
     * Opens a connection per call and reads only the first matching row. Exceptions are printed,
     * not rethrown, and the result stays null when the failure happens before a row is read.
     */
    public MasterLog getMasterLog(MasterLog dupLog) throws AnyLinkException
    {
        MasterLog obj = null;
        
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try
        {
            conn = DbUtil.getConnection();
            pstmt = conn.prepareStatement(QUERY_SELECT_MASTER_LOG);
            
            pstmt.setString(1, dupLog.getProc_date());
            pstmt.setString(2, dupLog.getProc_mtime());
            pstmt.setString(3, dupLog.getInst_code());
            pstmt.setString(4, dupLog.getAppl_code());
            pstmt.setString(5, dupLog.getKind_code());
            pstmt.setString(6, dupLog.getTx_code());
			pstmt.setString(7, dupLog.getLog_id());
            
            rs = pstmt.executeQuery();
            
            if (rs.next()) {
                obj = new MasterLog();
                byte[] msgBytes = rs.getBytes("msg_data");
                Logger.debug("result msg_data size = " + msgBytes.length);
                obj.setMsg_data(msgBytes);
                obj.setErr_code(rs.getInt("err_code"));
            }
        }
        catch (Exception e) {e.printStackTrace();}
        finally {
            try {
                if (rs != null) rs.close();
                if (pstmt != null) pstmt.close();
                if (conn != null) conn.close();
            } catch (Exception ce) {ce.printStackTrace();}
        } 
        
		if (obj == null)
			Logger.debug("MasterLog db get : null");
		else
			Logger.debug("MasterLog db get : " + " err_code=" + obj.getErr_code() + ", msg_data=[" + obj.getMsg_data() + "]");

        return obj;
    }
    
    public Object getReplyDocument() {
		return replyDocument;
	}

	public void setReplyDocument(Object replyDocument) {
		this.replyDocument = replyDocument;
	}

    public Object getErrorReplyDocument() {
        return errorReplyDocument;
    }

    public void setErrorReplyDocument(Object errorReplyDocument) {
        this.errorReplyDocument = errorReplyDocument;
    }
}
