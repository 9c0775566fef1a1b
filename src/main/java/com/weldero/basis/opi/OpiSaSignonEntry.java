package com.weldero.basis.opi;

/** Represents a signon entry, defining a connection to a
 *  database from a remote client.
 *  (This interface can be used to retrieve information, it is not
 *  used to update information).
 */
public interface OpiSaSignonEntry
{
	/**
	 * Read-only view: this interface has no setters.
	 */
	public String getUserName();

	public int getLineNumber();

	public int getLineStatus();

	public String[] getDatabaseNameList();

	public int getPID();

	public int getKRU();

	public int getNumberOfOpens();

	public int getThreadNumber();

}
