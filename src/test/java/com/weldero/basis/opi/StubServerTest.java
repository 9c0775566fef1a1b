/*
 * Tests that drive OpiConnection against one server fixture, which the ClassRule shares across
 * every test in the class. Each test connects through gConnect, signs on with connDBServer and
 * ends with discDBServer, then discRPCServer. The first test repeats one session under four sets
 * of transport properties. The second checks the status codes of refusals and errors, a warning on
 * a cut-short reply, and that a failed raw request leaves the connection usable. The third checks
 * the authorization and field-list listings.
 */
package com.weldero.basis.opi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.weldero.basis.ber.BerIdentifier;
import com.weldero.basis.jdbc.StubServerFixture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Drives the stand-in server through OpiConnection: sessions over each transport, refusals and
 * errors, and the paged listings.
 */
public class StubServerTest
{
	/** The stand-in server; hail=1 makes clients hail every 500 ms. */
	@ClassRule
	public static final StubServerFixture gServer = new StubServerFixture("hail=1");

	/**
	 * Connects as ALICE, with property name/value pairs over the defaults.
	 */
	private static OpiConnection gConnect(String... properties) throws OpiException
	{
		List<String> pairs = new ArrayList<String>(
			Arrays.asList("host.user", "ALICE", "host.password", "wonder"));
		// The caller's pairs come after the defaults, so a key can appear twice; the
		// wrong-password test expects the later host.password to be the one used.
		pairs.addAll(Arrays.asList(properties));
		return gServer.mConnectOpi(pairs.toArray(new String[pairs.size()]));
	}

	/**
	 * A session with its settings and metadata requests over versions 1 and 2, small packets in
	 * both directions, BASIC passwords and BASIC packet encryption, with hails in between.
	 */
	@Test
	public void testSessionOverEachTransport() throws Exception
	{
		String encoded = OpiPasswordEncoder.encode("wonder");
		String transports[][] = {
			{ "opirpc.version", "1" },
			{ "opirpc.version", "2" },
			{ "opirpc.version", "1", "opirpc.packetsize", "32", "password.encryptionType", "BASIC",
				"host.password", encoded },
			{ "opirpc.packetsize", "32", "opirpc.encryptionType", "BASIC",
				"password.encryptionType", "BASIC", "host.password", encoded } };
		for (String transport[] : transports)
		{
			OpiConnection conn = gConnect(transport);
			// The first two entries have length 2 and the last two have lengths 8 and 10, so only
			// the two BASIC-password transports sign on with the encoded password.
			conn.connDBServer("ALICE", transport.length > 2 ? encoded : "wonder", "JDBC254");
			conn.setPresenter("");
			conn.setConvertByteStringToHex(true);
			conn.setEndOfLineType(Opi.FILE_EOL_TYPE_LF);
			conn.openDatabase("ARCHIVE.PAPERS", 0, false, false, false, false, false, 0);
			conn.setDefaultDatabase("ARCHIVE.PAPERS");
			// This waits longer than the fixture's 500 ms hail interval, so a hail falls between
			// the setup calls and the metadata requests that follow.
			Thread.sleep(600);

			assertArrayEquals(new String[] { "DOCUMENTS", "AUTHORS" },
				conn.getModelInfo("<ARCHIVE.PAPERS>").getViews());
			OpiViewInfo view = conn.getViewInfo("DOCUMENTS", 0);
			assertEquals("DOC_ID", view.getUdmPrimaryKeyFieldName());
			assertEquals("TITLE", view.getDefaultFieldName());
			assertTrue(view.isModifyPriv());
			// The indices checked below follow the server's field order for DOCUMENTS: 0 integer
			// id, 3 date, 4 multi-occurrence KEYWORDS, 5 text stream, 6 byte string.
			OpiFieldInfo fields[] = conn.getAllFieldInfo("<ARCHIVE.PAPERS>DOCUMENTS", 0, 0, 0);
			assertEquals(7, fields.length);
			assertEquals(Opi.DT_INTEGER, fields[0].getDataType());
			assertTrue(fields[3].isDate());
			assertEquals("KEYWORDS", fields[4].getUdmFieldName());
			assertTrue(fields[4].getAdmMaxOccurs() > 1);
			assertEquals(Opi.FLDUSE_TEXTSTREAM, fields[5].getUsage());
			assertEquals(Opi.DT_BYTESTRING, fields[6].getDataType());
			// With these arguments the word list comes back with only two words and is marked
			// truncated.
			OpiFieldInfo keywords = conn.getFieldInfo("DOCUMENTS.KEYWORDS", 1, 0, 2);
			assertEquals(Arrays.asList("moon", "ocean"), keywords.getWordList());
			assertTrue(keywords.isWordListTruncated());

			conn.closeDatabase("ARCHIVE.PAPERS");
			// Closing the default database also clears the default.
			assertNull(conn.getDefaultDatabase());
			conn.discDBServer();
			conn.discRPCServer();
		}
	}

	/**
	 * Wrong logins are refused; errors carry the server's message text and status entries; a
	 * cut-short list warns; an undecodable request is an error, after which the connection stays
	 * in step.
	 */
	@Test
	public void testRefusalsErrorsAndWarnings() throws Exception
	{
		try
		{
			// A bad password at connect time fails on the client side with OpiLocalException,
			// while the sign-on failures below come back from the server as OpiRemoteException.
			gConnect("host.password", "wrong");
			fail("login accepted");
		}
		catch (OpiLocalException e)
		{
			assertEquals(54206, e.getStatus());
		}
		OpiConnection conn = gConnect();
		for (String password : new String[] { "wrong", "" })
		{
			try
			{
				// The empty password goes with the unknown user NOBODY, which gives UID_NOT_FND;
				// "wrong" with ALICE gives SIGNON_FAIL.
				conn.connDBServer(password.length() == 0 ? "NOBODY" : "ALICE", password, "JDBC254");
				fail("signon accepted");
			}
			catch (OpiRemoteException e)
			{
				assertEquals(password.length() == 0 ? Opi.KMSTAT_UID_NOT_FND : Opi.STAT_SA_USER_SIGNON_FAIL,
					e.getStatus());
			}
		}
		conn.connDBServer("ALICE", "wonder", "JDBC254");
		try
		{
			// No database is open yet, so the view lookup fails with STAT_NO_DB.
			conn.getViewInfo("<ARCHIVE.PAPERS>DOCUMENTS", 0);
			fail("database not open");
		}
		catch (OpiRemoteException e)
		{
			assertEquals(Opi.STAT_NO_DB, e.getStatus());
			assertEquals("Database not open.", e.getMessage());
		}
		conn.openDatabase("<ARCHIVE.PAPERS>", 0, false, false, false, false, false, 0);
		try
		{
			conn.getFieldInfo("<ARCHIVE.PAPERS>DOCUMENTS.NOPE", 0, 0, 0);
			fail("unknown field");
		}
		catch (OpiRemoteException e)
		{
			assertEquals(Opi.STAT_BAD_FIELD_NAME, e.getStatus());
			assertEquals("<ARCHIVE.PAPERS>DOCUMENTS.NOPE", e.getStatusInfo()[0].getFieldName());
			assertEquals("Field not found.", e.getStatusInfo()[0].getMessageText());
		}

		// With the argument 12, the reply holds one of the two views. The call records a
		// DATABUFF_TOO_SMALL warning on the connection instead of throwing.
		OpiModelInfo model = conn.getModelInfo("<ARCHIVE.PAPERS>", 12);
		assertEquals(1, model.getReturnedNumberOfViews());
		assertEquals(2, model.getNumberOfViews());
		assertEquals(Opi.STAT_DATABUFF_TOO_SMALL, conn.getWarnings().getStatus());

		AsnOpiPacket undecodable = new AsnOpiPacket(16781342, 2, conn.getCharacterEncoding());
		// Tag 5 of the context class has no BER factory, so the server cannot decode it.
		undecodable.setAsnObject(1, new AsnOpiOctets(new byte[] { 1 }, new BerIdentifier(0x80, 0, 5)));
		try
		{
			// mProcess sends the hand-built packet directly, bypassing the typed request methods.
			conn.mProcess(undecodable);
			fail("request answered");
		}
		catch (OpiRemoteException e)
		{
			assertEquals(Opi.STAT_DECODE_PKT_FAILED, e.getStatus());
		}
		// A normal request that still gets its full answer shows that the failed request did not
		// leave the connection out of step.
		assertEquals(2, conn.getModelInfo("<ARCHIVE.PAPERS>").getNumberOfViews());
		conn.discDBServer();
		conn.discRPCServer();
	}

	/**
	 * The authorization listing, with and without wildcards, and the field lists.
	 */
	@Test
	public void testListings() throws Exception
	{
		OpiConnection conn = gConnect();
		conn.connDBServer("ALICE", "wonder", "JDBC254");
		// With "*" for database and model, all three of ALICE's authorizations match. An unknown
		// database gives an empty array, not null.
		assertEquals(3, conn.getAuthorizationInfo("ALICE", "*", "*").length);
		OpiAuthorizationEntry staff[] = conn.getAuthorizationInfo("ALICE", "STAFF", "PEOPLE");
		assertEquals(Opi.PRIV_MASK_GET, staff[0].getPrivileges());
		assertEquals(0, conn.getAuthorizationInfo("ALICE", "NONE", "*").length);

		conn.openDatabase("STAFF.PEOPLE", 0, false, false, false, false, false, 0);
		// This matches the GET-only privilege on STAFF.PEOPLE checked above.
		assertFalse(conn.getViewInfo("<STAFF.PEOPLE>EMPLOYEES", 0).isModifyPriv());
		assertEquals("SALARY", conn.getFieldList("<STAFF.PEOPLE>EMPLOYEES", false).getFields()[2]);
		conn.openDatabase("ARCHIVE.PAPERS", 0, false, false, false, false, false, 0);
		// Both databases are open, but only the ARCHIVE.PAPERS lists are returned, with names
		// qualified by the database prefix.
		OpiViewFieldList lists[] = conn.getAllFieldLists("<ARCHIVE.PAPERS>", true, false);
		assertEquals(2, lists.length);
		assertEquals("<ARCHIVE.PAPERS>AUTHORS", lists[1].getName());
		assertEquals("<ARCHIVE.PAPERS>AUTHORS.NAME", lists[1].getFields()[1]);
		conn.discDBServer();
		conn.discRPCServer();
	}
}
