package com.weldero.basis.opi;

/**
 * Indicates information about an "open database".
 */
public interface OpiSaOpenDbEntry
{

	/**
	 * Returns the name of the database.
	 */
	public String getDatabaseName();

	/**
	 * Returns the number of the database.
	 */
	public int getDatabaseNumber();

	/**
	 * Returns the number of users that have opened this database.
	 */
	public int getNumberOfUsers();

	/**
	 * Returns whether this database is open with exclusive access.
	 */
	public boolean hasExclusiveAccess();

}
