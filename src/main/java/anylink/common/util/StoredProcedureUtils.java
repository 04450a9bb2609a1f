/*
 * Prepares values for stored procedure calls and reads their JDBC results back. Numeric and
 * character inputs become SQL literal text, and result sets are read into one value, a Vector for
 * one column, or a Hashtable of per-column Vectors. The result-set readers catch SQLException, log
 * it, and return whatever they gathered so far.
 */
package anylink.common.util;

import anylink.common.base.Logger;
import anylink.common.object.Property;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

public class StoredProcedureUtils {
  /**
   * Read once when the class loads; when set, getSPValues logs each row as it reads it.
   */
  static boolean printFlag = Property.getCONVERSION_DEBUG();

  /**
   * Null, the text null, and blank input all give 0. Decimals are truncated, not rounded, to vSize
   * fraction digits: 12.3456 gives 12.34 with vSize 2, and 12 with vSize 0 once the dangling dot
   * is dropped. Any other text must parse as a long or it becomes 0, so 1e5 and abc both give 0.
   */
  public static String convertToNumericData(String data, int vSize) {
    String numeric = data;
    if ((numeric == null) || (numeric.equals("null"))) {
      numeric = "0";
    } else {
      numeric = numeric.trim();
      if (numeric.equals("")) {
        numeric = "0";
      } else if (numeric.matches("[-]*[0-9]+\\.[0-9]+")) {
        // Going through BigDecimal.toPlainString turns a Double.toString result in exponent form,
        // such as 1.0E-5, back into plain digits.
        numeric = new BigDecimal(Double.toString(Double.parseDouble(numeric))).toPlainString();

        int idx = numeric.indexOf(".");
        if (idx >= 0 && numeric.length() - idx > vSize) {
          numeric = numeric.substring(0, idx + vSize + 1);
        }
        if (numeric.endsWith(".")) {
          numeric = numeric.substring(0, numeric.length() - 1);
        }
      } else {
        try {
          numeric = String.valueOf(Long.parseLong(numeric));
        } catch (NumberFormatException e) {
          numeric = "0";
        }
      }
    }

    return numeric;
  }

  /**
   * Wraps text as an SQL string literal and doubles each embedded quote, so O'K becomes 'O''K'.
   */
  public static String convertToCharData(String data) {
    if (data == null) {
      return "''";
    }

    return "'" + data.replace("'", "''") + "'";
  }

  public static String getNonArray(ResultSet resultSet, String columnName) {
    String column = "";
    try {
      // first() needs a scrollable result set; if there are no rows, the empty string is returned.
      if (resultSet.first()) {
        column = resultSet.getString(columnName);
      }
    } catch (SQLException e) {
      Logger.debug(e);
    }
    return column;
  }

  public static Vector getArray(ResultSet resultSet, String columnName) {
    Vector column = new Vector();
    try {
      // Rewinds so that every row is read wherever the cursor was; this needs a scrollable result
      // set.
      resultSet.beforeFirst();

      while (resultSet.next()) {
        column.addElement(resultSet.getString(columnName));
      }

    } catch (SQLException e) {
      Logger.debug(e);
    }
    return column;
  }

  public static Hashtable getSPValues(ResultSet resultSet) {
    Hashtable spValues = new Hashtable();
    try {
      ResultSetMetaData rsmd = resultSet.getMetaData();

      for (int i = 1; i <= rsmd.getColumnCount(); i++) {
        // Keys are column numbers as strings, from 1 to the column count, and each holds one value
        // per row in row order.
        spValues.put(Integer.toString(i), new Vector());
      }

      int row = 0;

      // Reads from the current cursor position without rewinding, so rows already consumed are not
      // collected.
      while (resultSet.next()) {
        if (printFlag) {
          Logger.debug("ROW : " + Integer.toString(row));
          StringBuffer data = null;
          data = new StringBuffer(rsmd.getColumnCount() * 10);
          for (int i = 1; i <= rsmd.getColumnCount(); i++) {
            Vector column = (Vector) spValues.get(Integer.toString(i));

            column.addElement(resultSet.getString(rsmd.getColumnName(i)));
            spValues.put(Integer.toString(i), column);
            data.append(column.elementAt(row) + ",");
          }
          row++;
          Logger.debug(data);
        } else {
          for (int i = 1; i <= rsmd.getColumnCount(); i++) {
            Vector column = (Vector) spValues.get(Integer.toString(i));

            column.addElement(resultSet.getString(rsmd.getColumnName(i)));
            spValues.put(Integer.toString(i), column);
          }
        }
      } /// while( resultSet.next() )
    } catch (SQLException e) {
      Logger.debug(e);
    }
    return spValues;
  }

  /**
   * A null arraySize also passes, since only the empty string is rejected.
   */
  public static boolean isStoredProcedureTypeArray(int msgType, String arraySize) {

    // message type 7 is a stored procedure call
    if (((msgType == 7) && !"".equals(arraySize))) {
      return true;
    }

    return false;
  }
}
