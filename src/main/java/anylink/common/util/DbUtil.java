/*
 * Gives JDBC access through the DataSource bound under the JNDI name "anylink", looked up once
 * when the class loads. It also reads the database vendor name and inlines parameters into a query
 * string for display or logging.
 */
package anylink.common.util;

import anylink.common.base.Logger;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.sql.DataSource;

public class DbUtil {
	static DataSource ds = null;
	static InitialContext initCtx;
	
	static {
		try {
			// A failed lookup is only logged. ds stays null and getConnection then throws.
			ds = (DataSource) (new InitialContext()).lookup("anylink");
		} catch(Exception e) {
			Logger.debug(e);
		}
	}
	
	public static Connection getConnection() throws SQLException {
		if (ds == null) {
			throw new SQLException("Data source 'anylink' is not available");
		}
		return ds.getConnection();
	}
	
	/**
	 * The vendor name comes from a getDriverVendorName method declared on the DataSource's own
	 * class. If that method is missing or ds is null, the name is read from the ALSERVER_DB_VENDOR
	 * system property, which may be null. Errors that are not Exceptions leave "".
	 */
	public static String getDbVendorName() {
		String name = "";
		
		try {
			Object c = ds;
			Method m = c.getClass().getDeclaredMethod("getDriverVendorName");
			name = (String) m.invoke(c);
		} catch (Exception e2) {
			Logger.warn(e2.getMessage());
			Logger.warn("Can't get db vendor name from jeus.jdbc.connectionpool.ConnectionPool.");
		
			name = System.getProperty("ALSERVER_DB_VENDOR");
		} catch (Throwable t) {}
		
		return name;
	}
	
	/**
	 * Each '?' is replaced in turn, quoting strings and using toString for other values. Searching
	 * resumes after the inserted text, so a '?' inside a value is not replaced. For example "a=?
	 * and b=?" with {"x", 5} gives "a='x' and b=5". Extra params with no '?' left are ignored.
	 */
	public static String getFilledQuery(String queryString, Object[] params) {
		int pos = 0;
		for (int i = 0; i < params.length; i++) {
			String param;
			
			if (String.class == params[i].getClass()) {
				// quotes inside string values are doubled so they stay literals
				param = "'" + ((String) params[i]).replace("'", "''") + "'";
			} else {
				param = params[i].toString();
			}
			
			int idx = queryString.indexOf('?', pos);
			if (idx >= 0) {
				queryString = queryString.substring(0, idx) + param + queryString.substring(idx + 1);
				pos = idx + param.length();
			}
		}
		
		return queryString;
	}
}
