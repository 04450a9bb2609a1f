/*
 * Runs one batch transfer request as a Runnable. It decodes the request bytes into file codes and
 * a fixed batch header, then resolves a file name for each code. Each file goes to a SOAP, ebXML
 * or WebDAV sender, or to a WebDAV receiver, chosen by the application's batch style. Endpoint,
 * credentials and ebXML party ids come from cached URL and group entries, and non-empty URL
 * parameters override group values. Each transfer is bracketed by an ALBATSTAT insert marking it
 * in progress and an update keyed by the same start date and time that records the outcome. The
 * loop stops at the first failed file, and except for ebXML the result is written into the AnyLink
 * header and reported through a Tmax call when the header's request bit is set.
 */
package anylink.batch;

import anylink.batch.banca.BancaBatchHeader;
import anylink.batch.banca.ebxml.EBXmlBatchSender;
import anylink.batch.banca.soap.SoapBatchSender;
import anylink.batch.webdav.WebDavReceiver;
import anylink.batch.webdav.WebDavSender;
import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.BatchApplication;
import anylink.common.object.BatchCache;
import anylink.common.object.BatchFile;
import anylink.common.object.CommonCache;
import anylink.common.object.Group;
import anylink.common.object.TmaxHeader;
import anylink.common.object.Tx;
import anylink.common.object.URL;
import anylink.common.tmax.TmaxService;
import anylink.common.util.DbUtil;
import anylink.common.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class AnyLinkBatchRunnable implements Runnable {

	/**
	 * Headers of the incoming request; run reads the codes from alHeader, and the result step
	 * writes into alHeader before the Tmax call.
	 */
	private TmaxHeader tmaxHeader = null;
	private AnyLinkHeader alHeader = null;

	// BatchType
	public static int ANYLINK_HEADER_ETC_BATCH_SUCCESS	=	0;
	/**
	 * Written by prepareBatchResult into the header etc field: 0 for success, 1 for failure.
	 */
	public static int ANYLINK_HEADER_ETC_BATCH_FAIL		=	1;

	// Callback 미처리 type
	public static int ANYLINK_HEADER_ETC2_DO_NOT_CALLBACK	=	0;
	/**
	 * Values for the header etc2 field; prepareBatchResult always writes DO_NOT_CALLBACK.
	 */
	public static int ANYLINK_HEADER_ETC2_DO_CALLBACK		=	1;

	/**
	 * Stored in the SR_FLAG column; InsertBatchFileLog picks RECEIVE only for the WebDAV receive
	 * style.
	 */
	private static int BATCH_SR_FLAG_SEND			=	1;		// 송신
	private static int BATCH_SR_FLAG_RECEIVE		=	2;		// 수신

	/**
	 * EXT_PROC_FLAG values: the insert writes PROCESSING, and the update replaces it with SUCCESS
	 * or FAIL.
	 */
	public static final String		BATCH_EXT_PROC_FLAG_PROCESSING	=	"1";		// 처리중
	public static final String		BATCH_EXT_PROC_FLAG_FAIL		=	"X";		// 배치실패
	public static final String		BATCH_EXT_PROC_FLAG_SUCCESS		=	"9";		// 처리완료
	/**
	 * Written as 0 into both EXT_FIN_NO and TOT_FILE_NO at insert time.
	 */
	private static int BATCH_EXT_FIN_NO			=	0;

	/**
	 * FAIL_CODE values written by the update, paired with the SUCCESS and FAIL process flags.
	 */
	public static int BATCH_FAIL_CODE_SUCCESS		=	0;		// 가동성공 및 에러 없음
	public static int BATCH_FAIL_CODE_FAIL			=	1;		// 초기화 오류

	/**
	 * Values for STRT_SEND_TYPE; run passes SEND_TYPE for every style, including WebDAV receive.
	 */
	public static final int	SEND_TYPE		=	2;
	public static final int	RECV_TYPE		=	1;


	// AnyLinkLog
	private static final String QUERY_INSERT_ALBATSTAT = 
		"INSERT " +
		"INTO ALBATSTAT(" +
			"INST_CODE, " +
			"APPL_CODE, " +
			"SR_FLAG, " +
			"STRT_DATE, " +
			"STRT_TIME, " +
			"FILE_CODE, " +
			"EXT_PROC_FLAG, " +
			"EXT_FIN_NO, " +
			"TOT_FILE_NO, " +
			"STRT_SEND_TYPE) " +
		"VALUES (?,?,?,?,?,?,?,?,?,?)";

	/**
	 * The update finds the row made by the insert query through INST_CODE, APPL_CODE, STRT_DATE
	 * and STRT_TIME, so both calls must receive the same start date and time strings.
	 */
	private static final String QUERY_UPDATE_ALBATSTAT = 
		"UPDATE ALBATSTAT SET " +
			"END_DATE=?, " +
			"END_TIME=?, " +
			"EXT_PROC_FLAG=?, " +
			"FAIL_CODE=?, " +
			"FILE_NAME=? " +
		"WHERE " +
			"INST_CODE=? AND " +
			"APPL_CODE=? AND " +
			"STRT_DATE=? AND " +
			"STRT_TIME=?";

	/**
	 * Bit in the AnyLink header flags that makes applyBatchResultToAnyLinkScheduler call the
	 * scheduler service.
	 */
	private static int ALINK_SVC_REQ		=	0x00010000;
	
	/**
	 * Set at the start of run from alHeader; parseBatchCommandData needs applCode already set to
	 * look up the file code length.
	 */
	private String instCode;
	private String applCode;
	private String batchDirPath;
	/**
	 * Resolved name of the file handled in the current loop pass, after $DATE substitution.
	 */
	private String fileName;
	private int diffDate;
	/**
	 * Token that reservedDate looks for in file names, written as $DATE(pattern).
	 */
	private final String reserved_date = "$DATE";
	
	private static final String TOT_FILE = "$TOTFILE";
	private static final String CUR_FILE = "$CURFILE";

	/**
	 * Set by run from the cached application; InsertBatchFileLog also reads it, and it stays 0
	 * until run sets it.
	 */
	private   int batchStyle;
	private String 	endpointUrl;
	private String      username;
	private String      password;
	
	/**
	 * txn_date comes from header bytes 78 to 85 and ins_id from bytes 23 to 25; reservedDate may
	 * overwrite txn_date and write it back into the header.
	 */
	private String	txn_date;
	private String	ins_id;
	
	/**
	 * Trimmed split_svc value of the batch application, passed to every sender and receiver as the
	 * callback class name.
	 */
	private String callBackClassFqcn;
	
	/**
	 * Raw request body, which parseBatchCommandData splits into straFileCodes and
	 * batchHeaderBytes.
	 */
	private byte[] data;
	private byte[] batchHeaderBytes;
	private String[] straFileCodes;

	/**
	 * Leaves headers and data null; run reads alHeader first, so only the three-argument form
	 * prepares an instance for run.
	 */
	public AnyLinkBatchRunnable(){
	}
	
	
	public AnyLinkBatchRunnable(TmaxHeader tmaxHeader, AnyLinkHeader alHeader, byte[] data) {
		this.tmaxHeader = tmaxHeader;
		this.alHeader = alHeader;
		this.data = data;
	}
	
	/**
	 * Inserts the start row for one file transfer. SR_FLAG comes from the batchStyle field rather
	 * than from a parameter, and send_recv_type goes into STRT_SEND_TYPE. Any failure, including a
	 * failed connection, is logged as fatal and not rethrown, so the caller goes on to transfer
	 * the file without a log row.
	 */
	public void InsertBatchFileLog(
	        String      instCode,
	        String      applCode,
	        String      startDate,
	        String      startTime,
	        String      fileCode,
	        String      extProcFlag,
	        int			send_recv_type)
		throws AnyLinkException
	{
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		try {
			conn = DbUtil.getConnection();
			
			/* 로그 입력 Query */
			Logger.debug(QUERY_INSERT_ALBATSTAT );				
			pstmt = conn.prepareStatement(QUERY_INSERT_ALBATSTAT);
			
			Logger.debug("instCode :" + instCode);
			Logger.debug("applCode :" + applCode);
			Logger.debug("BATCH_SR_FLAG_SEND :" + BATCH_SR_FLAG_SEND);
			Logger.debug("startDate :" + startDate);
			Logger.debug("startTime :" + startTime);
			Logger.debug("fileCode :" + fileCode);
			Logger.debug("extProcFlag :" + extProcFlag);
			Logger.debug("BATCH_EXT_FIN_NO :" + BATCH_EXT_FIN_NO);
			Logger.debug("BATCH_EXT_FIN_NO :" + BATCH_EXT_FIN_NO);				
			Logger.debug("send_recv_type :" + send_recv_type);
			
			pstmt.setString(1, instCode);
			pstmt.setString(2, applCode);
			pstmt.setInt(3, batchStyle == BatchApplication.BATCH_STYLE_WEBDAV_RECV ? BATCH_SR_FLAG_RECEIVE : BATCH_SR_FLAG_SEND);
			pstmt.setString(4, startDate);
			pstmt.setString(5, startTime);
			pstmt.setString(6, fileCode);
			pstmt.setString(7, extProcFlag);
			pstmt.setInt(8, BATCH_EXT_FIN_NO);
			pstmt.setInt(9, BATCH_EXT_FIN_NO);
			pstmt.setInt(10, send_recv_type);

			pstmt.executeUpdate();
			conn.commit();
		} catch (Throwable t) {
			Logger.fatal("there is a problem to insert ALBATSTAT("+instCode+":"+applCode+":"+fileCode+") table", t);
		} finally {
			try {
				if (pstmt != null)
					pstmt.close();
				// Statement and connection are closed on every path; a failure while closing is
				// only logged.
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				Logger.error(e);
			}
		}
	}
	
	/**
	 * Completes the row made by InsertBatchFileLog with end date and time, final flag, fail code
	 * and resolved file name. If no row matches the start date and time, executeUpdate changes
	 * nothing and no error is raised; other failures are logged as fatal and swallowed.
	 */
	public void UpdateBatchFileLog(
	        String      instCode,
	        String      applCode,
	        String      endDate,
	        String      endTime,
	        String      extProcFlag,
	        int         failCode,
	        String      file_name,
	        String      startDate,
	        String      startTime)
		throws AnyLinkException
		
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		try {
			conn = DbUtil.getConnection();
			
			if (Logger.isDebugEnabled()) {
				Logger.debug(QUERY_UPDATE_ALBATSTAT);
				Logger.debug("EXT_PROC_FLAG=" + extProcFlag + 
						"/ INST_CODE=" + instCode + " AND APPL_CODE=" + applCode + " AND STRT_DATE=" + 
						startDate + " AND STRT_TIME=" + startTime);
			}
			pstmt = conn.prepareStatement(QUERY_UPDATE_ALBATSTAT);
			pstmt.setString(1, endDate);		// END_DATE
			pstmt.setString(2, endTime);		// END_TIME
			pstmt.setString(3, extProcFlag);	// EXT_PROC_FLAG
			pstmt.setInt(4, failCode);			// FAIL_CODE
			pstmt.setString(5, file_name);		// FILE_NAME
			pstmt.setString(6, instCode);		// INST_CODE
			pstmt.setString(7, applCode);		// APPL_CODE
			pstmt.setString(8, startDate);		// STRT_DATE
			pstmt.setString(9, startTime);		// STRT_TIME
			pstmt.executeUpdate();
			conn.commit();
		} catch (Throwable t) {
			Logger.fatal("there is a problem to update ALBATSTAT("+instCode+":"+applCode+") table", t);
		} finally {
			try {
				if (pstmt != null)
					pstmt.close();

				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				Logger.error(e);
			}
		}
	}
	
	
	/**
	 * Carries out the whole request; every exception is logged here and none escapes the thread.
	 * The early return when no URL is configured skips both the file loop and the scheduler
	 * result.
	 */
	@Override
	public void run() {
		try {			

			instCode = alHeader.getInst_code();
			applCode = alHeader.getAppl_code();
			
			Logger.info("---------------- AnyLink Batch Service --------------");			
			Logger.info("inst_code : [" + instCode + "]");
			Logger.info("appl_code : [" + applCode + "]");
			Logger.debug("AnyLink Header : " + this.alHeader.toString());
		
			// request data에서 batch command data를 추출하다.
			parseBatchCommandData();

			BatchApplication batchApp = BatchCache.getBatchApplication(applCode);
			callBackClassFqcn = batchApp.getSplit_svc().trim();
			
			Logger.info("callBackClassFqcn : [" + callBackClassFqcn + "]");

			batchStyle = batchApp.getBatch_style();			

			int packet_size = batchApp.getPacket_size();			
			
			List urlList = CommonCache.getURL(instCode, applCode);
			
			// Timeout stays 0 when no Tx is cached for the header's kind and transaction codes.
			Tx tx = CommonCache.getTx(applCode, alHeader.getKind_code(), alHeader.getTx_code());
			int timeout = 0;
			if(tx != null)
				timeout = tx.getTimeout();
			Logger.debug("timeout="+timeout);
			
			if(urlList.size()==0) { 	
				Logger.error("No URL data for inst_code [" + instCode + "], " +
						"appl_code [" + applCode + "]");
				return;
			}
			
			// Only the first URL entry is used for the endpoint, credentials and parameters.
			URL url = (URL) urlList.get(0);
			endpointUrl = url.getUrl();
			username = url.getUsername();
			password = url.getPassword();			
			
			String parameter = url.getParam();			
			
			Logger.debug("URL parameter = " + parameter);
			Logger.debug("URL endpointUrl = " + endpointUrl);

			// Keys read below are toID, soapaction, cpaID and fromID; a non-empty value overrides
			// the matching group setting.
			Map paramMap = StringUtil.makeCommaSeparatedNVPairStrings(parameter);

			Logger.debug("URL parameter Map = " + paramMap);

			// The group supplies the ebXML defaults and the batch directory; the directory's
			// $name(args) calls are expanded once for all files.
			Group group = CommonCache.getGroup(instCode,applCode);

			String cpaId = group.getEb_cpaid();
			String fromPartyId = group.getEb_from_party();
			String serviceName = group.getEb_svcname();
			String toPartyId = group.getEb_to_party();

			if (Logger.isDebugEnabled()) {
				Logger.debug("cpaId = " + cpaId);
				Logger.debug("fromPartyId = " + fromPartyId);
				Logger.debug("serviceName = " + serviceName);
				Logger.debug("toPartyId = " + toPartyId);
			}
			
			batchDirPath = group.getBat_file_path();
			
			batchDirPath = applyFunction(batchDirPath);

			if (Logger.isDebugEnabled()) {
				Logger.debug("batch file path: [" + group.getBat_file_path() + "] => [" + batchDirPath + "]");				
			}
			
			// Starts false, so an empty file code list reports failure to the scheduler.
			boolean isSuccess = false;
			
			// Files are processed in request order; the loop stops after the first failure, so
			// later files are neither logged nor sent.
			for (int i = 0; i < straFileCodes.length; i++) {
				BatchFile batchFile = BatchCache.getBatchFile(instCode, applCode, straFileCodes[i]);

				Logger.debug("instCode=" + instCode + " applCode=" + applCode + " straFileCodes[i]=" + straFileCodes[i]);
				Logger.debug("batchFile=" + batchFile);
				
				String action = batchFile.getEbsoap_req_action();
				int recSize = batchFile.getRec_size();
				int recCnt = batchFile.getRec_cnt();
				
				fileName = batchFile.getFile_name();
				
				//예약일 처리
				diffDate = batchFile.getDiff_date();
				Logger.debug("reservedDate before");				
				// Must come after parsing, since reservedDate writes into batchHeaderBytes; it may
				// also set txn_date, which later files then reuse.
				fileName = reservedDate(fileName, diffDate);
				
				Logger.debug("file_name : [" + fileName + "]");
				Logger.debug("batchStyle : [" + batchStyle + "]");
				
	    		// Start date and time identify the log row; each case computes them right before
	    		// its insert and passes the same strings to the update.
	    		String strStartTime = null;
	    		String strStartDate = null;
	    		String strEndTime = null;
				
				switch (batchStyle) {
					// SOAP: a non-empty toID parameter replaces both the party id and the endpoint
					// URL.
					case BatchApplication.BATCH_STYLE_SOAP:
						String tempToPartyId = (String) paramMap.get("toID");
						
						if (tempToPartyId != null && !"".equals(tempToPartyId)) {
							toPartyId = tempToPartyId;
							endpointUrl = toPartyId;
						}

						String dataFilePath = batchDirPath + File.separator + fileName;
						
						String soapAction = (String) paramMap.get("soapaction");

						
			    		strStartTime = new SimpleDateFormat("HHmmssSSS").format(new Date(System.currentTimeMillis()));
			    		strStartDate = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));		    		

			    		InsertBatchFileLog(instCode, applCode, strStartDate, strStartTime, straFileCodes[i], BATCH_EXT_PROC_FLAG_PROCESSING, SEND_TYPE);
			    		try {
			    			Logger.debug("File transfer : recSize='" + recSize + "' recCnt='" + recCnt + "' packet_size='" + packet_size + "'"); 
			    			// The sizes choose the overload. When recSize and recCnt are both
			    			// positive, the record-based call is used. Otherwise a positive
			    			// packet_size selects the packet-based call, and if neither applies
			    			// the whole file goes in one call. For example, recSize 100, recCnt 0
			    			// and packet_size 4096 take the packet-based call.
			    			if (recSize > 0 && recCnt > 0) {
			    				Logger.debug("Large File Tranfer recSize : " + recSize + " recCnt : " + recCnt);
			    				isSuccess = SoapBatchSender.sendBatch(batchHeaderBytes, endpointUrl, soapAction, dataFilePath, 
	    							straFileCodes[i], callBackClassFqcn, timeout, recSize, recCnt, instCode, applCode);
			    			} else if (packet_size > 0) {
			    				Logger.debug("Large File Tranfer packet_size : " + packet_size);
			    				isSuccess = SoapBatchSender.sendBatch(batchHeaderBytes, endpointUrl, soapAction, dataFilePath, 
	    								straFileCodes[i], callBackClassFqcn, timeout, packet_size, instCode, applCode);
			    			} else {
			    				Logger.debug("small size File Tranfer");
			    				isSuccess = SoapBatchSender.sendBatch(batchHeaderBytes, endpointUrl, soapAction, dataFilePath, 
			    					straFileCodes[i], callBackClassFqcn, timeout, instCode, applCode);
			    			}
		    			} catch (Exception t) {
		    				Logger.error(t);
		    				isSuccess = false;
		    			}

			    		strEndTime = new SimpleDateFormat("HHmmssSSS").format(new Date(System.currentTimeMillis()));
			    		// The end date is taken anew, so it differs from the start date when a
			    		// transfer crosses midnight; a sender exception counts as failure here.
			    		UpdateBatchFileLog(instCode, applCode, new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis())), strEndTime, isSuccess ? BATCH_EXT_PROC_FLAG_SUCCESS : BATCH_EXT_PROC_FLAG_FAIL, 
			    				isSuccess ? BATCH_FAIL_CODE_SUCCESS : BATCH_FAIL_CODE_FAIL, fileName, strStartDate, strStartTime);

						break;
					// ebXML: the cpaID, fromID and toID parameters override the group's values,
					// and a blank service name or action falls back to a fixed default. Both raw
					// headers are passed to the sender.
					case BatchApplication.BATCH_STYLE_EBXML:
						String dataFilePath1 = batchDirPath + File.separator + fileName;

						String tempCpaId = (String) paramMap.get("cpaID");
						String tempFromPartyId = (String) paramMap.get("fromID");
						String tempToPartyId2 = (String) paramMap.get("toID");
						
						if (tempCpaId != null && !"".equals(tempCpaId)) {
							cpaId = tempCpaId;
						}
						
						if (tempFromPartyId != null && !"".equals(tempFromPartyId)) {
							fromPartyId = tempFromPartyId;
						}
						
						if (tempToPartyId2 != null && !"".equals(tempToPartyId2)) {
							toPartyId = tempToPartyId2;
						}

						Logger.debug("EBXML Batch Send : cpaID = " + cpaId + ", fromPartyId = " + fromPartyId + ", toPartyId = " + toPartyId);

			    		strStartTime = new SimpleDateFormat("HHmmssSSS").format(new Date(System.currentTimeMillis()));
			    		strStartDate = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));		    		

			    		InsertBatchFileLog(instCode, applCode, strStartDate, strStartTime, straFileCodes[i], BATCH_EXT_PROC_FLAG_PROCESSING, SEND_TYPE);
			    		try {
			    			BatchCache.getBatchFile(instCode, applCode, straFileCodes[i]);
			    	
	    					if (serviceName == null || serviceName.equals("")) {
								serviceName = "urn:bancassurance";
	    					}
							if (action == null || action.equals("")) {
								action = "Batch";
	    					}
							isSuccess = EBXmlBatchSender.sendBatch(batchHeaderBytes, endpointUrl, cpaId, serviceName,
			    				action, fromPartyId, toPartyId, dataFilePath1, straFileCodes[i], callBackClassFqcn, tmaxHeader.getBytes(), alHeader.getBytes(), instCode, applCode);
	    				} catch (Exception t){
		    				Logger.error(t);
		    				isSuccess = false;
		    			}

			    		strEndTime = new SimpleDateFormat("HHmmssSSS").format(new Date(System.currentTimeMillis()));
			    		UpdateBatchFileLog(instCode, applCode, new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis())), strEndTime, isSuccess ? BATCH_EXT_PROC_FLAG_SUCCESS : BATCH_EXT_PROC_FLAG_FAIL, 
			    				isSuccess ? BATCH_FAIL_CODE_SUCCESS : BATCH_FAIL_CODE_FAIL, fileName, strStartDate, strStartTime);
						break;						
					// WebDAV send: one file name per call, together with txn_date, ins_id and
					// diffDate from the header and the file settings.
					case BatchApplication.BATCH_STYLE_WEBDAV:
			    		strStartTime = new SimpleDateFormat("HHmmssSSS").format(new Date(System.currentTimeMillis()));
			    		strStartDate = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));		    		

			    		InsertBatchFileLog(instCode, applCode, strStartDate, strStartTime, straFileCodes[i], BATCH_EXT_PROC_FLAG_PROCESSING, SEND_TYPE);
			    		try {
	    					isSuccess = WebDavSender.sendFiles(endpointUrl, username, password, batchDirPath, 
	    							new String[]{fileName}, straFileCodes[i], txn_date, ins_id, diffDate, callBackClassFqcn, batchHeaderBytes);
	    				} catch (Exception t){
		    				Logger.error(t);
		    				isSuccess = false;
		    			}

			    		strEndTime = new SimpleDateFormat("HHmmssSSS").format(new Date(System.currentTimeMillis()));
			    		UpdateBatchFileLog(instCode, applCode, new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis())), strEndTime, isSuccess ? BATCH_EXT_PROC_FLAG_SUCCESS : BATCH_EXT_PROC_FLAG_FAIL, 
			    				   isSuccess ? BATCH_FAIL_CODE_SUCCESS : BATCH_FAIL_CODE_FAIL, fileName, strStartDate, strStartTime);
						
						break;
					// WebDAV receive uses the same log steps; its row gets the receive SR_FLAG but
					// still SEND_TYPE as the start type.
					case BatchApplication.BATCH_STYLE_WEBDAV_RECV:
			    		strStartTime = new SimpleDateFormat("HHmmssSSS").format(new Date(System.currentTimeMillis()));
			    		strStartDate = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));		    		

			    		InsertBatchFileLog(instCode, applCode, strStartDate, strStartTime, straFileCodes[i], BATCH_EXT_PROC_FLAG_PROCESSING, SEND_TYPE);
			    		try {
	    					isSuccess = WebDavReceiver.receiveFiles(endpointUrl, username, password, batchDirPath, 
	    							new String[]{fileName}, straFileCodes[i], txn_date, ins_id, diffDate, callBackClassFqcn, batchHeaderBytes);
	    				} catch (Exception t){
		    				Logger.error(t);
		    				isSuccess = false;
		    			}

			    		strEndTime = new SimpleDateFormat("HHmmssSSS").format(new Date(System.currentTimeMillis()));
			    		UpdateBatchFileLog(instCode, applCode, new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis())), strEndTime, isSuccess ? BATCH_EXT_PROC_FLAG_SUCCESS : BATCH_EXT_PROC_FLAG_FAIL, 
			    				isSuccess ? BATCH_FAIL_CODE_SUCCESS : BATCH_FAIL_CODE_FAIL, fileName, strStartDate, strStartTime);
						break;						
				}

				// A style that matches no case leaves isSuccess false, so the loop ends after the
				// first code.
				if (!isSuccess) {
					break;
				}
			}

			// ebXML runs do not report to the scheduler here.
			if (batchStyle != BatchApplication.BATCH_STYLE_EBXML) {							
				applyBatchResultToAnyLinkScheduler(this.tmaxHeader, this.alHeader, isSuccess);
			}
		} catch (AnyLinkException e) {
			Logger.error(e);			
		} catch (Throwable t) {
			Logger.error(t);			
		}
	}
	
	/**
	 * Writes the result into alHeader, then calls ALSCHCOM only when the request bit is set. For
	 * flags 0x00010003, masking with 0x00010000 gives nonzero and the call is made; for 0x00000003
	 * it gives 0 and only the header changes.
	 */
	public static void applyBatchResultToAnyLinkScheduler (TmaxHeader tmaxHeader, AnyLinkHeader alHeader, boolean isSuccess) throws AnyLinkException {	
		prepareBatchResult(alHeader, isSuccess);				
		if ((alHeader.getFlags() & ALINK_SVC_REQ) != 0) {
			TmaxService.callALSCHCOM(tmaxHeader, alHeader);	// call ALSCHCOM
		}		
	}	
	
	/**
	 * Maps isSuccess to etc 0 or 1 and always clears the callback request in etc2.
	 */
	private static void prepareBatchResult(AnyLinkHeader alHeader, boolean isSuccess) {

		Logger.debug(">> AnyLinkBatchRunnable.prepareBatchResult : isSuccess "+isSuccess);

		Logger.debug(">> AnyLinkBatchRunnable.prepareBatchResult : ANYLINK_HEADER_ETC_BATCH_SUCCESS "+ANYLINK_HEADER_ETC_BATCH_SUCCESS);
		
		if (isSuccess) {
			alHeader.setEtc(ANYLINK_HEADER_ETC_BATCH_SUCCESS);
		} else {
			alHeader.setEtc(ANYLINK_HEADER_ETC_BATCH_FAIL);
		}

		alHeader.setEtc2(ANYLINK_HEADER_ETC2_DO_NOT_CALLBACK);		
	}	
	
	/**
	 * Request layout: 2 ASCII digits of file count, then that many file codes of the application's
	 * file_code_len bytes each (trimmed), then the fixed-length batch header. "03" gives 3 codes,
	 * but " 3" makes parseInt throw. Any error is logged and leaves no file codes, so
	 * batchHeaderBytes may stay null.
	 */
	private void parseBatchCommandData() {

		// Null or empty data leaves straFileCodes and batchHeaderBytes unset.
		if (data != null && data.length > 0) {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			try {
				// data parse
				// 1. 2 bytes file count
				byte[] baTemp = new byte[2];
				bais.read(baTemp);
				// The bytes become a String in the platform default charset before parsing; a
				// negative count such as "-1" makes the array allocation throw, which lands in the
				// catch.
				int intFileCount = Integer.parseInt(new String(baTemp));
				
				straFileCodes = new String[intFileCount];						
				Logger.debug("File Count : [" + intFileCount + "]");
				
				int intFileCodeLen = BatchCache.getBatchApplication(applCode).getFile_code_len();
				
				// 2. inFileCount * applCode.getFileCodeLen() bytes file code 
				baTemp = new byte[intFileCodeLen];
				// Each read refills baTemp; trim removes surrounding spaces, so space-padded codes
				// become bare codes.
				for (int i = 0; i < intFileCount; i++) {
					bais.read(baTemp);	// n회 반복적으로 data에서 applCode.getFileCodeLen()만큼의 bytes를 읽어서 straFileCodes에 저장한다.
					straFileCodes[i] = (new String(baTemp)).trim();
					Logger.debug("File Code["+i+"] : [" + straFileCodes[i] + "]");
				}

				// 3. 응용별 배치헤더
				batchHeaderBytes = new byte[BancaBatchHeader.BANCA_BATCH_HEADER_BYTE_LEN];
				bais.read(batchHeaderBytes);
				byte[] ins_id_bytes = new byte[3];
				byte[] tx_date_bytes = new byte[8];		
				Logger.debug("batch Header : ["+ new String(batchHeaderBytes) +"]");
				// Both copies need the header to be at least 86 bytes long; otherwise arraycopy
				// throws and the catch empties the file codes.
				System.arraycopy(batchHeaderBytes,     23,       ins_id_bytes,   0,3);
				System.arraycopy(batchHeaderBytes,     78,       tx_date_bytes,   0,8);
				txn_date = new String(tx_date_bytes);
				ins_id = new String(ins_id_bytes);
																	
			} catch( Throwable t) {
				Logger.error(t);
				straFileCodes = new String[0];
			}
		}
	}
	
	/**
	 * Resolves $DATE(pattern) in a file name and keeps txn_date in step with header bytes 78 to
	 * 85. With a non-blank txn_date, the token is replaced by txn_date as it is. Otherwise the
	 * date diffDate days before now is formatted with the token's pattern, or as yyyyMMdd when the
	 * name has no token, and stored in txn_date.
	 */
	public String reservedDate(String befor_file_name, int diffDate){
		Logger.debug(">> AnyLinkBatchRunnable.reservedProcess : befor_file_name = " + befor_file_name);
		Logger.debug(">> AnyLinkBatchRunnable.reservedProcess : txn_date before = " + txn_date);
		Logger.debug(">> AnyLinkBatchRunnable.reservedProcess : Date change process diffDate = " + diffDate);		
			
		Calendar cal = Calendar.getInstance();
	
		Logger.debug("txn_date = [" + txn_date + "]");

		if(txn_date != null && ! "".equals(txn_date.trim())){
			//즉시발송건 처리
			Logger.debug(">> AnyLinkBatchRunnable.reservedProcess : Immediately dispatch  process start");
			if(befor_file_name.indexOf(reserved_date) > -1){
				Logger.debug(">> AnyLinkBatchRunnable.reservedProcess : reserved word  process");
		
				int offset = befor_file_name.indexOf(reserved_date);
				// The token runs to the first ')' anywhere in the name, so a name must not have a
				// ')' before $DATE.
				int toffset = befor_file_name.indexOf(')');
				String reserv_date = befor_file_name.substring(offset, toffset + 1);
				
				befor_file_name = StringUtils.replace(befor_file_name, reserv_date, txn_date);
			} else {
				Logger.debug(">> AnyLinkBatchRunnable.reservedProcess : no reserved word  process");
			}		
		} else {
			//Application 스케쥴링 처리
			Logger.debug(">> AnyLinkBatchRunnable.reservedProcess : Scheduler process start");
						
			// A negative diffDate leaves today's date; diffDate 2 moves the calendar two days
			// back.
			if (diffDate >= 0) 
				cal.add(Calendar.DAY_OF_YEAR, -diffDate);
						
			if(befor_file_name.indexOf(reserved_date) > -1){
				Logger.debug(">> AnyLinkBatchRunnable.reservedProcess : reserved word  process start");
		
				int offset = befor_file_name.indexOf(reserved_date);
				int toffset = befor_file_name.indexOf(')');
				String reserv_date = befor_file_name.substring(offset, toffset + 1);
		
				// Skips the '(' right after $DATE, so the token must read $DATE(pattern) with no
				// gap; for $DATE(yyMMdd) the pattern is yyMMdd and the token becomes six digits.
				String date_pattern = befor_file_name.substring(offset + reserved_date.length() + 1, toffset);
				
				String replace_value = (new SimpleDateFormat(date_pattern)).format(cal.getTime());
				// Storing the value here makes later calls in the same run take the first branch.
				txn_date = replace_value;
				befor_file_name = StringUtils.replace(befor_file_name, reserv_date, replace_value);
				Logger.debug(">> AnyLinkBatchRunnable.reservedProcess : befor_file_name =" + befor_file_name);	
			} else {
				Logger.debug(">> AnyLinkBatchRunnable.reservedProcess : no reserved word  process");
				txn_date = (new SimpleDateFormat("yyyyMMdd")).format(cal.getTime());
			}
		}
		
		Logger.debug(">> AnyLinkBatchRunnable.reservedProcess : after_file_name = " + befor_file_name);		
		Logger.debug(">> AnyLinkBatchRunnable.reservedProcess : txn_date after = " + txn_date);				
		
		// 예약 날짜를 배치헤더에도 적용
		int TXN_DATE_LENGTH = 8;
		
		byte[] TXN_DATE_BYTE = new byte[TXN_DATE_LENGTH];
							
		// The 8-byte buffer starts zero-filled, so a shorter txn_date leaves trailing zero bytes,
		// and one longer than 8 characters makes arraycopy throw.
		System.arraycopy(txn_date.getBytes(), 0, TXN_DATE_BYTE, 0, txn_date.length());
			
		// Needs batchHeaderBytes from parseBatchCommandData; the new date overwrites the header
		// copy that the senders receive.
		System.arraycopy(TXN_DATE_BYTE, 0, batchHeaderBytes, 78, TXN_DATE_LENGTH);
		
		Logger.debug(">> AnyLinkBatchRunnable.reservedProcess : batchHeaderBytes = " + new String(batchHeaderBytes));		
		return befor_file_name;
	}
	
	/**
	 * Appends cur-tot to the path unless the total is "01". Path /x/a.dat with cur 02 and tot 03
	 * gives /x/a.dat02-03, while tot 01 returns the path unchanged. A null total throws.
	 */
	public static String replaceReservation(String dataFilePath, String hdbCurFile, String hdbTotFile) {
			
		if (!hdbTotFile.equals("01")) {
			
			String added_file_name = hdbCurFile + "-" + hdbTotFile;
			
			dataFilePath = dataFilePath + added_file_name;
		}
			
		return dataFilePath;
	}
	
	/**
	 * 변수, 함수 등을 분석해서 실제 처리해야할 내용으로 변환해 준다.
	 */
	private static String applyFunction(String s) {
		
		int len = s.length();
		StringBuffer sbuf = new StringBuffer();
	
		int pos = 0;
		while (pos < len) {
			// Text before each '$' is copied as it is; a '$' without a later '(' and ')' ends the
			// scan with the rest copied verbatim.
			int fStart = s.indexOf('$', pos);
			if (fStart < 0) {
				sbuf.append(s.substring(pos));
				break;
			}
			sbuf.append(s.substring(pos, fStart));
	
			// The '(' is the next one after '$', not necessarily adjacent, so $a/b(c) calls a
			// function named a/b with args c.
			int pStart = s.indexOf('(', fStart + 1);
			if (pStart < 0) {
				sbuf.append(s.substring(fStart));
				break;
			}
	
			int fEnd = s.indexOf(')', pStart + 1);
			if (fEnd < 0) {
				sbuf.append(s.substring(fStart));
				break;
			}
	
			// In /in/$DATE(yyyyMMdd)/x the name is DATE and the args are yyyyMMdd; the text
			// becomes /in/, then the exec result, then /x.
			String funcName = s.substring(fStart + 1, pStart);
			String args = s.substring(pStart + 1, fEnd);
			String result = Functions.exec(funcName, args);
	
			// A null result keeps the original $name(args) text in place.
			if (result != null) {
				sbuf.append(result);
			} else {
				sbuf.append(s.substring(fStart, fEnd + 1));
			}
			
			// Scanning resumes after ')', so a result is never scanned again.
			pos = fEnd + 1;
		}
		
		return sbuf.toString();
	}
}
