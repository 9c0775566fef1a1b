/*
 * Tests OpiConnection's administrator calls and execRemote against a server that the @Rule fixture
 * starts before each test and stops after, so users, authorizations, system parameters and
 * database entries added or changed in one test never reach another. Connections come from three
 * helpers: a bare RPC connection, one signed on as SA through saSetSignonInfo, and one signed on
 * to the database server as ALICE. gAssertFails wraps a call as a Call lambda and checks the
 * status of the OpiException it must throw. Each test signs off with saSignoff or discDBServer
 * before discRPCServer on its connections.
 */
package com.weldero.basis.opi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.weldero.basis.jdbc.StubServerFixture;

import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;

/**
 * Drives the system administration requests and execRemote through OpiConnection against the
 * stand-in server, which starts afresh for each test since the tests change its data.
 */
public class AdminTest
{
	/** The stand-in server of the current test. */
	@Rule
	public final StubServerFixture mServer = new StubServerFixture();

	/**
	 * Connects without a host login.
	 */
	private OpiConnection mConnect() throws OpiException
	{
		// With no property pairs, mConnectOpi sets only host.port to the fixture's port, so the
		// connection is to the RPC server alone and not signed on.
		return mServer.mConnectOpi();
	}

	/**
	 * Connects and signs on as administrator SA.
	 */
	private OpiConnection mConnectSa() throws OpiException
	{
		OpiConnection conn = mConnect();
		// The SA sign-on rides on the plain RPC connection; no connDBServer is made for
		// administrator calls.
		conn.saSetSignonInfo("SA", "admin", "");
		return conn;
	}

	/**
	 * Connects and signs on to the database server as ALICE.
	 */
	private OpiConnection mConnectAlice() throws OpiException
	{
		OpiConnection conn = mConnect();
		conn.connDBServer("ALICE", "wonder", "JDBC254");
		return conn;
	}

	/**
	 * Makes a call that must fail with a status.
	 */
	private static void gAssertFails(int status, Call call) throws OpiException
	{
		// fail throws an AssertionError, not an OpiException, so a call that succeeds escapes the
		// catch and fails the test; an OpiException with another status fails at assertEquals.
		try
		{
			call.run();
			fail("call accepted");
		}
		catch (OpiException e)
		{
			assertEquals(status, e.getStatus());
		}
	}

	/**
	 * Signing on as administrator and off again; listing, adding, editing and deleting users;
	 * a deleted user can no longer connect; SA calls need an SA sign-on.
	 */
	@Test
	public void testUsers() throws Exception
	{
		// A fresh server lists two users, SA first with SA privileges and ALICE second.
		OpiConnection sa = mConnectSa();
		OpiSaUserEntry users[] = sa.saGetUsers("*");
		assertEquals(2, users.length);
		assertEquals("ALICE", users[1].getUserName());
		assertEquals(Opi.SIGNON_PRIV_SA, users[0].getSignonPrivileges());

		OpiSaUserEntry bob = sa.saMakeUserEntry();
		bob.setUserName("BOB");
		bob.setUserPassword("builder");
		bob.setSignonPrivileges(Opi.SIGNON_PRIV_REG);
		bob.setSignonLimit(2);
		// BOB signing on right after saAddUser shows that the add took effect; conn stays on the
		// RPC server for the refused sign-on later.
		sa.saAddUser(bob);
		OpiConnection conn = mConnect();
		conn.connDBServer("BOB", "builder", "JDBC254");
		conn.discDBServer();

		OpiSaUserEntry listed = sa.saGetUsers("BOB")[0];
		// BOB gets user number 3, after the two starting users.
		assertEquals(3, listed.getUserNumber());
		assertEquals(2, listed.getSignonLimit());
		listed.setAccountNumber("A7");
		listed.setSignonPrivileges(Opi.SIGNON_PRIV_OP);
		// The edit goes through the entry read back from the server, which carries the user
		// number.
		sa.saEditUser(listed);
		OpiSaUserEntry edited = sa.saGetUsers("BOB")[0];
		assertEquals("A7", edited.getAccountNumber());
		assertEquals(Opi.SIGNON_PRIV_OP, edited.getSignonPrivileges());

		sa.saDeleteUser(edited);
		// An empty name pattern lists every user, here back to two after BOB's deletion.
		assertEquals(2, sa.saGetUsers("").length);
		gAssertFails(Opi.KMSTAT_UID_NOT_FND, () -> conn.connDBServer("BOB", "builder", "JDBC254"));
		// Deleting an already deleted user fails with the same status as signing on as that user.
		gAssertFails(Opi.KMSTAT_UID_NOT_FND, () -> sa.saDeleteUser(edited));

		sa.saSignoff();
		// Once signed off, the connection is refused SA calls, with the same status 54225 expected
		// from ALICE at 623, who never signed on as SA.
		gAssertFails(54225, () -> sa.saGetUsers(""));
		gAssertFails(Opi.STAT_SA_SS_NPRIV, () -> sa.saSetSignonInfo("ALICE", "wonder", ""));
		OpiConnection alice = mConnectAlice();
		gAssertFails(54225, () -> alice.saCheckPrivileges());
		alice.discDBServer();
		alice.discRPCServer();
		conn.discRPCServer();
		sa.discRPCServer();
	}

	/**
	 * Listing, putting and deleting authorizations, which the user's next sign-on meets;
	 * checking privileges.
	 */
	@Test
	public void testAuthorizations() throws Exception
	{
		OpiConnection sa = mConnectSa();
		// The fresh server holds six authorizations; "*" matches any user, database and second
		// name.
		assertEquals(6, sa.saGetAuthorizations("*", "*", "*").length);
		OpiSaAuthorizationEntry staff = sa.saGetAuthorizations("ALICE", "STAFF", "PEOPLE")[0];
		assertEquals(Opi.PRIV_MASK_GET, staff.getPrivileges());
		staff.setPrivileges(Opi.PRIV_MASK_GET | Opi.PRIV_MASK_MODIFY);
		staff.setPriority(8);
		// The changed privileges and priority are written back in place; 650 reads the priority
		// and 658 sees the modify privilege at ALICE's next sign-on.
		sa.saPutAuthorization(staff);
		OpiSaAuthorizationEntry archive = sa.saGetAuthorizations("ALICE", "ARCHIVE", "*")[0];
		sa.saDeleteAuthorization(archive);

		OpiSaAuthorizationEntry alices[] = sa.saGetAuthorizations("ALICE", "", "");
		assertEquals(2, alices.length);
		assertEquals("STAFF", alices[0].getDatabaseName());
		assertEquals(8, alices[0].getPriority());
		// A second delete of the same authorization fails with the status ALICE later meets
		// opening ARCHIVE.PAPERS.
		gAssertFails(Opi.KMSTAA_AE_NOT_FND, () -> sa.saDeleteAuthorization(archive));
		OpiSaPrivileges privileges = sa.saCheckPrivileges();
		assertTrue(privileges.hasSAPrivileges());
		assertFalse(privileges.hasOPPrivileges());

		// ALICE signs on after the changes, so her opens are checked against them.
		OpiConnection alice = mConnectAlice();
		alice.openDatabase("STAFF.PEOPLE", 0, false, false, false, false, false, 0);
		assertTrue(alice.getViewInfo("<STAFF.PEOPLE>EMPLOYEES", 0).isModifyPriv());
		gAssertFails(Opi.KMSTAA_AE_NOT_FND,
			() -> alice.openDatabase("ARCHIVE.PAPERS", 0, false, false, false, false, false, 0));
		alice.discDBServer();
		alice.discRPCServer();
		sa.saSignoff();
		sa.discRPCServer();
	}

	/**
	 * Listing and editing system parameters and database entries.
	 */
	@Test
	public void testSysgensAndDatabases() throws Exception
	{
		OpiConnection sa = mConnectSa();
		OpiSaSysgenEntry sysgens[] = sa.saGetSysgens();
		assertEquals(6, sysgens.length);
		// The list mixes value kinds: index 0 is an integer parameter, 3 boolean, 4 string and 5 a
		// file descriptor.
		assertEquals(Opi.SYSGEN_I_CACHE_A_LW, sysgens[0].getParameterID());
		assertTrue(sysgens[0].isChangeable());
		assertEquals(4096, sysgens[0].getIntegerValueMaximum());
		assertTrue(sysgens[3].getBooleanValueCurrent());
		assertEquals("Job start", sysgens[4].getStringValueCurrent());
		assertEquals("syslog.txt", sysgens[5].getFileDescriptorValueCurrent());
		sysgens[0].setIntegerValueCurrent(1024);
		sa.saEditSysgen(sysgens[0]);
		OpiSaSysgenEntry cache = sa.saGetSysgens()[0];
		assertEquals(1024, cache.getIntegerValueCurrent());
		// Setting the current value leaves the default at 512.
		assertEquals(512, cache.getIntegerValueDefault());
		// MAX_KM is not changeable.
		gAssertFails(Opi.STAT_SA_SYSGEN_INV_SET, () -> sa.saEditSysgen(sysgens[1]));

		OpiSaDatabaseEntry databases[] = sa.saGetDatabases("");
		assertEquals(2, databases.length);
		assertEquals("STAFF", databases[1].getDatabaseName());
		OpiSaDatabaseEntry news = sa.saMakeDatabaseEntry();
		news.setDatabaseName("NEWS");
		news.setOwnerName("SA");
		news.setDDBFileDescriptor("news.ddb");
		news.setStatus(Opi.DB_STATUS_DEACT | Opi.DB_STATUS_READ);
		// The second argument picks the action: 1 adds the entry, and a repeated 1 fails because
		// NEWS now exists.
		sa.saEditDatabaseEntry(news, 1);
		gAssertFails(Opi.STAT_STORE_EXISTS, () -> sa.saEditDatabaseEntry(news, 1));
		OpiSaDatabaseEntry added = sa.saGetDatabases("NEWS")[0];
		// NEWS gets database number 3, after the two starting entries.
		assertEquals(3, added.getDatabaseNumber());
		assertEquals("news.ddb", added.getDDBFileDescriptor());
		assertEquals(Opi.DB_STATUS_DEACT | Opi.DB_STATUS_READ, added.getStatus());
		sa.saEditDatabaseEntry(news, 2);
		// After action 2 only DB_STATUS_READ is left of the status.
		assertEquals(Opi.DB_STATUS_READ, sa.saGetDatabases("NEWS")[0].getStatus());
		sa.saEditDatabaseEntry(news, 4);
		sa.saEditDatabaseEntry(news, 8);
		// After actions 4 and 8 the "*" list is back to the two starting databases.
		assertEquals(2, sa.saGetDatabases("*").length);
		sa.saSignoff();
		sa.discRPCServer();
	}

	/**
	 * Listing the sign-ons and open databases of live connections; disconnecting one, whose
	 * next call fails.
	 */
	@Test
	public void testSignonsAndDisconnect() throws Exception
	{
		OpiConnection sa = mConnectSa();
		OpiConnection first = mConnectAlice();
		first.openDatabase("ARCHIVE.PAPERS", 0, false, false, false, false, false, 0);
		first.openDatabase("STAFF.PEOPLE", 0, false, false, false, false, false, 0);
		OpiConnection second = mConnectAlice();
		second.openDatabase("ARCHIVE.PAPERS", 0, false, false, false, false, false, 0);

		// Three sign-ons: SA and the two ALICE connections.
		assertEquals(3, sa.saGetSignons("", 0).length);
		OpiSaSignonEntry signons[] = sa.saGetSignons("ALICE", 0);
		assertEquals(2, signons.length);
		assertArrayEquals(new String[] { "ARCHIVE", "STAFF" }, signons[0].getDatabaseNameList());
		assertEquals(2, signons[0].getNumberOfOpens());
		OpiSaOpenDbEntry open[] = sa.saGetOpenDBs("", 0);
		assertEquals(2, open.length);
		assertEquals("ARCHIVE", open[0].getDatabaseName());
		// ARCHIVE is open through both ALICE connections, STAFF through the first only.
		assertEquals(2, open[0].getNumberOfUsers());
		assertEquals(1, open[1].getNumberOfUsers());
		// Filtering by the line number of signons[1], the connection with one open database,
		// returns just that database.
		assertEquals(1, sa.saGetOpenDBs("", signons[1].getLineNumber()).length);

		// The disconnect picks the sign-on by line number alone, with the name empty.
		sa.saDisconnect("", signons[0].getLineNumber(), "", "", 0);
		gAssertFails(Opi.STAT_DB_NOT_CONNECTED, () -> first.getModelInfo("<ARCHIVE.PAPERS>"));
		gAssertFails(Opi.STAT_DB_NOT_CONNECTED, first::discDBServer);
		// discRPCServer still succeeds, as only the database sign-on was cut.
		first.discRPCServer();
		// The other ALICE connection is untouched by the disconnect.
		assertEquals(2, second.getModelInfo("<ARCHIVE.PAPERS>").getNumberOfViews());
		assertEquals(1, sa.saGetSignons("ALICE", 0).length);
		// A disconnect with neither a name nor a line number is refused.
		gAssertFails(Opi.STAT_SA_DISC_NO_PARM, () -> sa.saDisconnect("", 0, "", "", 0));
		second.discDBServer();
		second.discRPCServer();
		sa.saSignoff();
		sa.discRPCServer();
	}

	/**
	 * Beginning and terminating kernels; execRemote runs the FIND command of a remote file, whose
	 * set the caller then reads, and fails on a line that is no FIND command and on a missing file.
	 */
	@Test
	public void testKernelsAndExecRemote() throws Exception
	{
		OpiConnection sa = mConnectSa();
		sa.saBeginKernel("K1", 1, "k1.ini");
		sa.saBeginKernel("K2", 2, "k2.ini");
		sa.saTerminateKernel("K1", 0);
		// K1 is already terminated, so terminating it again fails.
		gAssertFails(Opi.KMSTAT_USER_NOT_CON, () -> sa.saTerminateKernel("K1", 0));
		sa.saTerminateKernel("K2", 0);
		sa.saSignoff();
		sa.discRPCServer();

		OpiConnection alice = mConnectAlice();
		alice.openDatabase("ARCHIVE.PAPERS", 0, false, false, false, false, false, 0);
		// The try block closes the stream before execRemote runs the file.
		try (OutputStream out = alice.getRemoteFileOutputStream("report.dql", Opi.OPEN_INTENT_WRITE))
		{
			out.write("FIND <ARCHIVE.PAPERS>DOCUMENTS WHERE TITLE INC 'tide'*\n".getBytes("ISO8859_1"));
		}
		alice.execRemote("report.dql");
		OpiFieldList titles = alice.makeFieldList(new String[] { "<ARCHIVE.PAPERS>DOCUMENTS.TITLE" }, Opi.FIELDLIST_UDMFIELDIDS);
		// The set that the remote FIND built is read back through ALICE's connection and holds one
		// matching title.
		OpiMember members[] = alice.getData(titles, 1, 1, "", 0, -1, false, 1);
		assertEquals(1, members.length);
		assertEquals("Tides and the moon", members[0].getFields()[0].getDisplayTIO(0).getString());
		try (OutputStream out = alice.getRemoteFileOutputStream("bad.dql", Opi.OPEN_INTENT_WRITE))
		{
			out.write("SELECT TITLE FROM DOCUMENTS\n".getBytes("ISO8859_1"));
		}
		// A file whose line is no FIND command fails with STAT_BAD_PARM, a file never written with
		// STAT_INVALID_FILE_NAME.
		gAssertFails(Opi.STAT_BAD_PARM, () -> alice.execRemote("bad.dql"));
		gAssertFails(Opi.STAT_INVALID_FILE_NAME, () -> alice.execRemote("missing.dql"));
		alice.discDBServer();
		alice.discRPCServer();
	}

	/**
	 * A call made through OpiConnection.
	 */
	private interface Call
	{
		/**
		 * Makes the call.
		 */
		void run() throws OpiException;
	}
}
