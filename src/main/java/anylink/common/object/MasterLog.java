/*
 * Builds one master-log record for a message at a log point. It renders the record as a
 * semicolon-separated text line or as a fixed-layout binary record, and sends the binary form
 * through TmaxService.callMSTLOGINS. The static writeMasterLog overloads copy the routing codes
 * from an AnyLinkHeader, stamp date, time and hour from one clock reading, and derive tx_time from
 * the timestamp at the start of log_id. They then attach the message bytes, send the record, and
 * mark the log point as logged on the header. isUseDbLogging decides from cached tx or group flags
 * whether a log point goes to the database.
 */
package anylink.common.object;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.tmax.TmaxService;
import anylink.common.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

/**
 * 마스터 로그 DB 저장용 객체
 */
public class MasterLog implements Comparable{

	/**
	 * Field delimiter in the text line built by toString; it ends every field except the last,
	 * which is the message text itself.
	 */
	public static final String SEPARATOR = ";";
	
	/**
	 * Cap on the message bytes rendered as text: 20 × 1024 = 20480 bytes, so a 30000-byte message
	 * is cut to its first 20480 bytes in toString. getByte is not capped and writes the full
	 * array.
	 */
	private static final int MAX_DATA_SIZE = 20*1024;
	private static Properties prop = new Properties();
	private static boolean chkProp = false;
    private static int mdbCount = 0;
	
	String db_alias;	
	/**
	 * Final tie-break in compareTo; only the three-argument constructor sets it, and no setter
	 * exists.
	 */
	int rowNo;
	String proc_date;
	String proc_mtime;
	String log_id;
	int log_point;
	String inst_code;
	String appl_code;
	String kind_code;
	String tx_code;
	String tx_uid;
	/**
	 * Raw message payload, written whole after the fixed header in getByte and rendered, capped,
	 * as the last field of toString.
	 */
	byte[]  msg_data;
	int session_index;
	int header_size;
	int err_code;
	int tx_time;
	int res_flag;
	String proc_hour;
	String xid;
	int tx_state;
	
	// 이 값은 DB에 저장하는 대상 값은 아니다.
	String kind_name;
	// 이 값은 DB에 저장하는 대상 값은 아니다.
	String tx_name;
	//이 값은 DB에 저장하는 대상값은 아니다.
	String rep_kind_code;
	
	/**
	 * Per-direction data types, read only through the private getDataType(int) for log points 1 to
	 * 4.
	 */
	int intReqInType;
	int intReqOutType;
	int intResInType;
	int intResOutType;
	/**
	 * Selects how toString decodes msg_data: 3 or 4 means UTF-8 with unicode escapes decoded, and
	 * any other value means the platform default charset.
	 */
	int dataType;

	/**
	 * When true, getByte writes "2" into the one-byte flag after the ap_yn slot instead of "1"; of
	 * the static writers, only the error overload sets it, copying it from the header.
	 */
	boolean isAleadyLogging = false;

	public MasterLog(){		
	}
	 
	public MasterLog(String log_id, int log_point, int rn){
		 this.log_id=log_id;
		 this.log_point=log_point;
		 this.rowNo = rn;
	 }
	 					 
	 /**
	  * Delegates with tx_time and session_index both 0.
	  */
	 public MasterLog(String proc_date, String proc_mtime, String log_id,
				int log_point, String inst_code, String appl_code,
				String kind_code, String tx_code) {		 
		 this(proc_date, proc_mtime, log_id, log_point, inst_code, appl_code, kind_code, tx_code, 0, 0);
	 }
	 
	
	 
	 public MasterLog(String proc_date, String proc_mtime, String log_id,
				int log_point, String inst_code, String appl_code,
				String kind_code, String tx_code, int session_index) {
		 // Delegates with tx_time 0 and keeps the given session index.
		 this(proc_date, proc_mtime, log_id, log_point, inst_code, appl_code, kind_code, tx_code, 0, session_index);
	 }
	 		 		 
	 //with tx_time		 
	 public MasterLog(String proc_date, String proc_mtime, String log_id, 
			 int log_point, String inst_code, String appl_code, 
			 String kind_code, String tx_code, int tx_time, int session_index){
		 this.proc_date = proc_date;
		 this.proc_mtime = proc_mtime;
		 this.log_id = log_id;			
		 this.log_point = log_point;
		 this.inst_code = inst_code;
		 this.appl_code = appl_code;
		 this.kind_code = kind_code;
		 this.tx_code = tx_code;
		 this.tx_time = tx_time;			
		 this.session_index=session_index;
	 }

		 //with db_alias
		 public MasterLog(String db_alias, String proc_date, String proc_mtime, String log_id,
				   int log_point, String inst_code, String appl_code,
				   String kind_code, String tx_code, int tx_time, int session_index){

			 // The this(...) call must come first, so db_alias is set only after the ten-argument
			 // constructor has filled the other fields.
			 this(proc_date, proc_mtime, log_id, log_point, inst_code, appl_code, kind_code, tx_code, tx_time, session_index);
			 this.db_alias = db_alias;
			 }
		 
		 						 			 		 
		public String getProc_date() {
			return proc_date;
		}
		public void setProc_date(String proc_date) {
			this.proc_date = proc_date;
		}
		public String getProc_mtime() {
			return proc_mtime;
		}
		public void setProc_mtime(String proc_mtime) {
			this.proc_mtime = proc_mtime;
		}
		public String getLog_id() {
			return log_id;
		}
		public void setLog_id(String log_id) {
			this.log_id = log_id;
		}
		public int getLog_point() {
			return log_point;
		}
		public void setLog_point(int log_point) {
			this.log_point = log_point;
		}
		public String getInst_code() {
			return inst_code;
		}
		public void setInst_code(String inst_code) {
			this.inst_code = inst_code;
		}
		public String getAppl_code() {
			return appl_code;
		}
		public void setAppl_code(String appl_code) {
			this.appl_code = appl_code;
		}
		public String getKind_code() {
			return kind_code;
		}
		public void setKind_code(String kind_code) {
			this.kind_code = kind_code;
		}
		public String getTx_code() {
			return tx_code;
		}
		public void setTx_code(String tx_code) {
			this.tx_code = tx_code;
		}
		public String getTx_uid() {
			return tx_uid;
		}
		public void setTx_uid(String tx_uid) {
			this.tx_uid = tx_uid;
		}
		public byte[] getMsg_data() {
			return msg_data;
		}
		public void setMsg_data(byte[] msg_data) {
			this.msg_data = msg_data;
		}				
		public int getHeader_size() {
			return header_size;
		}
		public void setHeader_size(int header_size) {
			this.header_size = header_size;
		}

		public int getErr_code() {
			return err_code;
		}
		public void setErr_code(int err_code) {
			this.err_code = err_code;
		}
		public int getTx_time() {
			return tx_time;
		}
		public void setTx_time(int tx_time) {
			this.tx_time = tx_time;
		}		
		public int getRes_flag() {
			return res_flag;
		}
		public void setRes_flag(int res_flag) {
			this.res_flag = res_flag;
		}
		/**
		 * @return the proc_hour
		 */
		public String getProc_hour() {
			return proc_hour;
		}
		/**
		 * @param proc_hour the proc_hour to set
		 */
		public void setProc_hour(String proc_hour) {
			this.proc_hour = proc_hour;
		}
		/**
		 * @return the tx_state
		 */
		public int getTx_state() {
			return tx_state;
		}
		/**
		 * @param tx_state the tx_state to set
		 */
		public void setTx_state(int tx_state) {
			this.tx_state = tx_state;
		}
		/**
		 * @return the session_index
		 */
		public int getSession_index() {
			return session_index;
		}
		/**
		 * @param session_index the session_index to set
		 */
		public void setSession_index(int session_index) {
			this.session_index = session_index;
		}
		/**
		 * @return the xid
		 */
		public String getXid() {
			return xid;
		}
		/**
		 * @param xid the xid to set
		 */
		public void setXid(String xid) {
			this.xid = xid;
		}
		public String getKind_name() {
			return kind_name;
		}
		public void setKind_name(String kind_name) {
			this.kind_name = kind_name;
		}
		public String getTx_name() {
			return tx_name;
		}
		public void setTx_name(String tx_name) {
			this.tx_name = tx_name;
		}

		public String getRep_kind_code() {
			return rep_kind_code;
		}

		public void setRep_kind_code(String rep_kind_code) {
			this.rep_kind_code = rep_kind_code;
		}

		public boolean isAleadyLogging() {
			return isAleadyLogging;
		}

		public void setAleadyLogging(boolean isAleadyLogging) {
			this.isAleadyLogging = isAleadyLogging;
		}

		private int getFileLog_point(){
			
			int logPoint = getLog_point();
			
			// 9, 10 are shifted to 10, 11 in the file log; others are unchanged
			switch(logPoint){
				case 1:
					return 1;
				case 2:
					return 2;
				case 3:
					return 3;
				case 4:
					return 4;
				case 5:
					return 5;
				case 6:
					return 6;
				case 7:
					return 7;
				case 8:
					return 8;
				case 9:
					return 10;
				case 10:
					return 11;
				default:
					return logPoint;
			}									
		}
		
		@Override
	    public String toString(){
			// Requires proc_mtime of at least 9 characters in HHmmssSSS form: "093015250" becomes
			// "09:30:15:250", and a null or shorter proc_mtime throws from substring.
			byte[] msgBytes = getMsg_data();
			
			StringBuffer sbuf = new StringBuffer(500);
			
	        String time = this.getProc_mtime();
	        // The message is decoded here only to measure it: msgLength is the byte count of the
	        // decoded text re-encoded in the platform charset, not the length of msg_data. The
	        // same decoding is repeated for the final field.
	        String msgString = getMsgData(msgBytes);
	        
	        int msgLength = msgString.getBytes().length;
	        
	        // Null tx_uid and xid become empty fields, while other null strings such as inst_code
	        // are appended by StringBuffer as the text "null".
	        sbuf.append(time.substring(0,2)).append(":") // HH
	            .append(time.substring(2,4)).append(":") // mm
	            .append(time.substring(4,6)).append(":") // ss
	            .append(time.substring(6,9)).append(SEPARATOR) // SSS
	            .append(getInst_code()).append(SEPARATOR)
	            .append(getAppl_code()).append(SEPARATOR)
	            .append(getKind_code()).append(SEPARATOR)
	            .append(getTx_code()).append(SEPARATOR)
	            .append(getLog_id()).append(SEPARATOR)
	            .append(this.getFileLog_point()).append(SEPARATOR)
	            .append(getHeader_size()).append(SEPARATOR)
	            .append(getTx_uid() == null ? "" : getTx_uid()).append(SEPARATOR)	            
	            .append(getErr_code()).append(SEPARATOR)        
	            .append(getTx_time()).append(SEPARATOR)
	            .append(getRes_flag()).append(SEPARATOR)
	            .append(getXid() == null ? "" : getXid()).append(SEPARATOR)
	            .append(getTx_state()).append(SEPARATOR)
	            .append(getSession_index()).append(SEPARATOR)
	            .append(msgLength).append(SEPARATOR)            
	            .append(getMsgData(msgBytes));
	        return sbuf.toString();
	    }
		
		/**
		 * Returns how many bytes to render: 0 for null, otherwise the array length capped at
		 * MAX_DATA_SIZE.
		 */
		private int getMaximumDataLength(byte[] msgBytes){
			if(msgBytes == null){
				return 0;
			}
			
			return msgBytes.length > MAX_DATA_SIZE ? MAX_DATA_SIZE : msgBytes.length;
		}

		private String getDataString(byte[] msgBytes, String charsetName){
			
	    	int length = getMaximumDataLength(msgBytes); 

	    	// With a charset name, any decoding failure, including a null array, is logged and
	    	// becomes an empty string. Without one, the platform default charset is used, and
	    	// getMsgData reaches that path only when msg_data is non-null.
	    	if(charsetName != null){
	    		try{
			        return new String(msgBytes, 0, length, charsetName);
	    		}catch(Throwable t){
	    			Logger.debug(t);
	    			return "";
	    		}
	    	}
	    	
	        return new String(msgBytes, 0, length);
		}

		private String getMsgData(byte[] msgBytes){
	    	String strMsgData;
	    	
	    	// data types 3 and 4 are read as UTF-8 with unicode escapes decoded
	    	if(dataType == 3 || dataType == 4){
	    		try{
		    		strMsgData = getDataString(msgBytes, "UTF-8");
		        	strMsgData = StringUtil.decodeUnicode(strMsgData);			        		
	    		}catch(Throwable t){
	    			strMsgData = "";
	    			Logger.debug(t);
	    		}
	        }else if(getMsg_data() != null){
	        	strMsgData = getDataString(msgBytes, null);
	        }else{
	        	strMsgData = "";
	        }
	        
	    	return strMsgData;
		}

    	/*
    	 * 원본전문 데이터 타입을 마스터 로그에 기록
    	 */
    	public void setDataType(int type){
    		this.dataType = type;
    	}    	

    	public int getDataType(){
    		return this.dataType;
    	}
    	
    	/**
    	 * Maps log points 1 to 4 to the request-in, request-out, response-in and response-out
    	 * types; any other point gives 0.
    	 */
    	private int getDataType(int logPoint){
    		int data_type = 0;
    		
    		switch(logPoint){
			    case 1:
			    	data_type = this.intReqInType;
			    	break;
			    case 2:
			    	data_type = this.intReqOutType;
			    	break;
			    case 3:
			    	data_type = this.intResInType;
			    	break;
			    case 4:
			    	data_type = this.intResOutType;
			    	break;
    		}
    		
    		return data_type;
    	}
		 
		 public String getDb_alias() {
				return db_alias;
			}
			public void setDb_alias(String db_alias) {
				this.db_alias = db_alias;
			}


			/**
	         * Note: this class has a natural ordering that is inconsistent with equals.
	         * Orders by log_id; equal log_ids are ordered by descending log_point.
	         */
	        @Override
	        public int compareTo(Object o){
	            // Throws ClassCastException for a non-MasterLog and NullPointerException for a
	            // null log_id. Equal log_id and log_point are ordered by row number, and only
	            // equal row numbers too give 0.
	            MasterLog no=(MasterLog)o;
	            int result = log_id.compareTo(no.getLog_id());
	            if(result==0){
	                result = Integer.compare(no.getLog_point(), log_point);
	            }
	            if(result==0){
	                result = Integer.compare(rowNo, no.getRowNo());
	            }
	            return result;
	        }
	        
	        
	        public int getRowNo() {
	            return rowNo;
	        }
		 


		 /**
		  * Lays out a big-endian binary record. First come seven 4-byte ints: the constant 5555,
		  * tx_time, log_point, res_flag, err_code, the constant -1 and header_size. Then come
		  * string slots of 4, 4, 8, 32, 10, 28, 6, 8, 9, 1, 1 and 9 bytes via Common.strToBytes,
		  * then all of msg_data. With those widths the header before the payload is 28 + 120 = 148
		  * bytes.
		  */
		 public byte[] getByte(){
				
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bout);
				// 파라미터 정렬
				try{			
					
					out.writeInt(5555);
					out.writeInt(tx_time);
					out.writeInt(log_point);
					out.writeInt(res_flag);
					out.writeInt(err_code);
					out.writeInt(-1);
					out.writeInt(header_size);
					out.write(Common.strToBytes(inst_code,	   4));
					out.write(Common.strToBytes(appl_code,   4));
					out.write(Common.strToBytes(kind_code, 8));
					out.write(Common.strToBytes(tx_code,   32));
					out.write(Common.strToBytes(null, 10));   // 가상거래코드
					out.write(Common.strToBytes(log_id,   28));
					out.write(Common.strToBytes(null,  6));  // ref_num
					out.write(Common.strToBytes(getProc_date(), 8));  // proc_date
					out.write(Common.strToBytes(getProc_mtime(),9));  // proc_mtime
					out.write(Common.strToBytes(null,  1)); // ap_yn
					// One-byte flag: "2" when this log point was already logged for the
					// transaction, "1" otherwise.
					if(isAleadyLogging){
						out.write(Common.strToBytes("2",  1));						
					}else{
						out.write(Common.strToBytes("1",  1));
					}
					out.write(Common.strToBytes(null,  9));  // admin_key	
				
					// A null msg_data makes write throw; the catch prints the trace, and the
					// record returned holds only what was written before it. No failure here
					// reaches the caller.
					out.write(msg_data);								
				}catch(Throwable t){
					t.printStackTrace();				
				}finally{
					try{
						if(out != null)
							out.close();
					}catch(IOException e){
						e.printStackTrace();					
					}
				}
				// ByteArrayOutputStream keeps its contents after close, so toByteArray still
				// returns the full record.
				return bout.toByteArray();
			}

		 public static boolean  isUseDbLogging(AnyLinkHeader alHeader, int log_point)
		            throws AnyLinkException{
			boolean _useDbLogging = false;				
		    // Both cache lookups run before either null check; a missing group for inst/appl or a
		    // missing tx for appl/kind/tx throws AnyLinkException 320.
		    Group group = CommonCache.getGroup(alHeader.getInst_code(), alHeader.getAppl_code());
		    Tx txTable = CommonCache.getTx(alHeader.getAppl_code(), alHeader.getKind_code(), alHeader.getTx_code());
		    		    		  
		    int dbLogPoint = 0;
		    int fileLogPoint = 0;
		    
			Logger.debug("db flag type LogPoint:["+ log_point +"]");
			
		    if(group == null){
		    	throw new AnyLinkException(320, "group not found appl["+ alHeader.getAppl_code() +"] kind["+ alHeader.getKind_code()+"]");
		    }
		    if(txTable == null){
		    	throw new AnyLinkException(320, "tx not found appl[" + alHeader.getAppl_code() + "] kind[" + alHeader.getKind_code() + "] tx["+alHeader.getTx_code() +"]");
		    }

		    Logger.debug("db flag type db_log_flag:["+ txTable.getDb_log_flag() +"]");
		    Logger.debug("group flag type LogPoint:["+group.getDb_log_flag()+"]");

		    
		    // A nonzero tx flag overrides the group flag. The mask 2<<log_point tests bit
		    // log_point+1: with a flag of 24 (bits 3 and 4), log_point 3 (mask 16) and log_point 2
		    // (mask 8) are enabled, but log_point 1 (mask 4) is not.
		    if(txTable.getDb_log_flag() != 0){
		    	_useDbLogging = (txTable.getDb_log_flag() & (2<<log_point)) != 0;
		    	dbLogPoint = txTable.getDb_log_flag();
		    	
		    } else{
		    	_useDbLogging = (group.getDb_log_flag() & (2<<log_point)) != 0;
		    	dbLogPoint = group.getDb_log_flag();
		    }
		    	    

			return _useDbLogging;
		 }
		 
		/**
		 * SOAP 메시지를 마스터로그로 기록
		 */
		public static void writeMasterLog(AnyLinkHeader alHeader, SOAPMessage msg, int log_point) {
			
			MasterLog _masterLog = new MasterLog();
			_masterLog.setLog_id(alHeader.getLog_id());
			_masterLog.setInst_code(alHeader.getInst_code());
			_masterLog.setAppl_code(alHeader.getAppl_code());
			_masterLog.setKind_code(alHeader.getKind_code());
			_masterLog.setTx_code(alHeader.getTx_code());
			_masterLog.setLog_point(log_point);
			
			// One clock reading feeds proc_date (characters 0–8, yyyyMMdd), proc_mtime (characters
			// 8–17, HHmmssSSS), proc_hour and tx_time, so all four agree.
			long _currentTimeMillis = System.currentTimeMillis();
			
			DateFormat fmt_yyyyMMddHHmmssSSS = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			DateFormat fmt_HH = new SimpleDateFormat("HH");
			Date date = new Date(_currentTimeMillis);
			String yyyyMMddHHmmssSSS = fmt_yyyyMMddHHmmssSSS.format(date);	
			_masterLog.setProc_date(yyyyMMddHHmmssSSS.substring(0, 8));	  
			_masterLog.setProc_mtime(yyyyMMddHHmmssSSS.substring(8, 17));
			_masterLog.setProc_hour(fmt_HH.format(date));
			
			_masterLog.setTx_time(_masterLog.computeTxTime(_currentTimeMillis));
			
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				// The whole SOAP message is serialised into msg_data before the text line is
				// printed and the binary record is sent.
				msg.writeTo(out);
				_masterLog.setMsg_data(out.toByteArray());
				System.out.println(_masterLog);
				TmaxService.callMSTLOGINS(_masterLog.getByte());
				// The header is marked only after callMSTLOGINS returns. A SOAP, I/O or
				// AnyLinkException failure is printed and swallowed, so the point stays unmarked
				// and the caller is not told.
				alHeader.setAlreadyLogging(log_point);
			} catch (SOAPException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (AnyLinkException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 문자열 전문을 마스터로그로 기록
		 */
		public static void writeMasterLog(AnyLinkHeader alHeader, String msg, int log_point)
		{
			MasterLog _masterLog = new MasterLog();
			_masterLog.setLog_id(alHeader.getLog_id());
			_masterLog.setInst_code(alHeader.getInst_code());
			_masterLog.setAppl_code(alHeader.getAppl_code());
			_masterLog.setKind_code(alHeader.getKind_code());
			_masterLog.setTx_code(alHeader.getTx_code());
			_masterLog.setLog_point(log_point);
			
			long _currentTimeMillis = System.currentTimeMillis();
			
			DateFormat fmt_yyyyMMddHHmmssSSS = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			DateFormat fmt_HH = new SimpleDateFormat("HH");
			Date date = new Date(_currentTimeMillis);
			String yyyyMMddHHmmssSSS = fmt_yyyyMMddHHmmssSSS.format(date);	
			_masterLog.setProc_date(yyyyMMddHHmmssSSS.substring(0, 8));	  
			_masterLog.setProc_mtime(yyyyMMddHHmmssSSS.substring(8, 17));
			_masterLog.setProc_hour(fmt_HH.format(date));
			
			// The text is encoded with the platform default charset, and a null msg throws
			// NullPointerException before anything is sent.
			_masterLog.setMsg_data(msg.getBytes());
			_masterLog.setTx_time(_masterLog.computeTxTime(_currentTimeMillis));
			
			try {
				System.out.println(msg);
				TmaxService.callMSTLOGINS(_masterLog.getByte());					
				alHeader.setAlreadyLogging(log_point);
			} catch (AnyLinkException e) {
				e.printStackTrace();
			}
		}
				
		public static void writeMasterLog(AnyLinkHeader alHeader, byte[] msg, int log_point){
			MasterLog _masterLog = new MasterLog();
			_masterLog.setLog_id(alHeader.getLog_id());
			_masterLog.setInst_code(alHeader.getInst_code());
			_masterLog.setAppl_code(alHeader.getAppl_code());
			_masterLog.setKind_code(alHeader.getKind_code());
			_masterLog.setTx_code(alHeader.getTx_code());
			_masterLog.setLog_point(log_point);
			
			long _currentTimeMillis = System.currentTimeMillis();
			
			DateFormat fmt_yyyyMMddHHmmssSSS = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			DateFormat fmt_HH = new SimpleDateFormat("HH");
			Date date = new Date(_currentTimeMillis);
			String yyyyMMddHHmmssSSS = fmt_yyyyMMddHHmmssSSS.format(date);	
			_masterLog.setProc_date(yyyyMMddHHmmssSSS.substring(0, 8));	  
			_masterLog.setProc_mtime(yyyyMMddHHmmssSSS.substring(8, 17));
			_masterLog.setProc_hour(fmt_HH.format(date));
			
			// The array is stored as given, without copying; unlike the SOAP and String overloads,
			// nothing is printed to standard output.
			_masterLog.setMsg_data(msg);
			_masterLog.setTx_time(_masterLog.computeTxTime(_currentTimeMillis));
			
			try {
				TmaxService.callMSTLOGINS(_masterLog.getByte());	
				alHeader.setAlreadyLogging(log_point);
			} catch (AnyLinkException e) {
				e.printStackTrace();
			}
		}

		public static void writeMasterLog(AnyLinkHeader alHeader, int err_code, int log_point)
		{
			Logger.debug("Error Logging...log point[" + log_point + "] err_code[" + err_code + "]");
			
			MasterLog _masterLog = new MasterLog();
			_masterLog.setLog_id(alHeader.getLog_id());
			_masterLog.setInst_code(alHeader.getInst_code());
			_masterLog.setAppl_code(alHeader.getAppl_code());
			_masterLog.setKind_code(alHeader.getKind_code());
			_masterLog.setTx_code(alHeader.getTx_code());
			_masterLog.setLog_point(log_point);
			_masterLog.setErr_code(err_code);
			
			long _currentTimeMillis = System.currentTimeMillis();
			
			DateFormat fmt_yyyyMMddHHmmssSSS = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			DateFormat fmt_HH = new SimpleDateFormat("HH");
			Date date = new Date(_currentTimeMillis);
			String yyyyMMddHHmmssSSS = fmt_yyyyMMddHHmmssSSS.format(date);	
			_masterLog.setProc_date(yyyyMMddHHmmssSSS.substring(0, 8));	  
			_masterLog.setProc_mtime(yyyyMMddHHmmssSSS.substring(8, 17));
			_masterLog.setProc_hour(fmt_HH.format(date));
			
			_masterLog.setTx_time(_masterLog.computeTxTime(_currentTimeMillis));
			// The payload is the fixed text ANYLINK EXCEPTION, encoded with the platform charset.
			_masterLog.setMsg_data("ANYLINK EXCEPTION".getBytes());
			
			// The header's already-logged state for this point is copied before the send, so
			// getByte writes "2" when an earlier record exists at the same point. The header is
			// marked afterwards once the send succeeds.
			_masterLog.setAleadyLogging(alHeader.getAlreadyLogging(log_point));
			try
			{
				TmaxService.callMSTLOGINS(_masterLog.getByte());		
				alHeader.setAlreadyLogging(log_point);
			}
			catch (AnyLinkException e)
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * Parses the first 17 characters of log_id as yyyyMMddHHmmssSSS and returns the
		 * milliseconds from that instant to _currentTimeMillis. If log_id encodes an instant 1500
		 * ms earlier, the result is 1500. A null, short or unparsable log_id is logged and gives
		 * 0.
		 */
		public int computeTxTime(long _currentTimeMillis){
			try{
				  SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
				  Date dateTemp = format.parse(getLog_id().substring(0, 17));
				  long txTimeTemp = dateTemp.getTime();				  				  
				  
				  return (int)(_currentTimeMillis - txTimeTemp);
				  
				}catch(Exception e){
					e.printStackTrace();
					Logger.debug("Log id is wrong...");
				}

			return 0;
		}
}
