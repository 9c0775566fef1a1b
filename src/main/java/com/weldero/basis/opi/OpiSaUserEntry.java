/*
 * Describes a table manager user as getter and setter pairs for name, number, password, signon
 * limit, account number and signon privileges, plus a clone that returns a copy.
 */
package com.weldero.basis.opi;

/** A table mgr user. */
public interface OpiSaUserEntry extends Cloneable
{

	public String getUserName();

	public int getUserNumber();

	public String getUserPassword();

	public int getSignonLimit();

	public String getAccountNumber();

	public int getSignonPrivileges();

	public void setUserName(String userName);

	public void setUserNumber(int userNumber);

	public void setUserPassword(String userPassword);

	public void setSignonLimit(int signonLimit);

	public void setAccountNumber(String accountNumber);

	public void setSignonPrivileges(int signonPrivileges);

	/**
	 * Creates and returns a copy of this object.
	 */
	public Object clone();
}
