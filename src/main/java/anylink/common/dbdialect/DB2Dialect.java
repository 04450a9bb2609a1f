/*
 * Supplies DB2/UDB SQL text fragments: NUMERIC and VARCHAR column types of a given size, an empty
 * statement terminator, and an ADD PRIMARY KEY clause wrapping the given value in parentheses.
 */
package anylink.common.dbdialect;

public class DB2Dialect implements Dialect {

	public String getName(){
		return "DB2/UDB";
	}
	
	public String getNumericType(int size) {
		return "NUMERIC(" + size + ")";
	}
	
	public String getVarcharType(int size) {
		return "VARCHAR(" + size + ")";
	}
	
	public String getTerminateString() {
		return "";
	}
	
	public String getAddPrimaryKeyConstraintString(String constraintName) { 
		return "ADD PRIMARY KEY (" + constraintName + ")";
	}
}
