/*
 * Builds exceptions for errors reported through a server connection. The message text for the
 * error number comes from the connection, or from the local message table gMessages when that
 * lookup fails or yields null. Each constructor passes the number and the trimmed text to the
 * parent class.
 */
package com.weldero.basis.opi;

/** Used locally for remote errors.
 *  Gets error messages from the server, falling back to the local message table.
 */
public class OpiRemoteException extends OpiException
{
	/**
	 * Any exception thrown by the connection is swallowed, so a failed lookup falls through to the
	 * local table instead of masking the original error.
	 */
	private static String gGetMessage(ComMgrConnection oConnection, int number)
	{
		String text = null;
		try
		{
			text = oConnection.getMessageText(number);
		} catch (Exception ex) {}
		if ( text == null )
			text = gMessages.getMessageOrDefault(number);
		return text.trim();
	}
	/**
	 * Same lookup as above, for the other connection type.
	 */
	private static String gGetMessage(OpiConnection oConnection, int number)
	{
		String text = null;
		try
		{
			text = oConnection.getMessageText(number);
		} catch (Exception ex) {}
		if ( text == null )
			text = gMessages.getMessageOrDefault(number);
		return text.trim();
	}

	public OpiRemoteException(OpiConnection oConnection, int number)
	{
		super(number, gGetMessage(oConnection, number));
	}

	public OpiRemoteException(OpiConnection oConnection, int number,
		OpiStatusEntry[] statuses)
	{
		super(number, gGetMessage(oConnection, number), statuses);
	}

	OpiRemoteException(ComMgrConnection oConnection, int number)
	{
		super(number, gGetMessage(oConnection, number));
	}
}
