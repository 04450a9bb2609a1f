package anylink.engine.duplication;

import anylink.common.base.Logger;
import anylink.common.object.DupChk;
import anylink.common.util.DbUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Keeps the duplicate-check keys in table ALDUPCHK. MessageLogger adds one row per answered
 * request (log point 7) and DuplicateControl looks a tx_uid up before a request is processed.
 * MSTLOG_KEY is the fixed-width master log key that MessageLogger builds: date 8, mtime 9, inst 4,
 * appl 4, kind 8, tx 32, log point 1, log id.
 */
public class DupChkManager {

	public static final String QUERY_INSERT_DUPCHK
		= "INSERT INTO ALDUPCHK(MSTLOG_KEY, PROC_DATE, INST_CODE, APPL_CODE, TX_UID) VALUES (?, ?, ?, ?, ?)";

	/**
	 * Returns the entry of the day for this tx_uid whose key carries the same kind and tx code, or
	 * null when there is none. A database failure is logged and also gives null, so the request is
	 * processed as a new one.
	 */
	public static DupChk getDupChk(String date, String tx_uid, String inst_code, String appl_code, String kind_code, String tx_code) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = DbUtil.getConnection();
			pstmt = conn.prepareStatement(DuplicateControl.QUERY_SELECT_DUPCHK);
			pstmt.setString(1, date);
			pstmt.setString(2, inst_code);
			pstmt.setString(3, appl_code);
			pstmt.setString(4, tx_uid);
			rs = pstmt.executeQuery();

			while (rs.next()) {
				String mstlog_key = rs.getString(1);
				// kind code at 25-32 and tx code at 33-64 of the key
				if (mstlog_key == null || mstlog_key.length() < 65
						|| !mstlog_key.substring(25, 33).trim().equals(kind_code.trim())
						|| !mstlog_key.substring(33, 65).trim().equals(tx_code.trim())) {
					continue;
				}
				DupChk dupChk = new DupChk();
				dupChk.setMstlog_key(mstlog_key);
				Logger.debug("duplicate check key found: " + mstlog_key);
				return dupChk;
			}
		} catch (Throwable t) {
			Logger.error("there is a problem to get tx_uid(" + tx_uid + ":" + inst_code + ":" + appl_code + ") from ALDUPCHK table", t);
		} finally {
			try {
				if (rs != null) rs.close();
				if (pstmt != null) pstmt.close();
				if (conn != null) conn.close();
			} catch (Exception ce) {
				ce.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Stores the master log key of an answered request under its tx_uid. A failure is only
	 * logged; the answered request is not affected.
	 */
	public static void addDupChk(String date, String inst_code, String appl_code, String kind_code, String tx_code, String tx_uid, String mstlog_key) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = DbUtil.getConnection();
			pstmt = conn.prepareStatement(QUERY_INSERT_DUPCHK);
			pstmt.setString(1, mstlog_key);
			pstmt.setString(2, date);
			pstmt.setString(3, inst_code);
			pstmt.setString(4, appl_code);
			pstmt.setString(5, tx_uid);
			pstmt.executeUpdate();
			if (!conn.getAutoCommit()) conn.commit();
			Logger.debug("duplicate check key added: " + kind_code + ":" + tx_code + ":" + tx_uid + " -> " + mstlog_key);
		} catch (Throwable t) {
			Logger.error("there is a problem to add tx_uid(" + tx_uid + ":" + inst_code + ":" + appl_code + ") to ALDUPCHK table", t);
		} finally {
			try {
				if (pstmt != null) pstmt.close();
				if (conn != null) conn.close();
			} catch (Exception ce) {
				ce.printStackTrace();
			}
		}
	}
}
