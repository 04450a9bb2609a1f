/*
 * Supplies Informix SQL text fragments: DECIMAL for numeric columns, VARCHAR for text, a semicolon
 * terminator, and an unnamed ADD CONSTRAINT PRIMARY KEY clause wrapping the given value in
 * parentheses.
 */
package anylink.common.dbdialect;

public class InformixDialect implements Dialect {

    public String getName() {
        return "Informix";
    }

    public String getNumericType(int size) {
        return "DECIMAL(" + size + ")";
    }

    public String getVarcharType(int size) {
        return "VARCHAR(" + size + ")";
    }

    public String getTerminateString() {
        return ";";
    }

    public String getAddPrimaryKeyConstraintString(String constraintName) {
        return "ADD CONSTRAINT PRIMARY KEY (" + constraintName + ")";
    }
	
}
