/*
 * Enforces the allowed order of transactions for an institution and application pair by keeping a
 * current and previous state record and checking each incoming kind/code against it. When the
 * cached version passes checkErd("4.0.1"), the whole check is done by a remote flow check service.
 * Otherwise checkFlow reads the record from the database or a remote service depending on db_type,
 * asks FlowControl whether the step is allowed, and writes the new state back through the same
 * store. The constructor loads the init, repair and pass key strings once, and checkFlow leaves
 * currentFlow and currentKey set for a later writeError.
 */
package anylink.engine.flow;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.AnyLinkServerConfig;
import anylink.common.object.Common;
import anylink.common.object.CommonCache;
import anylink.common.object.TxFlow;
import anylink.common.object.TxParameter;
import anylink.common.tmax.TmaxService;
import anylink.common.util.DbUtil;
import anylink.engine.Transaction;
import anylink.engine.service.CallTmaxService;
import anylink.engine.util.MapperThread;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * 처리순서 체크를 위한 클래스
 */
public class FlowHandler {

	/**
	 * Newest row first; getTxFlowFromDB reads only the first row, so the latest insert is the
	 * current state.
	 */
	private final static String selectQuery =
		"SELECT PROC_DATE, PROC_MTIME, CUR_STATE, PREV_STATE FROM ALTXFLOW " +
		"WHERE INST_CODE=? AND APPL_CODE=? ORDER BY PROC_DATE DESC, PROC_MTIME DESC";

	/**
	 * Used both for the first empty row and for every state change, so the table keeps one row per
	 * change rather than a single updated row.
	 */
	private final static String insertQuery =
		"INSERT INTO ALTXFLOW(INST_CODE, APPL_CODE, PROC_DATE, PROC_MTIME, CUR_STATE, PREV_STATE) " + 
		"VALUES (?, ?, ?, ?, ?, ?)";
		
	private final static String updateQuery =
		"UPDATE ALTXFLOW SET CUR_STATE=? , PREV_STATE=? " +
		" WHERE INST_CODE=? AND APPL_CODE=? AND PROC_DATE=? AND PROC_MTIME=?";
		
	/**
	 * Check values passed to the remote flow check; in this code only MAPPING_ERROR is sent, from
	 * writeError.
	 */
	public final static int MAPPER_INIT     = 101; // 매퍼쓰레드 초기화시
	public final static int REQ_START       = 102; // 요청시작
	public final static int MAPPING_ERROR   = 103; // 매핑에러
	public final static int RES_SUCCESS     = 104; // 응답성공
		
	private AnyLinkServerConfig serverConfig = null;
	private Transaction transaction = null;
	private FlowControl control = null;
	private String repairKey = null;
	private String initKey = null;
	private String passKey = null;

	/**
	 * Set by the non-4.0.1 path of checkFlow and read by writeError; currentKey holds the state
	 * after the step. The init branch does not set currentKey.
	 */
	TxFlow currentFlow;
	FlowKey currentKey;

	/**
	 * Fixed-width, zero-padded patterns, so the PROC_DATE and PROC_MTIME strings sort in time
	 * order under the select's ORDER BY.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	public static SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmssSSS");

	/**
	 * SimpleDateFormat keeps mutable state and is not thread-safe, so each call locks the shared
	 * formatter it uses.
	 */
	private static String formatDate(SimpleDateFormat formatter, Date date) {
		synchronized (formatter) {
			return formatter.format(date);
		}
	}

	/**
	 * Each lookup may trigger FlowControl's rule loading. A null key string means that rule type
	 * is not defined for the application.
	 */
	public FlowHandler(AnyLinkServerConfig serverConfig, Transaction trx) throws AnyLinkException {
		this.serverConfig = serverConfig;
		transaction = trx;
		control = new FlowControl(trx);
		repairKey = control.getRepairFlowKey();
		initKey = control.getInitFlowKey();
		passKey = control.getPassFlowKey();
	}

	/**
	 * 처리순서를 검증한다.
	 * @throws AnyLinkException
	 */
	public void checkFlow(int check_val) throws AnyLinkException
	{
		// This path does no local state work: the remote service decides and returns a code. A
		// value of 0 or below means the step is rejected, 1 means the state moved to the new key,
		// and other positive values mean the step is allowed without a state change.
		if (CommonCache.getVersion().checkErd("4.0.1")) {
			AnyLinkHeader alh = transaction.getAlHeader();
			FlowKey newKey = new FlowKey(alh.getKind_code(), alh.getTx_code());
			
			int ret;
		    
		    try {
		    	ret = TmaxService.callFlowCheck(
					alh.getInst_code(),				//Institution Code
					alh.getAppl_code(),				//Application Code
					alh.getKind_code(),				//Trx Kind Code
					alh.getTx_code(),    			//Trx Code
					alh.getLog_id(),	  			//Log Id
					check_val,						//Check Value
					MapperThread.getContainerName()		//Container Name
		        );
		    } catch (AnyLinkException e) {
		       	Logger.debug("Flow check Service Call Fail... " + MapperThread.getContainerName());
		        // A failed service call becomes error 300, which is kept apart from the 132 flow
		        // rejection.
		        throw new AnyLinkException(300, e);
		    }
		       
		    if (ret <=0 ) {
	        	Logger.info("Flow Check : -------------Not Pass ------------------ ret :" + ret);
	        	Logger.info("Flow Check : New = [" + newKey + "]");
	            throw new AnyLinkException(132, ", new:" + newKey);
	        } else if (ret == 1) {
	        	Logger.info("Flow Check :  New Key = [" + newKey + "]");
	        } else {
	        	Logger.info("AnyLink call :  not change key");
	        }
		} else {
			// A db_type of 1 reads the record from the database; any other value reads it from the
			// remote flow service.
			if (serverConfig.getDb_type() == 1) {
				currentFlow = getTxFlowFromDB();
			} else {
				currentFlow = getTxFlowFromTmax();
			}

			FlowKey tmpKey = new FlowKey(transaction.getAlHeader().getKind_code(), 
					transaction.getAlHeader().getTx_code());
	
			Logger.debug("checkFlow (initKey - " + this.initKey + ", tmpKey - " + tmpKey.getString() + ")");
			
			// Initialization needs a record with no current state and an incoming key whose text
			// occurs in the init string. indexOf is a substring test, not an exact match. The
			// whole init string is then stored as the current state, with no previous state.
			if (this.initKey != null && currentFlow.getCur_state() == null && initKey.indexOf(tmpKey.getString()) > -1) {
				Logger.info("Process Initialized");			
				
				if (serverConfig.getDb_type() == 1) {
					this.setTxFlowToDB(this.initKey, null);
				} else {
					this.setTxFlowToTmax(this.initKey, null);
				}
				return;
				
			} else {
				Logger.debug("flowKey const (curState - " + currentFlow.getCur_state() + ", prevState - " + currentFlow.getPrev_state() + ")");
				
			    currentKey = new FlowKey(currentFlow.getCur_state());
				FlowKey prevKey = null;
				if (currentFlow.getPrev_state() != null) {
					prevKey = new FlowKey(currentFlow.getPrev_state());
				}
				

				Logger.debug("checkFlow (passKey - " + passKey + ", tmpKey - " + tmpKey + ", repairKey - " + repairKey + ")");
				// Pass keys are accepted in any state and leave the stored record untouched.
				if (passKey != null && passKey.indexOf(tmpKey.getString()) > -1 ) {
					Logger.info("PASS FLOW (current state = " + currentKey + ")");
				} else {
					// A null answer means the step is not allowed, and the check ends in error
					// 132.
					FlowKey nextKey = control.isEnable(currentKey, tmpKey);			
					
					if (nextKey != null) {
						Logger.info("AnyLink call : ------------- Pass ------------------");
						Logger.info("AnyLink call :  Tmp = [" + tmpKey + "], Prev = [" +  prevKey + "], Current = [" + currentKey + "], Next = [" + nextKey + "]");
						
						FlowKey tmpBeforeCurrent = currentKey;
						// Repair steps roll back: current becomes the stored previous state, and
						// previous is left as is. For example, prev A/1, current B/2 and a repair
						// key give current A/1 and prev A/1. With no previous state, current stays
						// and nothing is written.
						if (repairKey != null && repairKey.indexOf(tmpKey.getString()) > -1) {
							if (prevKey != null) {
								currentKey = prevKey;
							}
						} else {
							// Normal steps shift the old current into previous. When isEnable
							// returned before itself (a step to a non-keyword key), currentKey is
							// unchanged and the write below is skipped.
							prevKey = currentKey;
							currentKey = nextKey;
						}
						
						Logger.info("AnyLink call :  New Current = [" + currentKey + "], " + tmpBeforeCurrent.equals(currentKey));
						
						// Only a real change is stored. prevKey is non-null here because the
						// repair branch changes currentKey only when prevKey exists, and the
						// normal branch always sets prevKey.
						if (!tmpBeforeCurrent.equals(currentKey)) {
							if (serverConfig.getDb_type() == 1) {
					    		this.setTxFlowToDB(currentKey.getString(), prevKey.getString());
					    	} else {
					    		this.setTxFlowToTmax(currentKey.getString(), prevKey.getString());
					    	}
						}
					} else {	// Exception 발생
						Logger.info("AnyLink call : -------------Not Pass ------------------");
						Logger.info("AnyLink call :  Current = [" + currentKey + "], New = [" + tmpKey + "]");
					    throw new AnyLinkException(132, "current:" + currentKey + ", new:" + tmpKey);     
					}		
				}
		    }
		}
	}

	// DB에서 상태정보를 읽어온다.
	public TxFlow getTxFlowFromDB() throws AnyLinkException {
	  	TxFlow txFlow = null;
	  	   	
	  	Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			conn = DbUtil.getConnection();
			pstmt = conn.prepareStatement(selectQuery);
			pstmt.setString(1, transaction.getAlHeader().getInst_code());
			pstmt.setString(2, transaction.getAlHeader().getAppl_code());
		    
			Logger.debug("selectQuery (instCode - " + transaction.getAlHeader().getInst_code() + ", applCode - " + transaction.getAlHeader().getAppl_code() + ")");
				
			rs = pstmt.executeQuery(); 
			// Only the first row is read, which is the newest because of the ORDER BY.
			boolean found = rs.next();
			
			Logger.debug("selectQuery result - " + found);
			
			if (found) {
				txFlow = new TxFlow();
				txFlow.setInst_code(transaction.getAlHeader().getInst_code()); 
				txFlow.setAppl_code(transaction.getAlHeader().getAppl_code());
				txFlow.setProc_date(rs.getString("PROC_DATE"));
				txFlow.setProc_mtime(rs.getString("PROC_MTIME"));
				txFlow.setCur_state(rs.getString("CUR_STATE"));
				txFlow.setPrev_state(rs.getString("PREV_STATE"));
				
				Logger.debug("selectQuery CUR_STATE/PREV_STATE - " + txFlow.getCur_state() + "/" + txFlow.getPrev_state());
	
			} else {		
				// No row exists yet, so an initial row with both states null is inserted and
				// committed. The same empty state is returned, letting checkFlow take its init
				// branch.
				rs.close();
				rs = null;
				
				// 해당 INSTITUTE CODE, APPL CODE 에 해당하는 데이터가 없는 경우 최초 데이터 로우를 생성한다.
				pstmt.close();
				pstmt = null;
				
				pstmt = conn.prepareStatement(insertQuery);
				
				Date date = new Date();
				pstmt.setString(1, transaction.getAlHeader().getInst_code());
				pstmt.setString(2, transaction.getAlHeader().getAppl_code());
				pstmt.setString(3, formatDate(dateFormat, date));
				pstmt.setString(4, formatDate(timeFormat, date));
				pstmt.setString(5, null);	// 현재 상태값이 없는 초기상태
				pstmt.setString(6, null);	// 이전 상태값이 없는 초기상태
				int updated = pstmt.executeUpdate();
				if (updated == 0) {
					Logger.info(">>>>>>>>>>>>>>>>>> WARNNING : Fail to insert DB <<<<<<<<<<<<<<<<<");
				}
				conn.commit();
				
				txFlow = new TxFlow();
				txFlow.setInst_code(transaction.getAlHeader().getInst_code());
				txFlow.setAppl_code(transaction.getAlHeader().getAppl_code());
				txFlow.setProc_date(formatDate(dateFormat, date));
				txFlow.setProc_mtime(formatDate(timeFormat, date));
				txFlow.setCur_state(null);	// 현재 상태값이 없는 초기상태
				txFlow.setPrev_state(null);   // 이전 상태값이 없는 초기상태
			}
			if (rs != null) {
				rs.close();
			}
			// Each resource is set to null after closing so the finally block does not close it a
			// second time; finally still closes whatever an exception left open.
			rs = null;
			
			if (pstmt != null) {
				pstmt.close();
			}
			pstmt = null;
			
			if (conn != null) {
				conn.close();
			}
			conn = null;
			
		} catch (SQLException se) {
			se.printStackTrace();
			// SQL errors are rethrown as 409 after the stack trace is printed.
			throw new AnyLinkException(409, se);
		} finally {
			try {
				if (rs != null) rs.close();
				if (pstmt != null) pstmt.close();
				if (conn != null) conn.close();
			} catch (Exception ce) {
				ce.printStackTrace();
			}
		}
		
		if (txFlow == null) {
			Logger.debug("getTxFlowFromDB get : null");
		} else {
			Logger.debug("getTxFlowFromDB get : cur(" + txFlow.getCur_state() + "), prev(" + txFlow.getPrev_state() + ")");
		}

		return txFlow;
	}
	
	// TMAX에서 상태정보를 읽어온다.
	public TxFlow getTxFlowFromTmax() throws AnyLinkException {
		TxFlow txFlow = null;
		
		String inst = transaction.getAlHeader().getInst_code();
		String appl = transaction.getAlHeader().getAppl_code();
		
		// Only the first value the Hashtable enumerates is used; Hashtable order is not defined,
		// so with several values any one of them may be picked.
		Hashtable flowHash = TmaxService.callTxFlow(inst, appl);
		
		Collection collection = flowHash.values();
		Iterator iter = collection.iterator();
		if (iter.hasNext()) {
			txFlow = (TxFlow)iter.next();
		}
	
		// With no remote record, the empty state is built only in memory. Unlike the database
		// path, nothing is written until a state change is stored.
		if (txFlow == null) {
			Logger.debug("getTxFlowFromTmax get : null");
			
			Date date = new Date();
			
			txFlow = new TxFlow();
			txFlow.setInst_code(transaction.getAlHeader().getInst_code());
			txFlow.setAppl_code(transaction.getAlHeader().getAppl_code());
			txFlow.setProc_date(formatDate(dateFormat, date));
			txFlow.setProc_mtime(formatDate(timeFormat, date));
			txFlow.setCur_state(null);	// 현재 상태값이 없는 초기상태
			txFlow.setPrev_state(null);   // 이전 상태값이 없는 초기상태
			
			Logger.debug("getTxFlowFromTmax get : setted init flow");
		} else {
			Logger.debug("getTxFlowFromTmax get : cur(" + txFlow.getCur_state() + "), prev(" + txFlow.getPrev_state() + ")");
		}
		
		return txFlow;
	}


	/**
	 * 처리시 에러상태를 기록
	 * @throws AnyLinkException
	 */
	public void writeError() throws AnyLinkException
	{
		// When the version passes checkErd("4.0.1"), the error is reported through checkFlow with
		// MAPPING_ERROR. Otherwise this needs currentFlow and currentKey from an earlier checkFlow
		// that did not take the init branch. It writes a new record whose current state is the one
		// read before the step and whose previous state is the key the step moved to.
		if (CommonCache.getVersion().checkErd("4.0.1")) {
			checkFlow(MAPPING_ERROR);
		} else {			
			if (Logger.isDebugEnabled()) {
				Logger.debug("writeError (currentFlow - " + currentFlow + ", currentKey - " + currentKey + ")");
			}
			
			String curState = currentFlow.getCur_state();
			currentFlow.getPrev_state();
			
			if (serverConfig.getDb_type() == 1) {
				this.setTxFlowToDB(curState, currentKey.toString());
			} else {
				this.setTxFlowToTmax(curState, currentKey.toString());
			}
		}
	}
	
	/**
	 * Always inserts a new row stamped with the current date and millisecond time instead of
	 * updating, so the newest row becomes the state read next. synchronized locks only this
	 * handler instance.
	 */
	private synchronized void setTxFlowToDB(String currentKey, String prevKey) throws AnyLinkException {
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			conn = DbUtil.getConnection();
		
			pstmt = conn.prepareStatement(insertQuery);
			if (Logger.isDebugEnabled()) {
				Logger.debug("setTxFlowToDB#insert (currentKey - " + currentKey + ", prevKey - " + prevKey + ")");
			}
			Date date = new Date();
			pstmt.setString(1, transaction.getAlHeader().getInst_code());
			pstmt.setString(2, transaction.getAlHeader().getAppl_code());
			pstmt.setString(3, formatDate(dateFormat, date));
			pstmt.setString(4, formatDate(timeFormat, date));
			
			pstmt.setString(5, currentKey);
			if (prevKey != null) {
				pstmt.setString(6, prevKey);
			} else {
				pstmt.setString(6, null);
			}
			int updated = pstmt.executeUpdate();
			if (updated == 0) {
				Logger.info(">>>>>>>>>>>>>>>>>> WARNNING : Fail to update DB <<<<<<<<<<<<<<<<<");
			}
			// The row is committed explicitly before the connection is closed.
			conn.commit();
			
			pstmt.close();
			pstmt = null;
			conn.close();
			conn = null;
		} catch (SQLException se) {
			se.printStackTrace();
			throw new AnyLinkException(409, se);
		} finally {
			try {
				if (rs != null) rs.close();
				if (pstmt != null) pstmt.close();
				if (conn != null) conn.close();
			} catch (Exception ce) {
				ce.printStackTrace();
			}
		}
   }

		
	/**
	 * Sends the state to the service named by the part of flow_svc before its first comma.
	 * flow_svc must contain a comma, or substring throws StringIndexOutOfBoundsException.
	 */
	public void setTxFlowToTmax(String currentKey, String prevKey) throws AnyLinkException {
		String serviceName = serverConfig.getFlow_svc();
			
		Logger.debug("setTxFlowToTmax : serverConfig.getFlow_svc(); = [" + serviceName + "]");
		serviceName = serviceName.substring(0, serviceName.indexOf(","));
		Logger.debug("setTxFlowToTmax : servicename = [" + serviceName + "]");
			
		CallTmaxService service = CallTmaxService.getInstance();
			
		TxParameter txParameter = new TxParameter();
		txParameter.setSvcname(serviceName);

		byte sendData[] = null;
		
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			Date date = new Date();
				
			// Field order is institution (4), application (4), date (8), time (6), current state
			// (32) and previous state (32), using the widths passed to strToBytes, and each field
			// is followed by a zero byte.
			bout.write(Common.strToBytes(transaction.getAlHeader().getInst_code(), 4));
			bout.write(0);
			bout.write(Common.strToBytes(transaction.getAlHeader().getAppl_code(), 4));
			bout.write(0);
			bout.write(Common.strToBytes(formatDate(dateFormat, date), 8));
			bout.write(0);
			bout.write(Common.strToBytes(formatDate(timeFormat, date), 6));
			bout.write(0);
			bout.write(Common.strToBytes(currentKey, 32));
			bout.write(0);
			
			if (prevKey != null) {
				bout.write(Common.strToBytes(prevKey, 32));
			} else {
				bout.write(Common.strToBytes(null, 32));
			}
			bout.write(0);
				
			sendData = bout.toByteArray();
			bout.close();
			Logger.debug("sendData = [" + new String(sendData) + "]");
		} catch (Exception e) {
			e.printStackTrace();
		}		
			

		service.service(transaction.getAlHeader(), txParameter, sendData, false, 0);
   }
}
