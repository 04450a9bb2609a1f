/*
 * Supplies Oracle SQL text fragments: NUMBER for numeric columns, VARCHAR2 for text, a semicolon
 * terminator, and a primary-key clause nested as ADD ( PRIMARY KEY (value) ) around the given
 * value.
 */
package anylink.common.dbdialect;

public class OracleDialect implements Dialect {

    public String getName() {
        return "Oracle";
    }

    public String getNumericType(int size) {
        return "NUMBER(" + size + ")";
    }
	
    public String getVarcharType(int size) {
        return "VARCHAR2(" + size + ")";
    }

    public String getTerminateString() {
        return ";";
    }

    public String getAddPrimaryKeyConstraintString(String constraintName) {
        return "ADD  ( PRIMARY KEY (" + constraintName + ") )";
    }
	
}
