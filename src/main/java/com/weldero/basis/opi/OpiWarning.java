package com.weldero.basis.opi;

/**
 * This exception extends {@link java.lang.Exception} which indicates
 * that the call was successful but there are messages that user needs to be aware of.<br><br>  
 * 
 * This class extends from <code>Exception</code> instead of <code>RuntimeException</code>.
 * It is up to the user to decide how to handle the warning messages.
 * Following is a guidance on how a user may handle a warning:
 * <ol>
 *   <li> Write a small module that catches 
 *         <code>OpiWarning</code> and extract messages from it
 *   <li> Evaluate message(s) and determine if an action is required
 * </ol>
 */

public class OpiWarning
		extends Exception
{
	private final OpiStatusEntry[] mStatusInfo;

	protected OpiWarning(OpiStatusEntry[] statusInfo)
	{
		assert(statusInfo != null);
		assert(statusInfo.length > 0);

		mStatusInfo = statusInfo;
	}

	/**
	 * Returns the detail message for this warning.
	 * 
	 * @return The (possibly <code>null</code>) detail message.
	 */
	public String getMessage()
	{
		String message = mStatusInfo[ 0 ].getMessageText();
		return (message != null)? message.trim() : null;
	}

	/**
	 * Returns the status code for this warning.
	 * A status code is a unique numeric identifier for this warning.
	 * 
	 * @return The status code.
	 */
	public int getStatus()
	{
		return mStatusInfo[ 0 ].getStatusCode();
	}

	/**
	 * Returns the exception message followed by every status entry,
	 * one per line.
	 * 
	 * @return This warning converted to a <code>String</code>.
	 */
	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		sb.append(getClass().getName());
		sb.append(": " );
		sb.append(getMessage());

		String endl = System.getProperty("line.separator");
		sb.append(endl);

		for (int i = 0; i < mStatusInfo.length; ++i) {
			sb.append(mStatusInfo[ i ]);
		    sb.append(endl);
		}

		return sb.toString();
	}

	/**
	 * Returns an array of objects containing detailed information
	 * about the warning message(s).
	 * 
	 * @return Detailed information about warning(s).
	 */
	public OpiStatusEntry[] getStatusInfo()
	{
		return mStatusInfo;
	}
}
