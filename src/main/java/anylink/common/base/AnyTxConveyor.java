/*
 * Declares an abstract convey step for TmaxHeader values. It also offers a static log helper that
 * sets TX_STATE in ALMSTLOG for one transaction ID, on rows dated today or yesterday.
 */
package anylink.common.base;

import anylink.common.object.TmaxHeader;
import anylink.common.util.DbUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class AnyTxConveyor 
{

	/**
	 * SimpleDateFormat keeps internal state, so every use of this shared instance is locked on it.
	 */
	private static final DateFormat dateFmt   = new SimpleDateFormat("yyyyMMdd");
	
	private static final String QUERY_UPDATE_MASTER_LOG = "UPDATE ALMSTLOG SET TX_STATE = ? " +
	                                                      "WHERE (PROC_DATE = ? OR PROC_DATE = ?) AND XID = ?";
	
	public abstract TmaxHeader convey(TmaxHeader h, String listenerId);
	
	
	static PreparedStatement pstmt;
	static Connection conn;

	/**
	 * Updates the transaction state of the master log entry of today or yesterday.
	 * @param xid  : transaction ID
	 * @param txCode: transaction state
	 */
	public static void log(byte[] xid, int txCode) {
		
		GregorianCalendar today = new GregorianCalendar();
		String strToday;
		String strYesterday;
		synchronized (dateFmt) {
			strToday = dateFmt.format(today.getTime());
			// Yesterday is taken by moving the calendar back one day after today is formatted, so
			// month and year boundaries roll over correctly.
			today.add(Calendar.DATE, -1);
			strYesterday = dateFmt.format(today.getTime());
		}
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		try 
		{
			// Each call opens its own connection and commits it explicitly. Any failure is only
			// logged, so the caller gets no error back.
			conn = DbUtil.getConnection();
			pstmt = conn.prepareStatement(QUERY_UPDATE_MASTER_LOG);
		
			pstmt.setInt(1, txCode);
			pstmt.setString(2, strToday);
			pstmt.setString(3, strYesterday);
			// The transaction ID bytes are decoded with the platform default charset.
			pstmt.setString(4, new String(xid));
			pstmt.executeUpdate();
			
			conn.commit();
		}
		catch (Throwable t) 
		{
			Logger.debug("Connecting DB failed in SkippedTxControl", t);
		} 
		finally 
		{
			try 
			{
				if(pstmt != null) {
				    pstmt.close();
				}
				if(conn != null) {
    				conn.close();
				}
			} 
			catch (SQLException ex) 
			{
				ex.printStackTrace();
			}			
		}
	}

}
