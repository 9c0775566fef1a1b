package com.weldero.basis.opi;

/**
 * Indicates a status returned by the server.
 */
public interface OpiStatusEntry
{
	/**
	 * Returns the status code of this status
	 * @return Status code
	 */
	public int getStatusCode();

	/**
	 * Returns the subfield number of this status
	 * @return Subfield number
	 */
	public int getSubfieldNumber();

	/**
	 * Returns the start char of this status
	 * @return Start char
	 */
	public int getStartChar();

	/**
	 * Returns the end char of this status
	 * @return End char
	 */
	public int getEndChar();

	/**
	 * Returns the error type of this status
	 * @return Error type
	 */
	public int getErrorType();

	/**
	 * Returns the field name of this status
	 * @return Field name
	 */
	public String getFieldName();

	/**
	 * Returns the message text of this status
	 * @return Message text
	 */
	public String getMessageText();
}
