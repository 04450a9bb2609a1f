/*
 * Records tx_uid/institution/application combinations and answers whether one was seen, using a
 * backend chosen once at class load from the tx_uid.wheretosave property: "memory"
 * (CommonCache.txUidHashtable), "file" (tx_uid.log), or "db" (ALMSTLOG). Every key joins the three
 * values with ':'. loadTxUid fills the shared hashtable from the database or the file and rewrites
 * the file, keeping only entries inside the keeping period. insert writes only in file mode,
 * appending "key yyyyMMdd" lines. Every method that touches a backend is static synchronized, so
 * reads, appends and rewrites of the file do not interleave within one JVM.
 */
package anylink.engine.duplication;

import anylink.common.base.Logger;
import anylink.common.object.CacheString;
import anylink.common.object.CommonCache;
import anylink.common.object.Node;
import anylink.common.util.DbUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;

public class TxUidManager {
	
	public static final String TX_UID_WHERETOSAVE_DEFAULT = "memory";
	public static final String TX_UID_WHERETOSAVE_FILE = "file";
	public static final String TX_UID_WHERETOSAVE_DB = "db";
	public static final String TX_UID_FILENAME = "tx_uid.log";	//if wheretosave value is 'file'
	
	/**
	 * Resolved once at class load from the local host's node log path, falling back to
	 * <jeus.home>/logs/anylink on any failure; an unset jeus.home makes the path begin with
	 * "null". The file name is appended in both cases.
	 */
	private static String logPath = null;
	static {
		try {
			InetAddress address = InetAddress.getLocalHost();
			String hostname = address.getHostName();
			Node node = CommonCache.getNode(hostname);
			logPath = node.getLog_path();
		} catch (Throwable t) {
			Logger.fatal("can't get node from table!!");
			logPath = System.getProperty("jeus.home") + File.separator + "logs" + File.separator + "anylink";
        	Logger.info("tx_uid.log directory set by default directory [" + logPath+ "/]");
		}
        logPath = logPath + File.separator + TX_UID_FILENAME;
	}
	
    public static final String QUERY_SELECT_TXUID_LOG
        = "SELECT PROC_DATE FROM ALMSTLOG WHERE TX_UID=? AND INST_CODE=? AND APPL_CODE=?";
    public static final String QUERY_SELECT_ALL_TXUID_LOG
        = "SELECT TX_UID, INST_CODE, APPL_CODE FROM ALMSTLOG WHERE PROC_DATE >= ?";
    
    /**
     * Read once; an unrecognized value makes isDuplicate return false and makes insert and
     * loadTxUid do nothing.
     */
    private static String whereToSave = CommonCache.getProperty("tx_uid.wheretosave", TX_UID_WHERETOSAVE_DEFAULT);
    
    /**
     * In db mode any row with the same three values counts, with no date limit. Database errors, a
     * missing file, or an unreadable line all end in false.
     */
    public static synchronized boolean isDuplicate(String tx_uid, String inst_code, String appl_code) {
    	String key = tx_uid + ":" + inst_code + ":" + appl_code;
    	
    	if (whereToSave.equals(TX_UID_WHERETOSAVE_DB)) {
    		Connection conn = null;
    		PreparedStatement pstmt = null;
    		try
    		{
    			conn = DbUtil.getConnection();
    			pstmt = conn.prepareStatement(QUERY_SELECT_TXUID_LOG);
    			
    			pstmt.setString(1, tx_uid);
    			pstmt.setString(2, inst_code);
    			pstmt.setString(3, appl_code);
    			
    			ResultSet rs = pstmt.executeQuery();
    			
    			if (rs.next()) {
    				return true;
    			} else {
    				return false;
    			}
    		} catch (Throwable t) {
    			// A database error is logged, and the method then returns false.
    			Logger.fatal("there is a problem to get tx_uid(" + tx_uid + ":" + inst_code + ":" + appl_code + ") from ALTXUID table");
    			Logger.debug("there is a problem to get tx_uid(" + tx_uid + ":" + inst_code + ":" + appl_code + ") from ALTXUID table", t);
    		} finally {
    			try {
    				if (pstmt != null) pstmt.close();
    				if (conn != null) conn.close();
    			} catch (SQLException ex) {ex.printStackTrace();}
    		}
    	} else if (whereToSave.equals(TX_UID_WHERETOSAVE_FILE)) {
    		BufferedReader fr = null;
    		try {
    			File f = new File(logPath);
    			fr = new BufferedReader(new FileReader(f));
    			
    			String line = null;
    			int spaceIdx = 0;
    			String tx_uid_file = null;
    			// Scanning stops at end of file or at the first empty line. The key is the text
    			// before the first space, so a line without a space throws, is caught, and yields
    			// false.
    			while ((line = fr.readLine()) != null && !line.equals("")) {
    				spaceIdx = line.indexOf(' ');
    				tx_uid_file = line.substring(0, spaceIdx);
    				if (tx_uid_file.equals(key)) {
    					return true;
    				}
    			}
    		} catch (Throwable t) {
    			Logger.debug("there is a problem to get tx_uid(" + key + ") from tx_uid file(" + logPath + ")", t);
    		} finally {
    			try {if (fr != null) fr.close();} catch (Throwable t) {}
    		}
    	} else if (whereToSave.equals(TX_UID_WHERETOSAVE_DEFAULT)) {
    		CacheString tx_uid_cache = (CacheString) CommonCache.txUidHashtable.get(key);
    		if (tx_uid_cache != null) {
    			return true;
    		} else {
    			return false;
    		}
    	}
    	
    	return false;
    }
    
    /**
     * Only file mode writes anything; the line carries today's date from calculateDate(false),
     * e.g. tx_uid A1, inst 0001 and appl AP01 give "A1:0001:AP01 yyyyMMdd".
     */
    public static synchronized void insert(String tx_uid, String inst_code, String appl_code) {
    	String key = tx_uid + ":" + inst_code + ":" + appl_code;
    	
    	if (whereToSave.equals(TX_UID_WHERETOSAVE_FILE)) {
    		FileWriter fw = null;
    		try {
    			File f = new File(logPath);
    			fw = new FileWriter(f.getCanonicalPath(), true);
    			
    			String proc_date_str = calculateDate(false);
    			
    			//writes to file in this format : key yyyyMMdd
    			fw.write(key + " " + proc_date_str + "\n");
    		} catch (Throwable t) {
    			Logger.debug("there is a problem to insert tx_uid(" + key + ") to tx_uid file(" + logPath + ")", t);
    		} finally {
    			try {if (fw != null) {fw.flush(); fw.close();}} catch (Throwable t) {}
    		}
    	}
    }
    
    public static synchronized void loadTxUid() {	//loads tx_uid from db or file; the file keeps only entries within the keeping period
    	if (whereToSave.equals(TX_UID_WHERETOSAVE_DB)) {
    		Connection conn = null;
    		PreparedStatement pstmt = null;
    		try
    		{
    			conn = DbUtil.getConnection();
    			
    			// The cutoff is a yyyyMMdd string, so rows with PROC_DATE at or after it are
    			// loaded.
    			String before_date_str = calculateDate(true);
    			
    			pstmt = conn.prepareStatement(QUERY_SELECT_ALL_TXUID_LOG);
    			
    			pstmt.setString(1, before_date_str);
    			
    			ResultSet rs = pstmt.executeQuery();
    			
    			String key = null, tx_uid = null, inst_code = null, appl_code = null;
    			while (rs.next()) {
    				tx_uid = rs.getString("TX_UID");
    				inst_code = rs.getString("INST_CODE");
    				appl_code = rs.getString("APPL_CODE");
    				key = tx_uid + ":" + inst_code + ":" + appl_code;
    				Logger.debug("retrieved tx_uid = " + key);
    				
    				//tx_uid was saved
    				CommonCache.txUidHashtable.put(key, new CacheString(key));
    			}
    		} catch (Throwable t) {
    			Logger.debug("there is a problem to load tx_uid from ALTXUID table", t);
    		} finally {
    			try {
    				if (pstmt != null) pstmt.close();
    				if (conn != null) conn.close();
    			} catch (SQLException ex) {ex.printStackTrace();}
    		}
    	} else if (whereToSave.equals(TX_UID_WHERETOSAVE_FILE)) {
    		BufferedReader fr = null;
    		BufferedWriter fw = null;
    		try {
    			File f = new File(logPath);
    			// With no file yet, only the directory is created; insert's append-mode FileWriter
    			// creates the file later.
    			if (!f.exists()) {	//if there is no tx_uid file
    				String dirString = logPath.substring(0, logPath.lastIndexOf(File.separator));
    				Logger.debug("tx_uid_log directory = " + dirString);
    				File dir = new File(dirString);
    				if (!dir.exists()) {	//if there is no directory
    					dir.mkdirs();
    				}
    			} else {
	    			fr = new BufferedReader(new FileReader(f));
	    			
	    			// Collects the entries that are kept; for a key appearing on several kept
	    			// lines, the last line's date wins.
	    			Hashtable tempHashtable = new Hashtable();
	    			
	    			String before_date_str = calculateDate(true);
	    			String line = null, key = null, proc_date_str = null;
	    			int spaceIdx = 0;
	    			while ((line = fr.readLine()) != null && !line.equals("")) {
	    				Logger.debug("retrieved line = " + line);
	    				spaceIdx = line.indexOf(' ');
	    				key = line.substring(0, spaceIdx);
	    				proc_date_str = line.substring(spaceIdx+1);
	    				
	    				//compares this proc_date_str and before_date_str
	    				if (proc_date_str.compareTo(before_date_str) >= 0) {	//tx_uid was saved
	    					CommonCache.txUidHashtable.put(key, new CacheString(key));
	    					
	    					tempHashtable.put(key, proc_date_str);
	    				}
	    			}
	    			
	    			// The reader is closed before a non-append FileWriter truncates the same file.
	    			fr.close(); fr = null;
	    			
	    			//writes to file in this format : key yyyyMMdd
	    			fw = new BufferedWriter(new FileWriter(f));
	    			// Kept entries are written back in Hashtable key order, not in their original
	    			// file order.
	    			Enumeration e = tempHashtable.keys();
	    			while (e.hasMoreElements()) {
	    				key = (String) e.nextElement();
	    				proc_date_str = (String) tempHashtable.get(key);
	    				Logger.debug("wrote line = " + key + " " + proc_date_str);
	    				fw.write(key + " " + proc_date_str + "\n");
	    			}
    			}
    		} catch (Throwable t) {
    			Logger.debug("there is a problem to handle tx_uid file(" + logPath + ")", t);
    		} finally {
    			try {
    				if (fr != null) fr.close();
    				if (fw != null) {fw.flush(); fw.close();}
    				} catch (Throwable t) {}
    		}
    	}
    }
    
    /**
     * false gives today's date; true gives today minus howlongtokeep days (default 1). A
     * non-numeric property throws NumberFormatException, which both callers catch in their
     * Throwable handlers.
     */
    private static String calculateDate(boolean isBeforeDate) {
    	long date = System.currentTimeMillis();
    	Logger.debug("current date = " + new Date(date));
    	
    	//tx_uid.howlongtokeep should be DAY unit!! (ex. if value is 1, key stores 1day)
    	//default 1 day
    	int howlongtokeep = 0;
    	if (isBeforeDate) {
    		howlongtokeep = Integer.parseInt(CommonCache.getProperty("tx_uid.howlongtokeep", "1"));
    		// 24L keeps the product in long arithmetic: 25 days is 2,160,000,000 ms, which would
    		// overflow an int.
    		date -= (howlongtokeep * 24L*60*60*1000);
    	}
    	// When isBeforeDate is false this logs 0 days, because howlongtokeep stays at its initial
    	// value.
    	Logger.debug(howlongtokeep + " days before = " + new Date(date));
    	
    	//format date yyyyMMdd
    	String date_str = (new SimpleDateFormat("yyyyMMdd")).format(new Date(date));
    	Logger.debug("date_str = " + date_str);
    	
    	return date_str;
    }
}
