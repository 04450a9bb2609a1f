/*
 * Hands out a per-day running transaction number for an institution and application pair, and
 * writes it into the request. getTxUidNo reads and increments the counter in one of two places.
 * With group flag 1 it uses the in-memory CommonCache.messageNumberHashtable, which
 * MsgNoSynchronizer later persists. With flag 2 it reads and writes ALMSGNO directly. Both paths
 * restart at 1 when the yyyyMMdd date changes, and both serialize on the static sync lock.
 * setTxUidNo places the value into an XML XPath, a nested bean property or a fixed-width byte
 * field.
 */
package anylink.engine.numbering;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.Common;
import anylink.common.object.CommonCache;
import anylink.common.util.DbUtil;
import anylink.common.util.XmlUtil;
import anylink.engine.Transaction;
import anylink.engine.util.XmlInterpreter;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;

import org.w3c.dom.Document;

public class TxUidGenerator
{
	Transaction transaction = null;
	
	/**
	 * Static, so every instance shares one lock and two transactions cannot read the same counter
	 * value.
	 */
	static Object sync = new Object();
		
	static final String QUERY_SELECT_TX_UID_NO =
		"SELECT TX_UID_NO, PROC_DATE FROM ALMSGNO WHERE INST_CODE=? AND APPL_CODE=?";
	
	static final String QUERY_INSERT_TX_UID_NO =
		"INSERT INTO ALMSGNO(INST_CODE, APPL_CODE, PROC_DATE, TX_UID_NO, UID_NO, RCV_TX_UID_NO) " +
		"VALUES (?, ?, ?, ?, 0, 0)";
	
	static final String QUERY_UPDATE_TX_UID_NO =
		"UPDATE ALMSGNO " +
		"SET PROC_DATE=?, TX_UID_NO=? WHERE INST_CODE=? AND APPL_CODE=?";
	
	/**
	 * On a day change it resets UID_NO and RCV_TX_UID_NO to 0 and sets TX_UID_NO to 1, which is
	 * the number handed out.
	 */
	static final String QUERY_UPDATE_MSG_NO_INIT =	
		"UPDATE ALMSGNO SET PROC_DATE=?, UID_NO=0, TX_UID_NO=1, RCV_TX_UID_NO=0 WHERE INST_CODE=? AND APPL_CODE=?";
	
	public TxUidGenerator(Transaction transaction) {
		this.transaction = transaction;
	}
	
	/**
	 * getting txUidNo
	 * 
	 * @return String
	 * @throws AnyLinkException
	 */
	public String getTxUidNo() throws AnyLinkException {
		// Stays 0 when the flag is neither 1 nor 2, so the result is "0".
		int txUidNo = 0;
		
		String inst_code = transaction.getAlHeader().getInst_code();
		String appl_code = transaction.getAlHeader().getAppl_code();
		String current_date_str = calculateDate();
		
		/** 동기화 방식 */
		if(transaction.getGroup().getTx_uid_gen_flag() == 1) { 
			synchronized(sync) {
				String key = inst_code + ":" + appl_code;
				MessageNumber messageNumber = (MessageNumber)CommonCache.messageNumberHashtable.get(key);
				if(messageNumber != null) {
					txUidNo = messageNumber.getTx_uid_no();
					
					String before_date_str = messageNumber.getProc_date();
					// 날짜가 바뀐 경우
					if(before_date_str != null && !before_date_str.equals(current_date_str)) {
						messageNumber.setProc_date(current_date_str);
						txUidNo = 1;
						messageNumber.setUid_no(0);
						messageNumber.setTx_uid_no(1);
						messageNumber.setRcv_tx_uid_no(0);
					// 날짜가 바뀌지 않은 경우
					} else {
						txUidNo++;
						messageNumber.setTx_uid_no(txUidNo);
					}				
				} else {	
					// The first use of a key creates an entry that already records 1 as issued.
					txUidNo = 1;
					messageNumber = new MessageNumber(inst_code, appl_code, current_date_str, 0, 1, 0);	
					CommonCache.messageNumberHashtable.put(key, messageNumber);
				}
			} 
		/** DB 방식 */
		} else if (transaction.getGroup().getTx_uid_gen_flag() == 2) {		
			Connection conn = null;
			PreparedStatement pstmt = null;		
			
			try {
				// The connection is taken outside the lock. The select and the write happen inside
				// it, so the read, increment and write cannot interleave among callers of this
				// class.
				conn = DbUtil.getConnection();
				
				synchronized(sync) {	
					pstmt = conn.prepareStatement(QUERY_SELECT_TX_UID_NO);
					pstmt.setString(1, inst_code);
					pstmt.setString(2, appl_code);
	
					ResultSet resultSet = pstmt.executeQuery();
	
					// 이미 기존 레코드가 있는 경우
					if(resultSet.next()) {
						txUidNo = resultSet.getInt("TX_UID_NO");
						String before_date_str = resultSet.getString("PROC_DATE");
	
						Logger.debug("tx_uid = " + txUidNo);
	
						// 날짜가 바뀐 경우
						if(before_date_str != null && !before_date_str.equals(current_date_str)) {			
							resultSet.close();
							pstmt.close();
							pstmt = conn.prepareStatement(QUERY_UPDATE_MSG_NO_INIT);
							pstmt.setString(1, current_date_str);
							txUidNo = 1;
							pstmt.setString(2, inst_code);
							pstmt.setString(3, appl_code);
							pstmt.execute();
	
						// 날짜가 바뀌지 않은 경우
						} else {	
							resultSet.close();
							pstmt.close();
							pstmt = conn.prepareStatement(QUERY_UPDATE_TX_UID_NO);
							pstmt.setString(1,current_date_str);
							txUidNo++;
							pstmt.setInt(2, txUidNo);
							pstmt.setString(3, inst_code);
							pstmt.setString(4, appl_code);
							pstmt.execute();				
						}	
					// 레코드가 없는 경우
					} else {	
						// No row exists, so one is inserted with TX_UID_NO 1 and the other
						// counters 0.
						resultSet.close();
						pstmt.close();
						pstmt = conn.prepareStatement(QUERY_INSERT_TX_UID_NO);
						pstmt.setString(1, inst_code);
						pstmt.setString(2, appl_code);
						pstmt.setString(3, current_date_str);
						txUidNo = 1;
						pstmt.setInt(4, txUidNo);			
						pstmt.execute();	
					}	
				}	
			} catch (Throwable t) {			
				Logger.debug("there is a problem to load uid from ALMSGNO table", t);
				// Any failure in the database path, SQL or otherwise, surfaces as code 410.
				throw new AnyLinkException(410, t);
			} finally {
				try {
					if (pstmt != null)
						pstmt.close();
					if (conn != null)
						conn.close();
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
			}
		}
		Logger.info("getting txUidNo=(" + txUidNo + ")...");
		
		return String.valueOf(txUidNo);
	}
	
	/**
	 * SetTxUidNo
	 * 
	 * @param txUidNo
	 * @param requestDocument
	 * @param requestVo
	 * @param isXml
	 * @return byte[]
	 * @throws Exception
	 */
	public byte[] setTxUidNo(String txUidNo, byte[] requestDocument, Object requestVo, boolean isXml) throws Exception {
		if (txUidNo == null || txUidNo.equals("")) {
			throw new AnyLinkException(411, "can't set null tx_uid_no!!");
		}

		Logger.info("setting txUidNo=(" + txUidNo + ")...");
		
		// XMLstream (request document가 있는 경우 먼저 처리함)
		if (requestDocument != null && isXml) {	
			String txUidName = transaction.getTx_uid_name();
			if (txUidName == null || txUidName.equals("")) {
				throw new AnyLinkException(125,
						"there is a problem in setting name(" + txUidName + ") of uid:" + txUidNo);
			}
			
			if (requestDocument != null) {
				Document outputDocXml = XmlUtil.makeDocument(requestDocument);
				// Parses the bytes, sets the value at the XPath named by tx_uid_name, and
				// reserializes the document as UTF-8.
				XmlInterpreter.setValueByXPath(outputDocXml, txUidName, txUidNo);
				return XmlUtil.elementToByteArray(outputDocXml.getDocumentElement(), true, true, "UTF-8");
			}
		// JavaVo
		} else if (requestVo != null) {
			String txUidName = transaction.getTx_uid_name();
			if (txUidName == null || txUidName.equals("")) {
				throw new AnyLinkException(125,
						"there is a problem in setting name(" + txUidName + ") of uid:" + txUidNo);
			}
	
			// Tokens are appended to "get" and "set" as written. For example "Header.TxUid" calls
			// getHeader() and then setTxUid(String) on the result.
			StringTokenizer tokenizer = new StringTokenizer(txUidName, ".");
			Object obj = requestVo;
			String token;
	
			try {
				while (tokenizer.hasMoreTokens()) {
					token = tokenizer.nextToken();
					if (tokenizer.hasMoreTokens()) {
						Method method = obj.getClass().getMethod("get" + token);
						obj = method.invoke(obj);
					} else {
						Class[] argClasses = new Class[1];
						// getMethod matches the parameter type exactly, so the final setter must
						// take a String.
						argClasses[0] = txUidNo.getClass();
						Method method = obj.getClass().getMethod("set" + token, argClasses);
						Object[] args = new Object[1];
						args[0] = txUidNo;
						method.invoke(obj, args);
						
					}
				}
				Logger.debug("set uid at vo[" + requestVo + "] to " + txUidNo);
			} catch (Throwable t) {
				throw new AnyLinkException(122,"can't set tx_uid_no (uid name=" + txUidName + ") to vo!!",t);
			}
		// OCI stream
		} else if (requestDocument != null) {
			Logger.info("setting tx_uid_no=(" + txUidNo + ")...");
			
			// TX값 우선
			int offset = transaction.getTx().getTx_uid_offset();
			int size = transaction.getTx().getTx_uid_len();
			
			// TX값이 0 이하인 항목은 어플리케이션값을 사용
			if(size <= 0) size = transaction.getApplication().getTx_uid_len();
			if(offset <= 0) offset = transaction.getApplication().getTx_uid_offset();
			
			if (offset >= 0 && size > 0) { 
				byte[] uidNoBytes = Common.strToBytes(txUidNo, size);
				// Overwrites the request array in place. For example offset 10 and size 8 fill
				// indices 10 through 17. A field that runs past the array end throws
				// ArrayIndexOutOfBoundsException.
				for (int i = offset; i < offset + size; i++) {
					requestDocument[i] = uidNoBytes[i - offset];
					Logger.debug("set tx_uid_no at stream[" + i + "] to " + uidNoBytes[i - offset]);
				}
				return requestDocument;
			} else {
				throw new AnyLinkException(
						121,
						"there is a problem in setting offset(" + offset + ") or "
								+ "size(" + size + ") of tx_uid_no:" + txUidNo);	
			}
		}	
		// Returned after a VO is updated in place, or when neither a document nor a VO was
		// supplied.
		return null;
	}
	
	/**
	 * yyyyMMdd형식의 날짜를 리턴
	 * 
	 * @return String
	 */
	private static String calculateDate() {
		// Formats the current time in the default time zone. A new formatter on each call means no
		// formatter state is shared between threads.
		long date = System.currentTimeMillis();

		Logger.debug("current date = " + new java.sql.Date(date));

		// yyyyMMdd형식
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		String date_str = simpleDateFormat.format(new java.sql.Date(date));

		Logger.debug("date_str = " + date_str);

		return date_str;
	}
}
