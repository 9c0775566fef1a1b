package com.weldero.basis.opi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.weldero.basis.jdbc.StubServerFixture;

import org.junit.Rule;
import org.junit.Test;

/**
 * Subtransactions through OpiConnection against the stand-in server: records put through view
 * buffers inside a transaction, a subtransaction aborted and one finished, then the transaction
 * aborted.
 */
public class SubTransactionTest
{
	/** The stand-in server. */
	@Rule
	public final StubServerFixture mServer = new StubServerFixture();

	/** The view the test changes. */
	private static final String gVIEW = "<ARCHIVE.PAPERS>DOCUMENTS";

	/**
	 * An aborted subtransaction undoes only its own changes; the aborted transaction undoes the
	 * rest; ending a subtransaction that was not started fails.
	 */
	@Test
	public void testSubTransactions() throws Exception
	{
		OpiConnection conn = mServer.mConnectOpi();
		conn.connDBServer("ALICE", "wonder", "JDBC254");
		conn.openDatabase("ARCHIVE.PAPERS", 0, false, false, false, false, false, Opi.INTENT_UPDATE);

		conn.startTransaction(false, null, new String[] { gVIEW }, null, null, null, 2);
		assertEquals("DOC_ID=4", gPut(conn, "", "Outer"));
		conn.startSubTrans("ARCHIVE.PAPERS");
		assertEquals("DOC_ID=5", gPut(conn, "", "Inner"));
		assertEquals("Inner", gTitle(conn, "[DOC_ID='5']"));
		conn.abortSubTrans();
		gAssertMissing(conn, "[DOC_ID='5']");
		assertEquals("Outer", gTitle(conn, "[DOC_ID='4']"));

		conn.startSubTrans("ARCHIVE.PAPERS");
		gPut(conn, "[DOC_ID='4']", "Changed");
		gPut(conn, "[DOC_ID='1']", "Tides");
		conn.finishSubTrans();
		assertEquals("Changed", gTitle(conn, "[DOC_ID='4']"));
		try
		{
			conn.finishSubTrans();
			fail("no subtransaction open");
		}
		catch (OpiRemoteException e)
		{
			assertEquals(Opi.STAT_SUBTRANS_NOT_STARTED, e.getStatus());
		}

		conn.abortTransaction();
		gAssertMissing(conn, "[DOC_ID='4']");
		assertEquals("Tides and the moon", gTitle(conn, "[DOC_ID='1']"));
		conn.discDBServer();
		conn.discRPCServer();
	}

	/**
	 * Inserts a record, or changes the title of one.
	 */
	private static String gPut(OpiConnection conn, String key, String title) throws OpiException
	{
		OpiViewBuffer buffer = conn.makeViewBuffer(gVIEW, 7);
		buffer.putViewField("TITLE", title);
		return conn.putViewData(buffer, 0, 0, key, key.length() == 0 ? 1 : 2, false);
	}

	/**
	 * Reads the title of a record.
	 */
	private static String gTitle(OpiConnection conn, String key) throws OpiException
	{
		OpiViewBuffer buffer = conn.makeViewBuffer(gVIEW, 7);
		conn.getViewData(buffer, 0, 0, key, 0, false);
		return buffer.getField("TITLE").getFieldValue();
	}

	/**
	 * Checks that a record is gone.
	 */
	private static void gAssertMissing(OpiConnection conn, String key) throws OpiException
	{
		try
		{
			gTitle(conn, key);
			fail("record " + key + " found");
		}
		catch (OpiRemoteException e)
		{
			assertEquals(Opi.STAT_REC_NOT_FOUND, e.getStatus());
		}
	}
}
