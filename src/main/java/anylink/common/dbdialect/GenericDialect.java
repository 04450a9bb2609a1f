/*
 * Supplies fallback SQL text fragments: NUMERIC and VARCHAR types, a semicolon terminator, and a
 * space-padded clause that names the given constraint and ends right after PRIMARY KEY, with no
 * column list.
 */
package anylink.common.dbdialect;

public class GenericDialect implements Dialect {

    public String getName() {
        return "Others";
    }

    public String getNumericType(int size) {
        return "NUMERIC(" + size + ")";
    }

    public String getVarcharType(int size) {
        return "VARCHAR(" + size + ")";
    }

    public String getTerminateString() {
        return ";";
    }

    public String getAddPrimaryKeyConstraintString(String constraintName) {
        return " ADD CONSTRAINT " + constraintName + " PRIMARY KEY ";
    }
	
}
