package com.weldero.basis.opi;

/** Interface for objects that represent database specifications in table mgr.
 */
public interface OpiSaDatabaseEntry extends Cloneable
{
	/**
	 * Each getter has a matching setter below.
	 */
	public String	getDatabaseName();
	public int		getDatabaseNumber();
	public String	getOwnerName();
	public String	getAccountNumber();
	public int		getPriority();
	public String	getKernelName();
	public int		getStatus();
	public String	getDDBFileDescriptor();

	/**
	 * clone is redeclared public below so that a copy can be taken through this interface type.
	 */
	public void		setDatabaseName(String databaseName);
	public void		setDatabaseNumber(int databaseNumber);
	public void		setOwnerName(String ownerName);
	public void		setAccountNumber(String accountNumber);
	public void		setPriority(int priority);
	public void		setKernelName(String kernelName);
	public void		setStatus(int status);
	public void		setDDBFileDescriptor(String ddbFileDescriptor);

	/**
	 * Creates and returns a copy of this object.
	 */
	public Object clone();
}
