/*
 * Produces a per-day sequence number for each institution and application code pair and writes it
 * into an outgoing request. getUidNo chooses the storage from the group's uid_gen_flag: 1 keeps
 * counters in the shared CommonCache table and 2 keeps them in the ALMSGNO table. Both compare the
 * stored date with today's yyyyMMdd from calculateDate and restart at 1 when the day differs.
 * setUidNo then places the returned string into an XML document, a VO, or a fixed-length byte
 * message.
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

/**
 * 기관코드/업무코드별 uid_no 값을 캐시 또는 ALMSGNO 테이블에서 읽어서
 * 1씩 증가시키고(일자가 바뀌면 1로 초기화), 그 값을 요청 document 또는 VO에 set한다.
 */
public class UidGenerator {

	Transaction transaction = null;
	/**
	 * One lock shared by every instance, so increments for all inst/appl pairs in this class
	 * loader run one at a time, in both the cache and the database path.
	 */
	static Object sync = new Object();
	
	static final String QUERY_SELECT_UID_NO = "SELECT UID_NO, PROC_DATE FROM ALMSGNO WHERE INST_CODE=? AND APPL_CODE=?";
	static final String QUERY_INSERT_UID_NO = "INSERT INTO ALMSGNO(INST_CODE, APPL_CODE, PROC_DATE, UID_NO, TX_UID_NO, RCV_TX_UID_NO) VALUES (?, ?, ?, ?, 0, 0)";
	static final String QUERY_UPDATE_UID_NO = "UPDATE ALMSGNO SET PROC_DATE=?, UID_NO=? WHERE INST_CODE=? AND APPL_CODE=?";
	/**
	 * Used when the day changes: restarts UID_NO at 1 and zeroes both transaction counters, as the
	 * cache path does to its MessageNumber.
	 */
	static final String QUERY_UPDATE_MSG_NO_INIT = "UPDATE ALMSGNO SET PROC_DATE=?, UID_NO=1, TX_UID_NO=0, RCV_TX_UID_NO=0 WHERE INST_CODE=? AND APPL_CODE=?";
	
	public UidGenerator(Transaction transaction) {
		this.transaction = transaction;
	}

	/**
	 * Returns the next number as a string. When uid_gen_flag is neither 1 nor 2, nothing is read
	 * or stored and the result is "0". Example: a stored 41 with today's date gives "42", while
	 * the same value under an earlier date gives "1".
	 */
	public String getUidNo() throws AnyLinkException {	
		int uidNo = 0;
		
		String inst_code = transaction.getAlHeader().getInst_code();		
		String appl_code = transaction.getAlHeader().getAppl_code();
		
		String current_date_str = calculateDate();
	
		// AL 서버 Cache 기반으로 uiNo 값을 생성하는 로직
		if(transaction.getGroup().getUid_gen_flag() == 1 ) {
			synchronized (sync) {
				
				String key = inst_code + ":" + appl_code;
				MessageNumber messageNumber = (MessageNumber) CommonCache.messageNumberHashtable.get(key);
				
				if (messageNumber != null) {
					
					uidNo = messageNumber.getUid_no();
					String before_date_str = messageNumber.getProc_date();
					
					// A null stored date counts as the same day and just increments; only a
					// different non-null date resets the counters.
					if (before_date_str!= null && !before_date_str.equals(current_date_str)) {
						messageNumber.setProc_date(current_date_str);
						uidNo = 1;
						
						messageNumber.setUid_no(1);
					    messageNumber.setTx_uid_no(0);
					    messageNumber.setRcv_tx_uid_no(0);
					} else {	
						uidNo = uidNo +1;
						messageNumber.setUid_no(uidNo);
					}
				} else {
					// First request for this colon-joined key: start at 1 with today's date and
					// zeroed transaction counters.
					uidNo = 1;
					messageNumber = new MessageNumber(inst_code,
							 									 appl_code,
							 									 current_date_str,
							 									 1,
							 									 0,
							 									 0);
					
					CommonCache.messageNumberHashtable.put(key, messageNumber);	
				}
			}
		} 
		// AL 서버 Rdbms 기반으로 uiNo 값을 생성하는 로직
		else if(transaction.getGroup().getUid_gen_flag() == 2 ) {				
			Connection conn = null;
			PreparedStatement pstmt = null;
			
			try {
				conn = DbUtil.getConnection();
				
				// The select and the update or insert that follows run under one lock, so two
				// threads in this JVM cannot read the same UID_NO and then write the same next
				// value.
				synchronized (sync) {		
					pstmt = conn.prepareStatement(QUERY_SELECT_UID_NO);
					pstmt.setString(1, inst_code);
					pstmt.setString(2, appl_code);
					
					ResultSet r = pstmt.executeQuery();
					
					if(r.next()) {
						uidNo = r.getInt("UID_NO");
						
						String before_date_str =  r.getString("PROC_DATE");
						// The result set and the select statement are closed before pstmt is
						// reassigned, because the finally block closes only the statement pstmt
						// holds last.
						r.close();
						pstmt.close();
						Logger.debug("uid = " + uidNo);
						
						if (before_date_str!= null && !before_date_str.equals(current_date_str)) {
							pstmt = conn.prepareStatement(QUERY_UPDATE_MSG_NO_INIT);
							pstmt.setString(1, current_date_str);
							uidNo = 1;
							pstmt.setString(2, inst_code);
							pstmt.setString(3, appl_code);
							
							pstmt.execute();
						} else {	
							pstmt = conn.prepareStatement(QUERY_UPDATE_UID_NO);
							pstmt.setString(1, current_date_str);
							uidNo = uidNo +1;
							pstmt.setInt(2, uidNo);
							pstmt.setString(3, inst_code);
							pstmt.setString(4, appl_code);
							
							pstmt.execute();
						}
					} else {
						r.close();
						pstmt.close();
						pstmt = conn.prepareStatement(QUERY_INSERT_UID_NO);
						pstmt.setString(1, inst_code);
						pstmt.setString(2, appl_code);
						pstmt.setString(3, current_date_str);
						
						uidNo = 1;
						pstmt.setInt(4, uidNo);
						
						pstmt.execute();
					}
				}
			} catch (Throwable t) {
				Logger.debug("there is a problem to load uid from ALMSGNO table", t);
				throw new AnyLinkException(410, t);
			} finally {
				try {
					if (pstmt != null) pstmt.close();
					if (conn != null) conn.close();
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
			}
		}
			
		Logger.debug("getting uid="+uidNo);
		
		return String.valueOf(uidNo); 
	}

	/**
	 * Unique Number를 서비스 request document 또는 VO의 해당 속성에 세팅한다.
	 *  XML 일경우는 트랜잭션의 uid_name 을 XPath 로 사용하고,
	 *  VO 일경우는 uid_name 을 '.' 으로 구분한 속성 경로로 사용하며,
	 *  고정길이 메시지일 경우는 트랜잭션의 uid offset / uid 길이를 사용한다.
	 * 
	 * @param uidNo
	 * @param requestDocument (XML / 고정길이 case : byte[])
	 * @param requestVo (VO case)
	 * @param isXml
	 * @return
	 * @throws Exception
	 */
	public byte[] setUidNo(String uidNo, byte[] requestDocument, Object requestVo, boolean isXml)
			throws Exception {		
		// Null or empty input is rejected with code 410 before any branch runs, so no target is
		// partly written.
		if (uidNo == null || uidNo.equals(""))
		{
			// uid 값이 없는 경우 에러처리를 한다
			throw new AnyLinkException(410, "can't set null uid_no!!");
		}
		
		Logger.info("setting uidNo=(" + uidNo + ")...");

		// The order of the branches matters. XML is used when isXml is true and a document is
		// given; otherwise a VO is used if one is present. A document with isXml false is treated
		// as a fixed-length message.
		if (requestDocument != null && isXml) { // for XML
			
			String uidName = transaction.getTx().getUid_name();
			
			if (uidName == null || uidName.equals("")) {
				throw new AnyLinkException(127, "there is a problem in setting name("
						+ uidName + ") of uid:" + uidNo);
			}
			
			if (requestDocument != null) {
				// The bytes are parsed, the XPath node is set, and the whole tree is serialized
				// again as UTF-8, so the caller must use the returned array.
				Document outputDocXml = XmlUtil.makeDocument(requestDocument);
				XmlInterpreter.setValueByXPath(outputDocXml, uidName, uidNo);
				return XmlUtil.elementToByteArray(outputDocXml.getDocumentElement(), true, true, "UTF-8");
			}
		} else if (requestVo != null) { // for VO
			String uidName = transaction.getTx().getUid_name();
			
			if (uidName == null || uidName.equals("")) {
				throw new AnyLinkException(127, "there is a problem in setting name("
						+ uidName + ") of uid:" + uidNo);
			}

			// uid_name is a dotted path: every token except the last names a getter, and the last
			// names a setter that takes exactly one String. Example: "Header.UidNo" calls
			// getHeader() on the VO, then setUidNo(String) on the result.
			StringTokenizer tokenizer = new StringTokenizer(uidName, ".");
			Object obj = requestVo;

			try {
				String token;

				while (tokenizer.hasMoreTokens()) {
					token = tokenizer.nextToken();
					
					if (tokenizer.hasMoreTokens()) {
				 		Method method = obj.getClass().getMethod("get" + token);
				 		obj = method.invoke(obj);	
					} else {
						Class[] argClasses = new Class[1];
						argClasses[0] = uidNo.getClass();

						Method method = obj.getClass().getMethod("set" + token, argClasses);
						Object[] args = new Object[1];
						args[0] = uidNo;
						
						method.invoke(obj, args);
					}
				}
								
				Logger.debug("set uid at vo[" + requestVo + "] to " + uidNo);
			} catch (Throwable t) {
				// A missing method, a null intermediate object or a throwing setter all end here
				// with code 122.
				throw new AnyLinkException(122, 
						"can't set uid_no (uid name=" + uidName + ") to vo!!", t);
			}	
		} else if (requestDocument != null) { // for Fixed String Message
			Logger.info("setting uid_no=(" + uidNo + ")...");
			
			int offset = transaction.getTx().getReq_uid_offset();
			int size = transaction.getTx().getUid_len();
			
			// 트랜잭션의 경우 Uid 길이가 설정되지 않았으면 그룹의 Uid 길이로 설정한다.
			if ( size <= 0 ) {
				size = transaction.getApplication().getUid_len();
			}
			
			if (offset < 0 || size <= 0) {
				throw new AnyLinkException(121, "there is a problem in setting offset("
						+ offset + ") or size(" + size + ") of uid_no:" + uidNo);
			}
	
			// byte그대로 세팅하기 위해서 byte 로 변환한다.
			byte[] uidNoBytes = Common.strToBytes(uidNo, size);		
					
			// Overwrites size bytes in place, starting at offset. For offset 10 and size 8,
			// positions 10 to 17 receive uidNoBytes[0] to [7]. If offset plus size runs past the
			// array end, ArrayIndexOutOfBoundsException is raised.
			for (int i = offset; i < offset + size; i++) {
				requestDocument[i] = uidNoBytes[i - offset];
				
				Logger.debug("set uid_no at stream[" + i + "] to " + uidNoBytes[i - offset]);
			}
			
			return requestDocument;
		} 
		
		// Reached in the VO case, where the object is changed in place, and when neither a
		// document nor a VO is given.
		return null;
	}

	/**
	 * 오늘일자를 yyyyMMdd로 리턴한다.
	 * 
	 * @return
	 */
	private static String calculateDate() {
		long date = System.currentTimeMillis();
		Logger.debug("current date = " + new Date(date));

		// A new formatter is built on each call so that no SimpleDateFormat, which is not
		// thread-safe, is shared. The date follows the JVM default time zone.
		SimpleDateFormat fmt_yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
		String date_str = fmt_yyyyMMdd.format(new Date(date));
		Logger.debug("date_str = " + date_str);

		return date_str;
	}

}
