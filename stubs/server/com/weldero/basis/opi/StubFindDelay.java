/*
 * Stand-in for the unavailable database server: the time a find takes.
 */
package com.weldero.basis.opi;

/**
 * The time every find of a stand-in server takes (the server option delay=MS), so that a find
 * runs long enough for a client to cancel it or to reach its timeout. Kept as server state in
 * StubData.
 */
final class StubFindDelay
{
	/** How long to sleep between checks for a cancel, in ms. */
	private static final int gSTEP = 20;

	/** The time a find takes, in ms. */
	private volatile int mMillis;

	/**
	 * Sets the time every find of a server takes.
	 * 
	 * @param data The server's data.
	 * @param millis The time in ms; 0 for none.
	 */
	static void gSet(StubData data, int millis)
	{
		data.getState(StubFindDelay.class, StubFindDelay::new).mMillis = millis;
	}

	/**
	 * Lets a find take the server's delay, or less if it is cancelled or its timeout passes first.
	 * 
	 * @param session The session of the find.
	 * @param timeout The find's timeout in seconds, as the driver sends its query timeout; 0 for
	 *        none.
	 * @exception StubException Thrown with Opi.STAT_CANCELLED if a CANCEL arrives, or
	 *            Opi.STAT_FIND_TIMED_OUT if the timeout passes.
	 */
	static void gWait(StubSession session, int timeout) throws StubException
	{
		long start = System.currentTimeMillis();
		long end = start
			+ session.getData().getState(StubFindDelay.class, StubFindDelay::new).mMillis;
		while (System.currentTimeMillis() < end)
		{
			if (session.isCancelled())
				throw new StubException(Opi.STAT_CANCELLED);
			if (timeout > 0 && System.currentTimeMillis() - start >= timeout * 1000L)
				throw new StubException(Opi.STAT_FIND_TIMED_OUT);
			try
			{
				Thread.sleep(gSTEP);
			}
			catch (InterruptedException e)
			{
				throw new StubException(Opi.STAT_CANCELLED);
			}
		}
	}
}
