/*
 * Copies the cached MessageNumber entries into ALMSGNO on a fixed period. start schedules a
 * SyncTask on a daemon Timer. The task fires at once and then every period. Each run walks
 * CommonCache.messageNumberHashtable and, for each entry, checks whether a row exists for its
 * inst/appl pair, then updates or inserts all six columns. The bStarted flag turns repeated start
 * calls into no-ops until stop cancels the timer.
 */
package anylink.engine.numbering;

import anylink.common.base.Logger;
import anylink.common.object.CommonCache;
import anylink.common.util.DbUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * MsgNoSynchronizer는 ALMSGNO테이블을 업데이트하는 데몬의 역할을 한다.<p>
 * <br>
 * 사용법 :
 * <ul>
 * <li>서버의 초기화 과정에서 간단히 MsgNoSynchronizer.getInstance().start(1000L) 호출만 하면 된다.
 * </ul>
 *  
 * @see anylink.common.object.CommonCache#messageNumberHashtable
 */
public class MsgNoSynchronizer
{
	/**
	 * Created lazily by getInstance under the class lock, so concurrent first calls share one
	 * instance.
	 */
	static MsgNoSynchronizer singleton = null;
	
	/**
	 * Reset to zero under the class lock after each row write that succeeds.
	 */
	public static int intModifiedRocordsCount = 0;
	
	long longChkPeriod;
	Timer timer;
	boolean bStarted = false;

	private MsgNoSynchronizer () {}

   public static synchronized MsgNoSynchronizer getInstance() {
		if (singleton == null)
			singleton = new MsgNoSynchronizer();
		return singleton;
	}

	/**
	 * Periods below one second are raised to it, so 200 becomes 1000 ms. The true argument makes
	 * the Timer thread a daemon, so it does not keep the JVM running.
	 */
	public void start(long CheckPeriod) {
		if (!bStarted) {
			if (CheckPeriod < 1000L) longChkPeriod = 1000L;
			else longChkPeriod = CheckPeriod;
			
			timer = new Timer (true);
			timer.schedule(new SyncTask(), 0L, longChkPeriod);
			bStarted = true;
		}
	}

	/**
	 * A cancelled Timer cannot schedule again, so a later start builds a fresh Timer.
	 */
	public void stop() {
		timer.cancel();
		bStarted = false;
	}

	/**
	 * The fields are reused across loop iterations. htMsgNums refers to the same Hashtable that
	 * TxUidGenerator fills, so entries added between runs are picked up on the next run.
	 */
	class SyncTask extends TimerTask {
		Hashtable htMsgNums;
		MessageNumber msgNum;
		Connection conn;
		PreparedStatement pstmt = null;
		PreparedStatement pstmt2 = null;
		ResultSet resultSet = null;
	 	private static final String QUERY_SELECT_ALMSGNO =
	 		"SELECT 1 FROM ALMSGNO " +
			"WHERE INST_CODE=? AND APPL_CODE=?";	
		
		private static final String QUERY_UPDATE_ALMSGNO =
			"UPDATE ALMSGNO " +
			"SET RCV_TX_UID_NO = ?, PROC_DATE = ?, UID_NO = ?, " + 
			"TX_UID_NO = ? " +
			"WHERE INST_CODE=? AND APPL_CODE=?";			
 
	 	private static final String QUERY_INSERT_ALMSGNO =
	 		"INSERT INTO ALMSGNO(INST_CODE, APPL_CODE, RCV_TX_UID_NO, PROC_DATE, " + 
			"UID_NO, TX_UID_NO) "	+
			"VALUES (?, ?, ?, ?, ?, ?)";
		
		/**
		 * Opens a connection only to log whether the database is reachable. The finally block
		 * closes it right away, so run reconnects when it processes its first entry.
		 */
		public SyncTask () {
			htMsgNums = CommonCache.messageNumberHashtable;
			
			try {
				conn = DbUtil.getConnection();
				Logger.debug("DB connection success in SyncTask");
			} catch (Throwable t) {
				Logger.debug("DB connection failed in SyncTask", t);
			} finally {
				try {
					if (pstmt != null) pstmt.close();
					if (conn != null) conn.close();
				} catch (SQLException ex) {
					ex.printStackTrace();
				}	
			}
		}
			
		/**
		 * Each entry gets its own select followed by an update or insert. A failure is logged and
		 * the loop goes on to the next entry. Because the finally block closes the connection
		 * after every entry, the reconnect check opens a new connection each time.
		 */
		public synchronized void run() {
			Logger.info("MsgNoSynchronizer#SyncTask run size - " + htMsgNums.size());

			for (Enumeration e = htMsgNums.elements() ; e.hasMoreElements() ;) {
				try {
					// DB가 끊어진 경우에는 다시 DB에 연결한다.
					if(conn == null || conn.isClosed()) {
						conn = DbUtil.getConnection();
					}
					msgNum = (MessageNumber)e.nextElement();
					Logger.debug("MsgNoSynchronizer#SyncTask msgNum (" + "instCode - " + msgNum.getInst_code() + ", applCode - " + msgNum.getAppl_code() + ")");
					pstmt2 = conn.prepareStatement(QUERY_SELECT_ALMSGNO);
					pstmt2.setString(1,	msgNum.getInst_code());
					pstmt2.setString(2,	msgNum.getAppl_code());
					resultSet = pstmt2.executeQuery();
					// A row exists, so it is overwritten by key. Otherwise the same values are
					// inserted as a new row.
					if(resultSet.next()) {
						pstmt = conn.prepareStatement(QUERY_UPDATE_ALMSGNO);
						pstmt.setInt(1,	msgNum.getRcv_tx_uid_no());
						pstmt.setString(2, msgNum.getProc_date());
						pstmt.setInt(3, msgNum.getUid_no());
						pstmt.setInt(4, msgNum.getTx_uid_no());
						pstmt.setString(5, msgNum.getInst_code());
						pstmt.setString(6, msgNum.getAppl_code());
						pstmt.executeUpdate();
					} else {
						pstmt = conn.prepareStatement(QUERY_INSERT_ALMSGNO);
						pstmt.setString(1, msgNum.getInst_code());
						pstmt.setString(2,	msgNum.getAppl_code());
						pstmt.setInt(3, msgNum.getRcv_tx_uid_no());
						pstmt.setString(4, msgNum.getProc_date());
						pstmt.setInt(5, msgNum.getUid_no());
						pstmt.setInt(6, msgNum.getTx_uid_no());
						pstmt.executeUpdate();
					}	
					// Reached only after the update or insert succeeds.
					synchronized (MsgNoSynchronizer.class) { MsgNoSynchronizer.intModifiedRocordsCount = 0; } // 갱신된 레코드 수를 초기화한다.
				} catch (Throwable t) {
				 	Logger.debug("Query failed in SyncTask", t);
				} finally {
					try {
						if (pstmt != null) pstmt.close();
						if (pstmt2 != null) pstmt2.close();
						if (conn != null) conn.close();
					} catch (SQLException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}
}
