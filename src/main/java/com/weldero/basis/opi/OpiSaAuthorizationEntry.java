package com.weldero.basis.opi;

/** Describes an authorization in table manager. */
public interface OpiSaAuthorizationEntry extends OpiAuthorizationEntry, Cloneable
{
	/**
	 * Getters come from OpiAuthorizationEntry. Cloneable declares no method, so clone is
	 * redeclared public below.
	 */
	public void setUserName(String userName);
	public void setDatabaseName(String databaseName);
	public void setModelName(String modelName);
	public void setPriority(int priority);
	public void setReadAccessCode(int readAccessCode);
	public void setWriteAccessCode(int writeAccessCode);
	public void setPrivileges(int privileges);

	/**
	 * Creates and returns a copy of this object.
	 */
	public Object clone();
}
