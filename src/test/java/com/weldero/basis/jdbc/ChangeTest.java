package com.weldero.basis.jdbc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.weldero.basis.jdbc.event.CommitOccurredEvent;
import com.weldero.basis.jdbc.event.DatabaseEventListener;
import com.weldero.basis.jdbc.event.RollbackOccurredEvent;
import com.weldero.basis.opi.Opi;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.sql.rowset.serial.SerialBlob;
import javax.sql.rowset.serial.SerialClob;

import org.junit.Rule;
import org.junit.Test;

/**
 * The change jobs through DriverManager against the stand-in server, which starts afresh for
 * each test: inserts with generated keys, LOB values from streams, searched and positioned
 * updates and deletes, updatable result sets, checkout and transactions.
 */
public class ChangeTest
{
	/** The stand-in server. */
	@Rule
	public final StubServerFixture mServer = new StubServerFixture();

	/**
	 * Connects as ALICE to ARCHIVE_PAPERS and STAFF_PEOPLE, with property name/value pairs.
	 */
	private Connection mConnect(String... properties) throws SQLException
	{
		return mServer.mConnect("ARCHIVE_PAPERS,STAFF_PEOPLE", properties);
	}

	/**
	 * A prepared statement with its parameter values set in order.
	 */
	private static PreparedStatement gPrepare(Connection conn, String sql, Object... values) throws SQLException
	{
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < values.length; i++)
			ps.setObject(i + 1, values[i]);
		return ps;
	}

	/**
	 * The first column of each row of a query, as strings; the query is prepared with its
	 * parameter values.
	 */
	private static List<String> gColumn(Connection conn, String sql, Object... values) throws SQLException
	{
		List<String> column = new ArrayList<String>();
		try (PreparedStatement stmt = gPrepare(conn, sql, values); ResultSet rs = stmt.executeQuery())
		{
			while (rs.next())
				column.add(rs.getString(1));
		}
		return column;
	}

	/**
	 * Checks that a statement, prepared with its parameter values, fails with a driver status.
	 */
	private static void gAssertFails(int status, Connection conn, String sql, Object... values)
	{
		try
		{
			gPrepare(conn, sql, values).executeUpdate();
			fail("accepted: " + sql);
		}
		catch (SQLException e)
		{
			assertEquals(status, e.getErrorCode());
		}
	}

	/**
	 * INSERT with parameter values, DEFAULT VALUES and SELECT; generated keys by request and by
	 * key column name; a wrong value count, a value that does not fit its column and an insert
	 * into a table ALICE may only read are refused, the last writing nothing.
	 */
	@Test
	public void testInsert() throws Exception
	{
		Connection conn = mConnect();
		Statement stmt = conn.createStatement();
		PreparedStatement ps = conn.prepareStatement("INSERT INTO ARCHIVE_PAPERS.AUTHORS (NAME, COUNTRY) "
			+ "VALUES (?, ?)", Statement.RETURN_GENERATED_KEYS);
		ps.setString(1, "Cleo Ray");
		ps.setString(2, "Chile");
		assertEquals(1, ps.executeUpdate());
		ResultSet keys = ps.getGeneratedKeys();
		assertEquals("AUTHOR_ID", keys.getMetaData().getColumnName(1));
		keys.next();
		assertEquals(Arrays.asList("Cleo Ray"), gColumn(conn,
			"SELECT NAME FROM ARCHIVE_PAPERS.AUTHORS WHERE AUTHOR_ID = ?", keys.getInt(1)));

		ps = conn.prepareStatement("INSERT INTO ARCHIVE_PAPERS.AUTHORS "
			+ "(AUTHOR_ID, NAME, COUNTRY, BORN) VALUES (?, ?, ?, ?)");
		ps.setInt(1, 20);
		ps.setString(2, "Dana Holt");
		ps.setString(3, "Chile");
		ps.setDate(4, Date.valueOf("1990-05-06"));
		assertEquals(1, ps.executeUpdate());
		assertEquals(1, stmt.executeUpdate("INSERT INTO ARCHIVE_PAPERS.AUTHORS DEFAULT VALUES",
			new String[] { "AUTHOR_ID" }));
		keys = stmt.getGeneratedKeys();
		keys.next();
		assertEquals(21, keys.getInt(1));

		assertEquals(2, gPrepare(conn, "INSERT INTO ARCHIVE_PAPERS.DOCUMENTS (AUTHOR_ID, TITLE) "
			+ "SELECT AUTHOR_ID, NAME FROM ARCHIVE_PAPERS.AUTHORS WHERE COUNTRY = ?", "Chile").executeUpdate());
		assertEquals(Arrays.asList("Cleo Ray", "Dana Holt"), gColumn(conn,
			"SELECT TITLE FROM ARCHIVE_PAPERS.DOCUMENTS WHERE DOC_ID > ? ORDER BY TITLE", 3));
		ResultSet rs = gPrepare(conn, "SELECT BORN FROM ARCHIVE_PAPERS.AUTHORS WHERE AUTHOR_ID = ?", 20)
			.executeQuery();
		rs.next();
		assertEquals(Date.valueOf("1990-05-06"), rs.getDate(1));
		rs.close();
		gAssertFails(54384, conn, "INSERT INTO ARCHIVE_PAPERS.AUTHORS (AUTHOR_ID, NAME) VALUES (?)", 30);
		gAssertFails(Opi.STAT_BAD_CHRVAL, conn,
			"INSERT INTO ARCHIVE_PAPERS.DOCUMENTS (AUTHOR_ID) VALUES (?)", "twelve");
		gAssertFails(Opi.KMSTAA_AE_NOT_FND, conn,
			"INSERT INTO STAFF_PEOPLE.EMPLOYEES (EMP_ID, NAME) VALUES (?, ?)", 102, "Eve Stone");
		assertEquals(Arrays.asList(), gColumn(conn,
			"SELECT NAME FROM STAFF_PEOPLE.EMPLOYEES WHERE EMP_ID = ?", 102));
		conn.close();
	}

	/**
	 * Long text and the document BLOB inserted from a reader, a stream and Clob and Blob objects,
	 * then the BLOB of one row and the text of the other replaced; each reads back equal. A stream
	 * for a number is refused.
	 */
	@Test
	public void testLobs() throws Exception
	{
		Connection conn = mConnect();
		StringBuilder text = new StringBuilder("Tides\n");
		byte blob[] = new byte[70000];
		for (int i = 0; i < blob.length; i++)
		{
			blob[i] = (byte) i;
			text.append((char) ('a' + i % 26));
		}
		PreparedStatement ps = conn.prepareStatement("INSERT INTO ARCHIVE_PAPERS.DOCUMENTS "
			+ "(DOC_ID, TITLE, BODY, DM_BLOB, ATTACHMENT) VALUES (?, ?, ?, ?, ?)");
		ps.setInt(1, 10);
		ps.setString(2, "Long");
		ps.setCharacterStream(3, new StringReader(text.toString()));
		ps.setBlob(4, new SerialBlob(new byte[] { 9, 8, 7 }));
		ps.setBinaryStream(5, new ByteArrayInputStream(new byte[] { 1, 2, (byte) 0xFE }));
		assertEquals(1, ps.executeUpdate());
		ps.setInt(1, 11);
		ps.setClob(3, new SerialClob("Short text".toCharArray()));
		ps.setBinaryStream(4, new ByteArrayInputStream(blob));
		ps.setNull(5, Types.VARBINARY);
		assertEquals(1, ps.executeUpdate());
		PreparedStatement update = conn.prepareStatement(
			"UPDATE ARCHIVE_PAPERS.DOCUMENTS SET DM_BLOB = ? WHERE DOC_ID = ?");
		update.setBinaryStream(1, new ByteArrayInputStream(new byte[] { 5, 6 }));
		update.setInt(2, 10);
		assertEquals(1, update.executeUpdate());
		update = conn.prepareStatement("UPDATE ARCHIVE_PAPERS.DOCUMENTS SET BODY = ? WHERE DOC_ID = ?");
		update.setCharacterStream(1, new StringReader("New text"));
		update.setInt(2, 11);
		assertEquals(1, update.executeUpdate());
		update = conn.prepareStatement("UPDATE ARCHIVE_PAPERS.DOCUMENTS SET AUTHOR_ID = ? WHERE DOC_ID = ?");
		update.setBinaryStream(1, new ByteArrayInputStream(blob));
		update.setInt(2, 10);
		try
		{
			update.executeUpdate();
			fail("stream for a number accepted");
		}
		catch (SQLException e)
		{
			assertEquals(54274, e.getErrorCode());
		}

		ResultSet rs = gPrepare(conn, "SELECT TITLE, BODY, DM_BLOB, ATTACHMENT "
			+ "FROM ARCHIVE_PAPERS.DOCUMENTS WHERE DOC_ID >= ? ORDER BY DOC_ID", 10).executeQuery();
		rs.next();
		assertEquals("Long", rs.getString("TITLE"));
		assertEquals(text.toString(), rs.getString("BODY"));
		assertArrayEquals(new byte[] { 5, 6 }, rs.getBlob("DM_BLOB").getBytes(1, 2));
		assertArrayEquals(new byte[] { 1, 2, (byte) 0xFE }, rs.getBytes("ATTACHMENT"));
		rs.next();
		assertEquals("New text", rs.getClob("BODY").getSubString(1, 8));
		assertArrayEquals(blob, rs.getBlob("DM_BLOB").getBytes(1, blob.length));
		rs.close();
		conn.close();
	}

	/**
	 * Searched UPDATE and DELETE with find predicates report the rows they changed; an UPDATE
	 * value that is no literal or parameter is refused.
	 */
	@Test
	public void testSearchedUpdateAndDelete() throws Exception
	{
		Connection conn = mConnect();
		Date published = Date.valueOf("2024-01-02");
		assertEquals(2, gPrepare(conn, "UPDATE ARCHIVE_PAPERS.DOCUMENTS SET "
			+ "PUBLISHED = ?, ATTACHMENT = NULL WHERE AUTHOR_ID = ?", published, 10).executeUpdate());
		assertEquals(Arrays.asList("1", "3"), gColumn(conn, "SELECT DOC_ID FROM ARCHIVE_PAPERS.DOCUMENTS "
			+ "WHERE PUBLISHED = ? AND ATTACHMENT IS NULL ORDER BY DOC_ID", published));
		assertEquals(Arrays.asList("Tides and the moon"), gColumn(conn,
			"SELECT TITLE FROM ARCHIVE_PAPERS.DOCUMENTS WHERE DOC_ID = ?", 1));
		String delete = "DELETE FROM ARCHIVE_PAPERS.DOCUMENTS WHERE ";
		assertEquals(1, gPrepare(conn, delete + "TITLE LIKE ?", "Salt%").executeUpdate());
		assertEquals(0, gPrepare(conn, delete + "DOC_ID = ?", 99).executeUpdate());
		assertEquals(Arrays.asList("1", "3"), gColumn(conn,
			"SELECT DOC_ID FROM ARCHIVE_PAPERS.DOCUMENTS ORDER BY DOC_ID"));
		gAssertFails(54251, conn, "UPDATE ARCHIVE_PAPERS.DOCUMENTS SET AUTHOR_ID = AUTHOR_ID + ?", 1);
		conn.close();
	}

	/**
	 * Positioned UPDATE and DELETE through a named cursor, then updateRow, insertRow and
	 * deleteRow on the updatable result set; an unknown cursor is refused.
	 */
	@Test
	public void testPositionedAndUpdatableResultSet() throws Exception
	{
		Connection conn = mConnect();
		conn.setAutoCommit(false);
		Statement select = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
		select.setCursorName("DOCS");
		ResultSet rs = select.executeQuery("SELECT DOC_ID, TITLE FROM ARCHIVE_PAPERS.DOCUMENTS "
			+ "ORDER BY DOC_ID FOR UPDATE");
		Statement stmt = conn.createStatement();
		rs.next();
		assertEquals(1, gPrepare(conn, "UPDATE ARCHIVE_PAPERS.DOCUMENTS SET TITLE = ? "
			+ "WHERE CURRENT OF DOCS", "Moon tides").executeUpdate());
		rs.next();
		assertEquals(1, stmt.executeUpdate("DELETE FROM ARCHIVE_PAPERS.DOCUMENTS WHERE CURRENT OF DOCS"));
		gAssertFails(54392, conn, "DELETE FROM ARCHIVE_PAPERS.DOCUMENTS WHERE CURRENT OF NOPE");
		rs.next();
		rs.updateString("TITLE", "Night sky");
		rs.updateRow();
		rs.moveToInsertRow();
		rs.updateInt("DOC_ID", 7);
		rs.updateString("TITLE", "Comets");
		rs.insertRow();
		assertEquals("Comets", rs.getString("TITLE"));
		rs.moveToCurrentRow();
		assertEquals("Night sky", rs.getString("TITLE"));
		rs.first();
		rs.deleteRow();
		rs.close();
		conn.commit();
		assertEquals(Arrays.asList("Night sky", "Comets"), gColumn(conn,
			"SELECT TITLE FROM ARCHIVE_PAPERS.DOCUMENTS ORDER BY DOC_ID"));
		conn.close();
	}

	/**
	 * Checking rows out and cancelling, by statement and on a result set; CHECKOUT(t) lists the
	 * checked-out rows; a read-only result set refuses a checkout.
	 */
	@Test
	public void testCheckout() throws Exception
	{
		Connection conn = mConnect();
		assertEquals(2, gPrepare(conn, "UPDATE ARCHIVE_PAPERS.DOCUMENTS CHECKOUT WHERE AUTHOR_ID = ?", 10)
			.executeUpdate());
		String queue = "SELECT DOC_ID FROM CHECKOUT(ARCHIVE_PAPERS.DOCUMENTS) ORDER BY DOC_ID";
		assertEquals(Arrays.asList("1", "3"), gColumn(conn, queue));
		assertEquals(1, gPrepare(conn, "UPDATE ARCHIVE_PAPERS.DOCUMENTS CANCEL CHECKOUT WHERE DOC_ID = ?", 1)
			.executeUpdate());
		assertEquals(Arrays.asList("3"), gColumn(conn, queue));

		Statement select = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
		BasisResultSet rs = (BasisResultSet) select.executeQuery(
			"SELECT DOC_ID FROM ARCHIVE_PAPERS.DOCUMENTS ORDER BY DOC_ID FOR UPDATE");
		rs.absolute(2);
		rs.checkoutRow();
		rs.absolute(3);
		rs.cancelRowCheckout();
		rs.close();
		assertEquals(Arrays.asList("2"), gColumn(conn, queue));
		rs = (BasisResultSet) conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY)
			.executeQuery("SELECT DOC_ID FROM ARCHIVE_PAPERS.DOCUMENTS");
		rs.next();
		try
		{
			rs.checkoutRow();
			fail("read-only result set checked out");
		}
		catch (SQLException e)
		{
			assertEquals(54273, e.getErrorCode());
		}
		conn.close();
	}

	/**
	 * Manual commit and rollback with their events, at two isolation levels; a rollback keeps
	 * another connection's insert made meanwhile; a read-only connection refuses an insert.
	 */
	@Test
	public void testTransactions() throws Exception
	{
		final List<String> events = new ArrayList<String>();
		DatabaseEventListener listener = new DatabaseEventListener(new Properties())
		{
			@Override
			public void commitOccurred(CommitOccurredEvent event)
			{
				events.add("commit");
			}

			@Override
			public void rollbackOccurred(RollbackOccurredEvent event)
			{
				events.add("rollback");
			}
		};
		BasisDriver driver = (BasisDriver) DriverManager.getDriver(BasisDriver.URL_PREFIX);
		driver.addListener(listener);
		try
		{
			Connection conn = mConnect();
			conn.setAutoCommit(false);
			String insert = "INSERT INTO ARCHIVE_PAPERS.AUTHORS (AUTHOR_ID, NAME) VALUES (?, ?)";
			gPrepare(conn, insert, 30, "Kept").executeUpdate();
			conn.commit();
			gPrepare(conn, insert, 31, "Dropped").executeUpdate();
			Connection other = mConnect();
			gPrepare(other, insert, 40, "Other").executeUpdate();
			other.close();
			gPrepare(conn, "DELETE FROM ARCHIVE_PAPERS.AUTHORS WHERE AUTHOR_ID = ?", 10).executeUpdate();
			conn.rollback();
			conn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
			gPrepare(conn, "UPDATE ARCHIVE_PAPERS.AUTHORS SET NAME = ? WHERE AUTHOR_ID = ?", "Renamed", 11)
				.executeUpdate();
			conn.rollback();
			assertEquals(Arrays.asList("commit", "rollback", "commit", "rollback"), events);
			assertEquals(Arrays.asList("Ada Marsh", "Ben Okafor", "Kept", "Other"), gColumn(conn,
				"SELECT NAME FROM ARCHIVE_PAPERS.AUTHORS WHERE AUTHOR_ID IN (?, ?, ?, ?, ?) ORDER BY AUTHOR_ID",
				10, 11, 30, 31, 40));
			conn.close();

			Connection readOnly = mConnect("readOnly", "true");
			gAssertFails(54293, readOnly, insert, 32, "Refused");
			readOnly.close();
		}
		finally
		{
			driver.removeListener(listener);
		}
	}

	/**
	 * deleteRow on an updatable result set leaves the row marked deleted.
	 */
	@Test
	public void testRowDeleted() throws Exception
	{
		Connection conn = mConnect();
		ResultSet rs = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE)
			.executeQuery("SELECT DOC_ID FROM ARCHIVE_PAPERS.DOCUMENTS ORDER BY DOC_ID FOR UPDATE");
		rs.next();
		rs.deleteRow();
		assertTrue(rs.rowDeleted());
		conn.close();
	}
}
