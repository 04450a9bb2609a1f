/*
 * Supplies Sybase SQL text fragments, the same as the MS SQL Server ones: NUMERIC and VARCHAR
 * types, newline plus go as terminator, and ADD PRIMARY KEY with ASC appended.
 */
package anylink.common.dbdialect;

public class SybaseDialect implements Dialect {

    public String getName() {
        return "Sybase";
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
