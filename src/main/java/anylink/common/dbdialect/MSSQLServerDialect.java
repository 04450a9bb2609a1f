/*
 * Supplies MS SQL Server SQL text fragments: NUMERIC and VARCHAR types, a terminator of a newline
 * followed by go, and an ADD PRIMARY KEY clause that appends ASC after the given value.
 */
package anylink.common.dbdialect;

public class MSSQLServerDialect implements Dialect {

    public String getName() {
        return "MS SQL Server";
    }

    public String getNumericType(int size) {
        return "NUMERIC(" + size + ")";
    }
	
    public String getVarcharType(int size) {
        return "VARCHAR(" + size + ")";
    }
	
    public String getTerminateString() {
        return "\ngo";
    }

    public String getAddPrimaryKeyConstraintString(String constraintName) {
        return "ADD PRIMARY KEY (" + constraintName + " ASC)";
    }

}
