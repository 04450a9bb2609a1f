package anylink.engine.numbering;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.CommonCache;
import anylink.common.util.DbUtil;
import anylink.engine.AnyLink;
import anylink.engine.Transaction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 전문일련번호 순서검사 (group seq_chk_flag).
 * The received tx_uid is the serial number of the request for its inst_code/appl_code pair on the
 * day. The last number received is kept as rcv_tx_uid_no of the pair's MessageNumber in
 * CommonCache.messageNumberHashtable; MsgNoSynchronizer writes it to ALMSGNO, and the first check
 * of a pair reads it back from there. A number above the next expected one leaves the numbers
 * between as skipped: each is written to ALSKIPNO, the table the server lists for an inquiry of
 * skipped numbers (SkipNo). A skipped number that arrives later is deleted from ALSKIPNO.
 */
public class SkippedTxControl {

	static final String QUERY_INSERT_SKIPNO =
		"INSERT INTO ALSKIPNO(PROC_DATE, INST_CODE, APPL_CODE, SKIP_NO, PROC_TIME) VALUES (?, ?, ?, ?, ?)";
	static final String QUERY_SELECT_MSGNO =
		"SELECT PROC_DATE, UID_NO, TX_UID_NO, RCV_TX_UID_NO FROM ALMSGNO WHERE INST_CODE=? AND APPL_CODE=?";
	static final String QUERY_DELETE_SKIPNO =
		"DELETE FROM ALSKIPNO WHERE PROC_DATE=? AND INST_CODE=? AND APPL_CODE=? AND SKIP_NO=?";

	static Object sync = new Object();

	Transaction transaction = null;

	public SkippedTxControl(Transaction transaction) {
		this.transaction = transaction;
	}

	/**
	 * A blank tx_uid skips the check; one that is not a number is error 125.
	 */
	public void Process() throws AnyLinkException {
		String tx_uid = transaction.getTx_uid();
		if (tx_uid == null) {
			tx_uid = AnyLink.getTx_uid(transaction, transaction.getOriginalStream(), null, false);
		}
		if (tx_uid == null || tx_uid.trim().length() == 0) {
			Logger.info("there is no tx_uid for the sequence check");
			return;
		}

		int received;
		try {
			received = Integer.parseInt(tx_uid.trim());
		} catch (NumberFormatException e) {
			throw new AnyLinkException(125, "tx_uid(" + tx_uid + ") is not a sequence number", e);
		}

		String inst_code = transaction.getAlHeader().getInst_code();
		String appl_code = transaction.getAlHeader().getAppl_code();
		Date now = new Date();
		String proc_date = new SimpleDateFormat("yyyyMMdd").format(now);
		String proc_time = new SimpleDateFormat("HHmmss").format(now);

		int last;
		synchronized (sync) {
			String key = inst_code + ":" + appl_code;
			MessageNumber messageNumber = (MessageNumber) CommonCache.messageNumberHashtable.get(key);
			if (messageNumber == null) {
				messageNumber = loadMessageNumber(inst_code, appl_code, proc_date);
				CommonCache.messageNumberHashtable.put(key, messageNumber);
			} else if (messageNumber.getProc_date() != null && !messageNumber.getProc_date().equals(proc_date)) {
				messageNumber.setProc_date(proc_date);
				messageNumber.setUid_no(0);
				messageNumber.setTx_uid_no(0);
				messageNumber.setRcv_tx_uid_no(0);
			}
			last = messageNumber.getRcv_tx_uid_no();
			if (received > last) {
				messageNumber.setRcv_tx_uid_no(received);
			}
			Logger.debug("sequence check (" + inst_code + ":" + appl_code + ") last=" + last + ", received=" + received);

			if (received == last + 1) {
				return;
			}

			// The skipped numbers are written under the same lock, so a number received meanwhile is
			// deleted only after the insert that records it as skipped.
			Connection conn = null;
			PreparedStatement pstmt = null;
			try {
				conn = DbUtil.getConnection();
				if (received > last) {
					pstmt = conn.prepareStatement(QUERY_INSERT_SKIPNO);
					for (int no = last + 1; no < received; no++) {
						pstmt.setString(1, proc_date);
						pstmt.setString(2, inst_code);
						pstmt.setString(3, appl_code);
						pstmt.setInt(4, no);
						pstmt.setString(5, proc_time);
						pstmt.executeUpdate();
					}
					Logger.info("skipped numbers " + (last + 1) + "-" + (received - 1) + " of " + inst_code + ":" + appl_code);
				} else {
					pstmt = conn.prepareStatement(QUERY_DELETE_SKIPNO);
					pstmt.setString(1, proc_date);
					pstmt.setString(2, inst_code);
					pstmt.setString(3, appl_code);
					pstmt.setInt(4, received);
					if (pstmt.executeUpdate() > 0) {
						Logger.info("skipped number " + received + " of " + inst_code + ":" + appl_code + " received");
					} else {
						Logger.warn("number " + received + " of " + inst_code + ":" + appl_code + " is out of sequence (last " + last + ")");
					}
				}
				if (!conn.getAutoCommit()) conn.commit();
			} catch (Throwable t) {
				// Failures are only logged; the request goes on.
				Logger.debug("Connecting DB failed in SkippedTxControl", t);
			} finally {
				try {
					if (pstmt != null) pstmt.close();
					if (conn != null) conn.close();
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * The numbers of the day stored in ALMSGNO, or zeros when the pair has no row of today (or the
	 * table can't be read).
	 */
	private static MessageNumber loadMessageNumber(String inst_code, String appl_code, String proc_date) {
		MessageNumber messageNumber = new MessageNumber(inst_code, appl_code, proc_date, 0, 0, 0);
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = DbUtil.getConnection();
			pstmt = conn.prepareStatement(QUERY_SELECT_MSGNO);
			pstmt.setString(1, inst_code);
			pstmt.setString(2, appl_code);
			ResultSet rs = pstmt.executeQuery();
			if (rs.next() && proc_date.equals(rs.getString("PROC_DATE"))) {
				messageNumber.setUid_no(rs.getInt("UID_NO"));
				messageNumber.setTx_uid_no(rs.getInt("TX_UID_NO"));
				messageNumber.setRcv_tx_uid_no(rs.getInt("RCV_TX_UID_NO"));
			}
		} catch (Throwable t) {
			Logger.debug("there is a problem to load message numbers from ALMSGNO table", t);
		} finally {
			try {
				if (pstmt != null) pstmt.close();
				if (conn != null) conn.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
		return messageNumber;
	}
}
