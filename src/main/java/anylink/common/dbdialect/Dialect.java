package anylink.common.dbdialect;

/**
 * Database-specific pieces of the DDL written for the custom log tables.
 */
public interface Dialect {

	public String getName();

	public String getNumericType(int size);

	public String getVarcharType(int size);

	/** What ends one statement of a script. */
	public String getTerminateString();

	/** The clause of ALTER TABLE that adds the primary key; see each dialect for its argument. */
	public String getAddPrimaryKeyConstraintString(String constraintName);
}
