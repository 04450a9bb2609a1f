/*
 * Schedules asynchronous error logging for a transaction. The static log method decides whether DB
 * and file logging apply, stores those flags on the transaction, and hands a new ErrorLogger to
 * the pool inherited from MessageLogger. On the pool thread, run fills the inherited master log
 * record through prepare and then writes it to file, to the DB, or both. If the DB write throws
 * while file logging is off, the record is written to file instead.
 */
package anylink.engine.logging;

import anylink.common.base.AnyDocument;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.CommonCache;
import anylink.common.object.Group;
import anylink.common.object.Property;
import anylink.common.object.Tx;
import anylink.engine.Transaction;

import java.util.Date;

import org.apache.log4j.Logger;

public class ErrorLogger extends MessageLogger implements Runnable {
	public static void log(Transaction tx, Logger imageLogger) {
		boolean _useDbLogging = false;
		boolean _useFileLogging = false;
		boolean _useCustomLogging = false;
		Group group = tx.getGroup();
		Tx txTable = tx.getTx();

		// A non-zero flag on the tx table overrides the group flag, and only bit 0 is tested; for
		// example, a tx flag of 2 disables DB logging without falling back to the group.
		if (txTable.getDb_log_flag() != 0)
			_useDbLogging = ((txTable.getDb_log_flag() & 1) != 0);
		else {
			// db_log_flag 가 tx 테이블에 설정되지 않았을 경우.
			_useDbLogging = ((group.getDb_log_flag() & 1) != 0);
		}

		if (txTable.getFile_log_flag() != 0)
			_useFileLogging = ((txTable.getFile_log_flag() & 1) != 0);
		else {
			// file_log_flag 가 tx 테이블에 설정되지 않았을 경우.
			_useFileLogging = ((group.getFile_log_flag() & 1) != 0);
		}

		if (_useDbLogging) {
			try {
				// Custom log fields are looked up only when DB logging is on. If the lookup fails,
				// custom logging stays false.
				_useCustomLogging = CommonCache.isCustomLogFieldExist(group
						.getInst_code(), group.getAppl_code());
			} catch (Throwable t) {
				anylink.common.base.Logger.error(
						"Can't retrieve bCustomLogging", t);
			}
		}

		// logging 작업이 필요한 경우에만 thread를 생성하도록 한다.
		if (_useDbLogging || _useFileLogging) {
			// The flags are stored on the transaction because run reads them there from the pool
			// thread.
			tx.setDbLogging(_useDbLogging);
			tx.setFileLogging(_useFileLogging);
			tx.setCustomLogging(_useCustomLogging);

			MessageLogger logger = new ErrorLogger(System.currentTimeMillis(),
					tx, imageLogger);
			try {
				// If execute is interrupted, the error is logged and this logger never runs.
				_pool.execute(logger);
			} catch (InterruptedException e) {
				anylink.common.base.Logger.error(e);
			}
		}

	}

	private ErrorLogger(long currentTimeMillis, Transaction tx,
			Logger imageFileLogger) {
		_currentTimeMillis = currentTimeMillis;
		_tx = tx;
		_imageLogger = imageFileLogger;
		// The log point is captured here, at scheduling time, and prepare and run use this copy
		// rather than reading it from the transaction again.
		_logPoint = tx.getLogPoint();
		anylink.common.base.Logger
				.debug("Checking log_point just before pooling, log_point=["
						+ _logPoint + "].");
	}

	public void run() {
		// 어떤 로깅인지와는 독립적으로 필수항목 set...
		prepare();

		if (_tx.isFileLogging()) {
			anylink.common.base.Logger.debug(">>>>>>>>> error file logging...["
					+ _logPoint + "]");
			writeMasterLog2File();
			anylink.common.base.Logger
					.debug(">>>>>>>>> error file logged!!");
		}

		// DB writing is skipped entirely when the inherited DBType is 3.
		if (_tx.isDbLogging() && this.DBType != 3) {
			try {
				anylink.common.base.Logger.debug(">>>>>>>>> error db logging...["
						+ _logPoint + "]");
				writeMasterLog2Db();
				if (_tx.isCustomLogging()) {
					anylink.common.base.Logger
							.debug("========= error custom db logging..."
									+ "[" + _logPoint + "]");
					String query = createCustomLogSQL();
					// A null query means no custom row is written, and the master DB log still
					// counts as done.
					if (query != null) {
						writeCustomLog2Db(query);
						anylink.common.base.Logger
								.debug("========= error custom db logged!!");
					}
				}
				anylink.common.base.Logger
						.debug(">>>>>>>>> error db logged!!");
			} catch (Exception e) {
				anylink.common.base.Logger.error(e);
				// The fallback writes to file only when file logging has not already written the
				// record above.
				if (!_tx.isFileLogging()) {
					writeMasterLog2File();
				}
			}
		}
	}

	private void prepare() {
		AnyLinkHeader alHeader = _tx.getAlHeader();

		_masterLog.setLog_id(alHeader.getLog_id());
		_masterLog.setInst_code(alHeader.getInst_code());
		// A system property decides whether the kind code comes from the AnyLink header or from
		// the transaction.
		if (Property.getSYSTEM_ERROR_NORM_KIND_CODE())
			_masterLog.setKind_code(alHeader.getKind_code());
		else
			_masterLog.setKind_code(_tx.getKind_code());
		_masterLog.setAppl_code(alHeader.getAppl_code());
		_masterLog.setTx_code(alHeader.getTx_code());
		anylink.common.base.Logger
				.debug("Checking log_point in MessageLogger thread, log_point=["
						+ _logPoint + "].");
		_masterLog.setLog_point(_logPoint);
		_masterLog.setTx_uid(_tx.getTx_uid());

		byte[] marshaledBytes = _tx.getMarshaledBytes();
		anylink.common.base.Logger.debug("marshaledBytes - "
				+ marshaledBytes);

		// Starting from an empty array means that a failure below stores zero-length msg_data
		// rather than null, and anyDocument may stay null when it reaches getHeaderSize.
		byte[] bytes = new byte[0];
		AnyDocument anyDocument = null;
		try {
			// At log point 7, the marshaled bytes are used when present; every other case textizes
			// the log-point document.
			anyDocument = _tx.getLogPointDocument(_logPoint);

			// 7 로깅포인트에서 marshaledBytes값을 msg_data에 set.
			if (_logPoint == 7 && marshaledBytes != null)
				bytes = marshaledBytes;
			else
				bytes = anyDocument.textize();

			anylink.common.base.Logger.debug("set Msg_data in ErrorLog, log_point=["
					+ _logPoint
					+ "], bytes = ["
					+ ((bytes == null) ? "null" : (new String(bytes) + "]")));
		} catch (Exception e) {
			anylink.common.base.Logger.error("Failed to populate ErrorLog, log_point=["
					+ _logPoint + "].", e);
		}
		_masterLog.setMsg_data(bytes);

		_masterLog.setHeader_size(getHeaderSize(anyDocument));

		Date date = new Date(_currentTimeMillis);
		// The first 8 characters give the yyyyMMdd date and characters 8 to 16 give the HHmmssSSS
		// time.
		String yyyyMMddHHmmssSSS = fmt_yyyyMMddHHmmssSSS.format(date);
		_masterLog.setProc_date(yyyyMMddHHmmssSSS.substring(0, 8));
		_masterLog.setProc_mtime(yyyyMMddHHmmssSSS.substring(8, 17));
		_masterLog.setProc_hour(fmt_HH.format(date));

		// tmaxheader의 xid 값을 나타냄.
		if (_tx.getTmaxHeader() != null
				&& (_tx.getTmaxHeader().getFlag() & 0x02000000) == 0x02000000) {
			// Runs only when flag bit 0x02000000 is set, and copies just the first 8 bytes of the
			// xid for textizing.
			byte[] globalTransactionId = new byte[8];
			System.arraycopy(_tx.getTmaxHeader().getXid(), 0,
					globalTransactionId, 0, 8);
			_masterLog.setXid(textizeXid(globalTransactionId));
		}

		setErrorCode();

		anylink.common.base.Logger
				.debug(">>>>>>>>> logPoint/_useDbLogging/_useFileLogging/_useCustomLogging = "
						+ _logPoint
						+ "/"
						+ _tx.isDbLogging()
						+ "/"
						+ _tx.isFileLogging() + "/" + _tx.isCustomLogging());
	}
}
