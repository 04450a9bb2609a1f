/*
 * Supplies Tibero SQL text fragments, the same as the Oracle ones: NUMBER and VARCHAR2 types, a
 * semicolon terminator, and a primary-key clause nested as ADD ( PRIMARY KEY (value) ).
 */
package anylink.common.dbdialect;

public class TiberoDialect implements Dialect{

    public String getName() {
        return "Tibero";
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
