/*
 * Stand-in for the unavailable database server: a request that fails.
 */
package com.weldero.basis.opi;

/**
 * Thrown by a request handler of the stand-in server when a request fails. The session answers
 * it with a status block of return code 2 and the status code as detail code; with
 * Opi.STAT_END_OF_INFO (1) that is the "end of list" answer of paged listings.
 */
final class StubException extends Exception
{
	/** The status code. */
	private final int mStatus;

	/**
	 * Constructor.
	 * 
	 * @param status The status code, one of the Opi.STAT_* (or other Opi) constants.
	 */
	StubException(int status)
	{
		super(String.valueOf(status));
		mStatus = status;
	}

	/**
	 * Gets the status code.
	 * 
	 * @return The status code.
	 */
	int getStatus()
	{
		return mStatus;
	}
}
