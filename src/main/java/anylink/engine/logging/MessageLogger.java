/*
 * Records a processed message at one log point of a transaction to a master log table, an image
 * log file and, optionally, a per-application custom table. The static log method chooses DB and
 * file logging from the transaction's flags, or the group's when the transaction's are zero. It
 * then hands a new instance to a shared thread pool and marks the header so the same point is not
 * logged twice. On the pool thread, run calls prepare to fill a MasterLog from the header, Tmax
 * header, document bytes, clock and reason code, then writes it. A failed DB write falls back to
 * the file log when the transaction has file logging off.
 */
package anylink.engine.logging;

import EDU.oswego.cs.dl.util.concurrent.LinkedQueue;
import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import anylink.common.base.AnyDocument;
import anylink.common.base.AnyObject;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.CommonCache;
import anylink.common.object.CustomLogField;
import anylink.common.object.CustomLogTable;
import anylink.common.object.Group;
import anylink.common.object.MasterLog;
import anylink.common.object.Property;
import anylink.common.object.Tx;
import anylink.common.tmax.TmaxService;
import anylink.common.util.DbUtil;
import anylink.engine.AnyLink;
import anylink.engine.Transaction;
import anylink.engine.duplication.DupChkManager;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.naming.NamingException;

import oracle.sql.BLOB;

import org.apache.log4j.Logger;

public class MessageLogger implements Runnable {

	public final static int DEFAULT_QUEUE_SIZE = 10;
	public final static int DEFAULT_MIN_POOL_SIZE = 10;
	public final static int DEFAULT_MAX_POOL_SIZE = 100;
	/**
	 * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
	 */
	public final static long DEFAULT_KEEP_ALIVE_TIME = 10 * 60 * 1000L;

	private static final int BUF_SIZE = 1024;

	/**
	 * SimpleDateFormat is not thread-safe, so every use of these two instances is wrapped in a
	 * synchronized block on the instance itself.
	 */
	protected static final DateFormat fmt_yyyyMMddHHmmssSSS = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	protected static final DateFormat fmt_HH = new SimpleDateFormat("HH");

	/**
	 * The 17 placeholders are bound in this order by writeMasterLog2Db; MSG_DATA (index 9) is
	 * bound differently per database vendor.
	 */
	public static final String QUERY_INSERT_MASTER_LOG = "INSERT INTO ALMSTLOG "
			+ "(PROC_DATE, PROC_MTIME, LOG_ID, LOG_POINT,"
			+ "INST_CODE, APPL_CODE, KIND_CODE, TX_CODE, MSG_DATA, HEADER_SIZE, "
			+ "TX_UID, ERR_CODE, TX_TIME, RES_FLAG, PROC_HOUR, XID , SESSION_INDEX) "
			+ "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	/**
	 * One pool serves every MessageLogger; log submits each instance here and run executes on a
	 * pool thread.
	 */
	protected static PooledExecutor _pool;

	/**
	 * Read once at class load; the value 3 makes run skip every DB write.
	 */
	protected static int DBType;

	static {
		_pool = new PooledExecutor(new LinkedQueue(), DEFAULT_MAX_POOL_SIZE);
		_pool.setMinimumPoolSize(DEFAULT_MIN_POOL_SIZE);
		_pool.setKeepAliveTime(DEFAULT_KEEP_ALIVE_TIME);

		try {
			DBType = AnyLink.anyLinkServerConfig.getDb_type();
		} catch (Throwable t) {
			// If reading the server config throws for any reason, DB type 1 is assumed so class
			// loading still succeeds.
			DBType = 1;
		}

	}

	/**
	 * Same as the three-argument form with customLogging true, so point 2 may write custom logs.
	 */
	public static void log(Transaction tx, Logger imageLogger) {
		log(tx, imageLogger, true);
	}

	public static void log(Transaction tx, Logger imageLogger, boolean customLogging) {
		boolean _useDbLogging = false;
		boolean _useFileLogging = false;
		boolean _useCustomLogging = false;

		// Paired with the setAlreadyLogging call after submission: a second call for the same
		// point is ignored.
		if (tx.getAlHeader() != null && tx.getAlHeader().getAlreadyLogging(tx.getLogPoint())) {
			return;
		}

		Group group = tx.getGroup();
		Tx txTable = tx.getTx();

		int dbLogPoint = 0;
		int fileLogPoint = 0;

		// check tx flag
		anylink.common.base.Logger.debug("db flag type db_log_flag:[" + txTable.getDb_log_flag() + "]");
		anylink.common.base.Logger.debug("db flag type LogPoint:[" + tx.getLogPoint() + "]");
		anylink.common.base.Logger.debug("group flag type LogPoint:[" + group.getDb_log_flag() + "]");

		if (txTable.getDb_log_flag() != 0) { // 값이 있으면 txn flag table을 따라감
			// Bit 0 enables every point, and bit (point + 1) enables one point. For point 2 the
			// mask is (2 << 2) | 1 = 9, so a flag of 0x8 or 0x1 turns DB logging on.
			_useDbLogging = (txTable.getDb_log_flag() & ((2 << tx.getLogPoint()) | 1)) != 0;
			// The whole flag is kept so the worker can recheck the point's own bit in chkLogging.
			dbLogPoint = txTable.getDb_log_flag();
		} else { // 값이 없으면 group flag table을 따라감
			_useDbLogging = (group.getDb_log_flag() & ((2 << tx.getLogPoint()) | 1)) != 0;
			dbLogPoint = group.getDb_log_flag();
		}

		if (txTable.getFile_log_flag() != 0) { // 값이 있으면 txn flag table을 따라감
			_useFileLogging = (txTable.getFile_log_flag() & ((2 << tx.getLogPoint()) | 1)) != 0;
			fileLogPoint = txTable.getFile_log_flag();
		} else { // 값이 없으면 group flag table을 따라감
			_useFileLogging = (group.getFile_log_flag() & ((2 << tx.getLogPoint()) | 1)) != 0;
			fileLogPoint = group.getFile_log_flag();
		}

		// The custom-field lookup only matters when DB logging is on; if it throws, custom logging
		// stays off.
		if (_useDbLogging) {
			try {
				_useCustomLogging = CommonCache.isCustomLogFieldExist(group.getInst_code(), group.getAppl_code());
			} catch (Throwable t) {
				anylink.common.base.Logger.error("Can't retrieve bCustomLogging", t);
			}
		}

		// This runs after the custom decision, but run writes custom logs only inside its DB
		// branch, so file sync stops both.
		if (Property.getLOG_FILE_SYNC()) {
			anylink.common.base.Logger.debug("'log.file.sync' is true. No DbLogging.");
			_useDbLogging = false;
		}

		if (_useDbLogging || _useFileLogging) {
			// The decisions are stored on the transaction because run reads them from there, not
			// from these locals.
			tx.setDbLogging(_useDbLogging);
			tx.setFileLogging(_useFileLogging);
			tx.setCustomLogging(_useCustomLogging);

			// The timestamp is taken here on the caller's thread, so proc date, time and tx_time
			// reflect submission, not when the pool runs the task.
			MessageLogger logger = new MessageLogger(System.currentTimeMillis(), tx, imageLogger, customLogging);

			logger.setChkDbLogPoint(dbLogPoint);
			logger.setChkFileLogPoint(fileLogPoint);

			try {
				// The header is marked only after execute returns; if the submission is
				// interrupted, the point is not marked and a later call may try again.
				_pool.execute(logger);
				// already logging
				tx.getAlHeader().setAlreadyLogging(tx.getLogPoint());
			} catch (InterruptedException e) {
				anylink.common.base.Logger.error(e);
			}
		}
	}

	/**
	 * Captured at submission and used by prepare for all time fields.
	 */
	protected long _currentTimeMillis;
	protected Transaction _tx;
	protected Logger _imageLogger;
	/**
	 * Copied at construction, so later changes to the transaction's log point do not affect this
	 * task.
	 */
	protected int _logPoint;

	/**
	 * Filled once by prepare and then read by every writer in run.
	 */
	protected MasterLog _masterLog = new MasterLog();

	/**
	 * Raw flag from the transaction or group, tested again by chkLogging on the worker thread.
	 */
	protected int chkDbLogPoint;
	protected int chkFileLogPoint;
	/**
	 * False only through the three-argument log; it then suppresses custom logging at point 2.
	 */
	protected boolean customLogging;

	protected MessageLogger() {
	}

	protected MessageLogger(long currentTimeMillis, Transaction tx, Logger imageFileLogger, boolean customLogging) {
		_currentTimeMillis = currentTimeMillis;
		_tx = tx;
		_imageLogger = imageFileLogger;
		_logPoint = tx.getLogPoint();
		this.customLogging = customLogging;

		anylink.common.base.Logger.debug("Checking log_point just before pooling, log_point=[" + _logPoint
				+ "], customLogging - " + customLogging);
	}

	private boolean checkMasterLog(int _logPoint, boolean customLogging) {
		// False only at point 2 with customLogging set: the master row is skipped there and only
		// the custom row is written.
		return !(_logPoint == 2 && customLogging);
	}

	// checks the bit of the current log point in the configured log flags
	private boolean chkLogging(int logPoints) {
		// Each mask equals 2 << point, as in log: 2 gives 0x8, 3 gives 0x10, 6 gives 0x80, 7 gives
		// 0x100. Unlike in log, bit 0 alone does not pass for these four points. For example, a
		// flag of 1 at point 2 returns false. Any other point returns true.
		switch (_logPoint) {
		case 2:
			if ((logPoints & 0x8) != 0)
				return true;
			else
				return false;

		case 3:
			if ((logPoints & 0x10) != 0)
				return true;
			else
				return false;

		case 6:
			if ((logPoints & 0x80) != 0)
				return true;
			else
				return false;

		case 7:
			if ((logPoints & 0x100) != 0)
				return true;
			else
				return false;

		default:
			return true;
		}
	}

	@Override
	public void run() {
		// All writers below read _masterLog, so it must be populated before any write.
		prepare();

		try {
			boolean checkMasterLog = checkMasterLog(_logPoint, customLogging);
			if (_tx.isFileLogging()) {
				// The file write needs both the point's own file bit and the master-log rule for
				// point 2.
				if (checkMasterLog && chkLogging(getChkFileLogPoint())) {
					anylink.common.base.Logger.debug(">>>>>>>>> file logging...[" + _logPoint + "]");
					writeMasterLog2File();
					anylink.common.base.Logger.debug(">>>>>>>>> file logged!![" + _logPoint + "]");
				}
			}
			// The DB branch needs the transaction's DB flag, the point's bit in the DB flag, and a
			// DB type other than 3.
			if (_tx.isDbLogging() && chkLogging(getChkDbLogPoint()) && DBType != 3) {
				try {
					anylink.common.base.Logger.debug(">>>>>>>>> db logging...[" + _logPoint + "], customLogging - "
							+ customLogging + ", log_id - " + _masterLog.getLog_id());
					if (checkMasterLog) {
						writeMasterLog2Db();
						anylink.common.base.Logger.debug(">>>>>>>>> db logged!![" + _logPoint + "]");
					}

					// At point 2, custom logging also needs the customLogging argument; at other
					// points the transaction's custom flag alone decides.
					if (_tx.isCustomLogging() && (_logPoint != 2 || customLogging)) {
						anylink.common.base.Logger.debug("========= custom db logging...[" + _logPoint + "]");
						String query = createCustomLogSQL();
						// createCustomLogSQL returns null when there is no document, header or
						// configured field, and nothing is written then.
						if (query != null) {
							writeCustomLog2Db(query);
							anylink.common.base.Logger.debug("========= custom db logged!![" + _logPoint + "]");
						}
					}
				} catch (Exception e) {
					anylink.common.base.Logger.debug(e);
					// The fallback writes the file log only when the transaction has file logging
					// off. With file logging on, a DB failure leaves just the earlier file entry,
					// if chkLogging allowed one.
					if (!_tx.isFileLogging()) {
						writeMasterLog2File();
					}
				}
			}
		} catch (Throwable t) {
			throw t;
		}
	}

	private void prepare() {
		AnyLinkHeader alHeader = _tx.getAlHeader();

		_masterLog.setLog_id(alHeader.getLog_id());
		_masterLog.setInst_code(alHeader.getInst_code());
		_masterLog.setKind_code(alHeader.getKind_code());
		_masterLog.setAppl_code(alHeader.getAppl_code());
		_masterLog.setTx_code(alHeader.getTx_code());
		_masterLog.setTx_uid(_tx.getTx_uid());
		if (_tx.getTmaxHeader() != null) {
			// transaction id present in the Tmax header
			if ((_tx.getTmaxHeader().getFlag() & 0x2000000) == 0x2000000) {
				byte[] globalTransactionId = new byte[8];
				System.arraycopy(_tx.getTmaxHeader().getXid(), 0, globalTransactionId, 0, 8);
				String txId = textizeXid(globalTransactionId);
				anylink.common.base.Logger.debug("Xid: " + txId + "(" + txId.length() + ")");
				_masterLog.setXid(txId);
			}
		}
		_masterLog.setLog_point(_logPoint);

		AnyDocument anyDocument = _tx.getLogPointDocument(_logPoint);

		byte[] marshaledBytes = _tx.getMarshaledBytes();
		byte[] reqInMarshaledBytes = _tx.getReqInMarshaledBytes();

		anylink.common.base.Logger.debug("marshaledBytes, reqInMarshaledBytes - " + marshaledBytes + ", "
				+ reqInMarshaledBytes);

		// A null document only matters when the precomputed bytes for point 7 or point 2 are
		// missing. In that case prepare returns here and leaves the date, message and error fields
		// unset, and run still goes on to write.
		if ((_logPoint == 7 && marshaledBytes == null) || (_logPoint == 2 && reqInMarshaledBytes == null)) {
			if (anyDocument == null) {
				anylink.common.base.Logger.error("Failed to populate MasterLog because of null AnyDocument, log_point=["
						+ _logPoint + "].");
				return;
			}

			if (anyDocument.getHeader() != null) {
				anylink.common.base.Logger.debug("anyDocument.getHeader()._getStatus() = "
						+ anyDocument.getHeader()._getStatus());
			}
		}

		anylink.common.base.Logger.debug("anyDocument:[" + anyDocument + "]");

		anylink.common.base.Logger.debug("_currentTimeMillis:[" + _currentTimeMillis + "]");
		Date date = new Date(_currentTimeMillis);

		// the formats are shared by all pooled threads
		String yyyyMMddHHmmssSSS;
		synchronized (fmt_yyyyMMddHHmmssSSS) {
			yyyyMMddHHmmssSSS = fmt_yyyyMMddHHmmssSSS.format(date);
		}
		String procHour;
		synchronized (fmt_HH) {
			procHour = fmt_HH.format(date);
		}

		// The 17-character string splits into the 8-character date (yyyyMMdd) and the 9-character
		// time to the millisecond (HHmmssSSS).
		_masterLog.setProc_date(yyyyMMddHHmmssSSS.substring(0, 8));
		_masterLog.setProc_mtime(yyyyMMddHHmmssSSS.substring(8, 17));
		_masterLog.setProc_hour(procHour);
		_masterLog.setTx_time(_masterLog.computeTxTime(_currentTimeMillis));
		_masterLog.setRes_flag(_tx.getTx().getRes_flag());
		// Always -1, the same value writeMasterLog2Db binds to SESSION_INDEX.
		_masterLog.setSession_index(-1);

		if (_tx.getReasonCode() == null) {
			_masterLog.setErr_code(0);
		} else {
			setErrorCode();
		}

		byte[] text;
		try {

			if (anylink.common.base.Logger.isDebugEnabled()) {
				anylink.common.base.Logger.debug("data textize (logPoint - " + _logPoint + ", isStreamDocument - "
						+ isStreamDocument(anyDocument) + ", isStreamXMLDocument - "
						+ isStreamXMLDocument(anyDocument) + ", getMarshaledBytes - " + marshaledBytes
						+ ", getReqInMarshaledBytes - " + reqInMarshaledBytes + ")");
				printDocumentType(anyDocument);
			}

			// Branch order matters: a data type of 4 on the header or body always uses textize.
			// The stream and XML cases rebuild the raw request or response bytes for points 2 and
			// 6. The stored marshaled bytes are used for points 7 and 2. Any exception, including
			// a null document reaching textize, leaves the message data empty.
			if (anyDocument != null
					&& (anyDocument.getHeader() != null && anyDocument.getHeader()._getDataType() == 4
							|| anyDocument.getBody()._getDataType() == 4)) {
				text = anyDocument.textize();
			} else if (_logPoint == 2 && isStreamDocument(anyDocument)) {
				text = merge(_tx.getRequestHeader(), _tx.getRequestBody());
			} else if (_logPoint == 6 && isStreamDocument(anyDocument)) {
				text = merge(_tx.getResponseHeader(), _tx.getResponseBody());
			} else if (_logPoint == 2 && isStreamXMLDocument(anyDocument)) {
				// XML-body documents log the raw request header bytes followed by the freshly
				// marshaled body.
				text = merge(_tx.getRequestHeader(), anyDocument.getBody().marshal());
			} else if (_logPoint == 6 && isStreamXMLDocument(anyDocument)) {
				text = merge(_tx.getResponseHeader(), anyDocument.getBody().marshal());
			} else if (_logPoint == 7 && marshaledBytes != null) {
				text = marshaledBytes;
			} else if (_logPoint == 2 && reqInMarshaledBytes != null) {
				text = reqInMarshaledBytes;
			} else {
				text = anyDocument.textize();
			}

			if (text == null) {
				text = new byte[0];
			}
		} catch (Exception e) {
			anylink.common.base.Logger.error("Failed to textize. See MasterLog instance following:\n" + _masterLog, e);
			text = new byte[0];
		}
		_masterLog.setMsg_data(text);
		_masterLog.setHeader_size(getHeaderSize(anyDocument));
		// Both parts are required here, so the stored data type is always the body's.
		if (anyDocument != null && anyDocument.getBody() != null && anyDocument.getHeader() != null) {
			_masterLog.setDataType((anyDocument.getBody() != null ? anyDocument.getBody()._getDataType()
					: anyDocument.getHeader()._getDataType()));
		}

		if (anylink.common.base.Logger.isDebugEnabled()) {
			anylink.common.base.Logger.debug(">>>>>>>>> logPoint/_useDbLogging/_useFileLogging/_useCustomLogging = "
					+ _logPoint + "/" + _tx.isDbLogging() + "/" + _tx.isFileLogging() + "/" + _tx.isCustomLogging());
		}
	}

	// retrieve header size of anyDocument
	protected int getHeaderSize(AnyDocument anyDocument) {
		// The header is counted only when its data type is 1. Any failure, including a null
		// document, falls back to the application's request header size for points 2 and 7 and to
		// 0 otherwise.
		int headerSize = 0;

		try {
			if (anyDocument.getHeader() != null && anyDocument.getHeader()._getDataType() == 1) {
				headerSize = anyDocument.getHeader().marshal().length;
			}
		} catch (Throwable t) {
			anylink.common.base.Logger.debug("Failed to marshal header AnyObject: " + t.getMessage());

			if (_logPoint == 2 || _logPoint == 7) {
				headerSize = _tx.getApplication().getReq_header_size();
			} else {
				headerSize = 0;
			}
		}

		return headerSize;
	}

	private boolean isStreamDocument(AnyDocument anyDocument) {
		if (anyDocument == null) {
			return false;
		}

		// A missing header counts as a stream header. If reading the body type throws, b2 stays
		// true, so such a document can still be treated as a stream.
		boolean b1 = true;
		if (anyDocument.getHeader() != null) {
			b1 = anyDocument.getHeader()._getDataType() == 1;
		}

		boolean b2 = true;

		try {
			b2 = anyDocument.getBody()._getDataType() == 1;
		} catch (Exception e) {
			if (anylink.common.base.Logger.isDebugEnabled()) {
				anylink.common.base.Logger.debug("failed to get body dataType - " + e.getMessage());
			}
		}

		return b1 && b2;
	}

	private boolean isStreamXMLDocument(AnyDocument anyDocument) {
		if (anyDocument == null) {
			return false;
		}

		// Unlike isStreamDocument, both flags default to false here, so a stream header (type 1)
		// and a body of type 3 are both required.
		boolean b1 = false;
		if (anyDocument.getHeader() != null) {
			b1 = anyDocument.getHeader()._getDataType() == 1;
		}

		boolean b2 = false;
		try {
			b2 = anyDocument.getBody()._getDataType() == 3;
		} catch (Exception e) {
			if (anylink.common.base.Logger.isDebugEnabled()) {
				anylink.common.base.Logger.debug("failed to get body dataType - " + e.getMessage());
			}
		}

		return b1 && b2;
	}

	public void printDocumentType(AnyDocument anyDocument) {
		if (anyDocument == null) {
			anylink.common.base.Logger.debug("anyDocument is null");
		} else {
			if (anyDocument.getHeader() == null) {
				anylink.common.base.Logger.debug("anyDocument header is null");
			} else {
				anylink.common.base.Logger.debug("anyDocument header type is " + anyDocument.getHeader()._getDataType());
			}

			if (anyDocument.getBody() == null) {
				anylink.common.base.Logger.debug("anyDocument body is null");
			} else {
				anylink.common.base.Logger.debug("anyDocument body type is " + anyDocument.getBody()._getDataType());
			}
		}
	}

	private byte[] merge(byte[] headerStream, byte[] bodyStream) {
		// The header bytes come first and the body follows. For example, 10 header bytes and 90
		// body bytes give 100 bytes with the body starting at offset 10.
		byte[] returnStream = new byte[headerStream.length + bodyStream.length];
		System.arraycopy(headerStream, 0, returnStream, 0, headerStream.length);
		System.arraycopy(bodyStream, 0, returnStream, headerStream.length, bodyStream.length);

		return returnStream;
	}

	protected void setErrorCode() {

		try {
			String internalErrorCode = _tx.getReasonCode().getInt_err_code();

			int err_cause = _tx.getReasonCode().getErrorCause();

			anylink.common.base.Logger.debug("internalErrorCode/err_cause = " + internalErrorCode + "/" + err_cause);

			// An error already logged for this transaction is recorded as 0, so the same error is
			// not counted twice.
			if (_tx.isAlreadyErrorLogging()) {
				_masterLog.setErr_code(0);
			} else {
				// A positive error cause wins over the internal code. If the internal code is not
				// numeric or is missing, the catch records 405.
				_masterLog.setErr_code((err_cause > 0) ? err_cause : Integer.parseInt(internalErrorCode));
			}
		} catch (Throwable t) {
			anylink.common.base.Logger.error(t);
			_masterLog.setErr_code(405);
		}
	}

	protected void writeMasterLog2Db() throws SQLException, NamingException, AnyLinkException {

		Connection conn = null;
		PreparedStatement pstmt = null;
		Statement stmt = null;

		try {
			conn = DbUtil.getConnection();
			// Auto-commit is turned off so the insert and the Oracle BLOB fill commit together;
			// the finally block turns it back on before closing.
			conn.setAutoCommit(false);
			pstmt = conn.prepareStatement(QUERY_INSERT_MASTER_LOG);

			pstmt.setString(1, _masterLog.getProc_date());
			pstmt.setString(2, _masterLog.getProc_mtime());
			pstmt.setString(3, _masterLog.getLog_id());
			pstmt.setInt(4, _masterLog.getLog_point());
			pstmt.setString(5, _masterLog.getInst_code());
			pstmt.setString(6, _masterLog.getAppl_code());
			pstmt.setString(7, _masterLog.getKind_code());
			pstmt.setString(8, _masterLog.getTx_code());
			if ("sybase".equals(DbUtil.getDbVendorName())) {
				pstmt.setBinaryStream(9, new ByteArrayInputStream(_masterLog.getMsg_data()),
						_masterLog.getMsg_data().length);
			} else if ("oracle".equals(DbUtil.getDbVendorName())) {
				if (Property.getLOG_USE_ORACLE_BLOB()) {
					// With the BLOB option, the insert stores an empty LOB, and the bytes are
					// streamed in after the row is reselected with FOR UPDATE.
					BLOB blobXml = BLOB.empty_lob();
					pstmt.setBlob(9, blobXml);
				} else
					pstmt.setBinaryStream(9, new ByteArrayInputStream(_masterLog.getMsg_data()),
							_masterLog.getMsg_data().length);

			} else {
				pstmt.setBytes(9, _masterLog.getMsg_data());
			}

			pstmt.setInt(10, _masterLog.getHeader_size());
			pstmt.setString(11, _masterLog.getTx_uid());
			pstmt.setInt(12, _masterLog.getErr_code());
			pstmt.setInt(13, _masterLog.getTx_time());
			pstmt.setInt(14, _masterLog.getRes_flag());
			pstmt.setString(15, _masterLog.getProc_hour());
			pstmt.setString(16, _masterLog.getXid());

			pstmt.setInt(17, -1);

			pstmt.executeUpdate();

			if ("oracle".equals(DbUtil.getDbVendorName()) && Property.getLOG_USE_ORACLE_BLOB()) {
				stmt = conn.createStatement();
				ResultSet lobDetails = stmt.executeQuery(getLOBDetailsQueryString(_masterLog.getProc_date(),
						_masterLog.getProc_mtime(), _masterLog.getLog_id(), _masterLog.getLog_point(),
						_masterLog.getInst_code(), _masterLog.getAppl_code(), _masterLog.getKind_code(),
						_masterLog.getTx_code()));

				if (lobDetails.next()) {
					if (_masterLog.getMsg_data() != null) {
						try {
							saveBytesIntoBlob(lobDetails.getBlob(1), _masterLog.getMsg_data());
						} catch (Exception e) {
							anylink.common.base.Logger.error(e);
						}
					}
				}
			}

			conn.commit();

		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
				}
			}
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				try {
					conn.setAutoCommit(true);
				} catch (Exception e) {
				}
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
		}

		// This runs only after a committed insert, because any exception above leaves the method
		// first.
		if (_masterLog.getLog_point() == 7
				&& CommonCache.getGroup(_masterLog.getInst_code(), _masterLog.getAppl_code()).getDup_chk_flag() > 0
				&& _masterLog.getTx_uid() != null) {

			// temporary key format for dup_chk table
			String mstlog_key = padString(_masterLog.getProc_date(), 8) + padString(_masterLog.getProc_mtime(), 9)
					+ padString(_masterLog.getInst_code(), 4) + padString(_masterLog.getAppl_code(), 4)
					+ padString(_masterLog.getKind_code(), 8) + padString(_masterLog.getTx_code(), 32)
					+ _masterLog.getLog_point() + padString(_masterLog.getLog_id(), 28);

			anylink.common.base.Logger.debug("mstlog_key: " + mstlog_key);

			// add dup_chk key to dup_chk checker
			DupChkManager.addDupChk(_masterLog.getProc_date(), _masterLog.getInst_code(), _masterLog.getAppl_code(),
					_masterLog.getKind_code(), _masterLog.getTx_code(), _masterLog.getTx_uid(), mstlog_key);
		}
	}

	protected int writeMasterLog() throws SQLException, NamingException, AnyLinkException {
		// Sends the serialized MasterLog through the Tmax service and returns that call's result
		// unchanged.
		int ret = TmaxService.callMSTLOGINS(_masterLog.getByte());
		return ret;

	}

	private String padString(String str, int len) {
		// Only pads and never truncates. For example, padString("AB", 4) gives "AB  " and a
		// 5-character string with length 4 comes back unchanged.
		if (str.length() >= len) {
			return str;
		}

		int cnt = len - str.length();
		for (int i = 0; i < cnt; i++) {
			str += " ";
		}

		return str;
	}

	protected void writeCustomLog2Db(String query) throws SQLException, NamingException, AnyLinkException {
		Connection conn = null;
		Statement stmt = null;

		try {
			// Uses its own connection and commits separately from the master-log insert.
			conn = DbUtil.getConnection();
			stmt = conn.createStatement();
			anylink.common.base.Logger.debug("custom log insert query : " + query);
			stmt.executeUpdate(query);
			conn.commit();
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (conn != null)
					conn.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}

	}

	protected String createCustomLogSQL() throws AnyLinkException, SecurityException, NoSuchMethodException,
			IllegalArgumentException, IllegalAccessException, InvocationTargetException {

		// The table and the field list are both looked up by institution, application and the type
		// derived from the log point.
		String tableName = CustomLogTable.findTableName(_masterLog.getInst_code(), _masterLog.getAppl_code(),
				CustomLogField.bisectLogPointIntoExtType(_logPoint));

		StringBuffer inputFields = new StringBuffer();
		StringBuffer inputValues = new StringBuffer();
		AnyDocument logPointDocument = _tx.getLogPointDocument(_logPoint);

		if (logPointDocument == null) {
			anylink.common.base.Logger.warn(
					"LogPointDocument is null, so createCustomLogSQL skipped (logPoint - " + _logPoint + ")");
			return null;
		}
		AnyObject header = logPointDocument.getHeader();

		if (header == null)
			return null;

		Class implClass = header.getClass();

		CustomLogField[] fields = CommonCache.getCustomLogFields(_masterLog.getInst_code(), _masterLog.getAppl_code(),
				CustomLogField.bisectLogPointIntoExtType(_logPoint));

		int size = fields.length;

		if (size == 0) {
			anylink.common.base.Logger.debug("========= custom db not logged - field is empty");
			return null;
		}

		for (int i = 0; i < size; i++) {
			String fieldName = fields[i].getFieldName();

			// Each field becomes a column named AL plus the field name, uppercased later. A field
			// UserId gives column ALUSERID and the getter getUserId on the header's runtime class.
			inputFields.append(", ").append("AL").append(fieldName);

			Method getter = implClass.getMethod("get" + fieldName);
			Object value = getter.invoke(header);

			// check data type and set into query
			if (value instanceof Number) {
				String valueString = String.valueOf(((Number) value).longValue());
				inputValues.append(", ").append(valueString);
			} else if (value instanceof Calendar) {
				Calendar calendar = (Calendar) value;
				String valueString = get_yyyyMMddHHmmssFromCalender(calendar);
				inputValues.append(", '").append(valueString).append("'");
			} else { // String
				String valueString = escapeQuotes((String) value);
				inputValues.append(", '").append(valueString).append("'");
			}
		}

		StringBuffer buff = new StringBuffer();
		// Only the column list is uppercased; values keep their case, and the log id is
		// quote-escaped like the string values.
		buff.append("INSERT INTO ").append(tableName).append(" (LOG_ID, LOG_POINT")
				.append(inputFields.toString().toUpperCase()).append(") VALUES ('")
				.append(escapeQuotes(_masterLog.getLog_id())).append("',").append(_masterLog.getLog_point())
				.append(inputValues).append(")");

		anylink.common.base.Logger.debug("Custom Logging SQL : [" + buff.toString() + "]");

		return buff.toString();
	}

	// doubles single quotes so a value cannot end the SQL string literal
	private static String escapeQuotes(String value) {
		// For example, it's becomes it''s; null passes through as null.
		return value == null ? null : value.replace("'", "''");
	}

	protected String get_yyyyMMddHHmmssFromCalender(Calendar calendar) {
		String temp;
		synchronized (fmt_yyyyMMddHHmmssSSS) {
			temp = fmt_yyyyMMddHHmmssSSS.format(calendar.getTime());
		}
		// Keeps the first 14 of the 17 characters, dropping the milliseconds.
		return temp.substring(0, 14);
	}

	protected void writeMasterLog2File() {
		// One info line per message, holding the MasterLog's text form.
		_imageLogger.info(_masterLog.toString());
	}

	public static String textizeXid(byte[] xid) {
		StringBuffer data = new StringBuffer();

		if (xid != null) {
			for (int i = 0; i < xid.length; i++) {
				// Masking with 0xFF makes negative bytes 128 to 255, so each byte gives two
				// uppercase hex digits, high nibble first. For example, 0xA5 is 165 and gives
				// 165/16 = 10 ('A') and 165&15 = 5, so "A5".
				int value = xid[i] & 0xFF;
				data.append("0123456789ABCDEF".charAt(value / 16));
				data.append("0123456789ABCDEF".charAt(value & 15));
			}
		} else {
			data.append("NULL");
		}
		anylink.common.base.Logger.debug("textized xid: " + data.toString());
		return data.toString();
	}

	private String getLOBDetailsQueryString(String proc_date, String proc_mtime, String log_id, int log_point,
			String inst_code, String appl_code, String kind_code, String tx_code) {
		// Matches the row just inserted on its key columns. FOR UPDATE locks it so the BLOB can be
		// written inside the same uncommitted transaction.
		return "SELECT MSG_DATA " + "FROM ALMSTLOG " + "WHERE PROC_DATE = '" + escapeQuotes(proc_date) + "' AND "
				+ "PROC_MTIME = '" + escapeQuotes(proc_mtime) + "' AND " + "LOG_POINT = " + log_point + " AND "
				+ "LOG_ID = '" + escapeQuotes(log_id) + "' AND " + "INST_CODE = '" + escapeQuotes(inst_code) + "' AND "
				+ "APPL_CODE = '" + escapeQuotes(appl_code) + "' AND " + "KIND_CODE = '" + escapeQuotes(kind_code)
				+ "' AND " + "TX_CODE = '" + escapeQuotes(tx_code) + "' " + "FOR UPDATE";
	}

	public static void saveBytesIntoBlob(Blob blob, byte[] arrBytes) throws Exception {
		ByteArrayInputStream bais = null;
		OutputStream bops = null;

		if (arrBytes == null)
			throw new Exception("null byte");

		try {
			// JDBC Blob positions start at 1, so writing starts at the first byte and copies in
			// 1024-byte chunks.
			bops = blob.setBinaryStream(1L);

			byte[] buffer = new byte[BUF_SIZE];
			int nread = 0;
			bais = new ByteArrayInputStream(arrBytes);
			while ((nread = bais.read(buffer)) != -1)
				bops.write(buffer, 0, nread);

		} catch (Exception e) {
			throw e;
		} finally {
			if (bais != null)
				try {
					bais.close();
				} catch (Exception e) {
				}
			if (bops != null)
				try {
					bops.close();
				} catch (Exception e) {
				}
		}
	}

	/**
	 * Flag that log sets before submission and run passes to chkLogging for the DB branch.
	 */
	public int getChkDbLogPoint() {
		return chkDbLogPoint;
	}

	public void setChkDbLogPoint(int chkDbLogPoint) {
		this.chkDbLogPoint = chkDbLogPoint;
	}

	/**
	 * Flag that log sets before submission and run passes to chkLogging for the file branch.
	 */
	public int getChkFileLogPoint() {
		return chkFileLogPoint;
	}

	public void setChkFileLogPoint(int chkFileLogPoint) {
		this.chkFileLogPoint = chkFileLogPoint;
	}
}
