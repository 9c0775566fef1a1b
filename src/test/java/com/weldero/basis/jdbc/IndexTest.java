package com.weldero.basis.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.weldero.basis.opi.Opi;
import com.weldero.basis.opi.OpiConnection;
import com.weldero.basis.opi.OpiRemoteException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The index jobs against the stand-in server: BROWSE INDEX through DriverManager, and index
 * creation and dropping through OpiConnection.
 */
public class IndexTest
{
	/** The stand-in server. */
	@ClassRule
	public static final StubServerFixture gServer = new StubServerFixture();

	/**
	 * Connects as ALICE to ARCHIVE_PAPERS.
	 */
	private static Connection gConnect() throws SQLException
	{
		return gServer.mConnect("ARCHIVE_PAPERS");
	}

	/**
	 * Runs a BROWSE INDEX statement, prepared with its FROM key when one is given.
	 * 
	 * @return One "TERM MEMBERS REFERENCES" entry a row.
	 */
	private static List<String> gBrowse(Connection conn, String sql, String... key) throws SQLException
	{
		List<String> rows = new ArrayList<String>();
		ResultSet rs;
		if (key.length == 0)
			rs = conn.createStatement().executeQuery(sql);
		else
		{
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.setString(1, key[0]);
			rs = ps.executeQuery();
		}
		while (rs.next())
			rows.add(rs.getString("TERM") + " " + rs.getInt("MEMBERS") + " " + rs.getInt("REFERENCES"));
		rs.close();
		return rows;
	}

	/**
	 * BROWSE INDEX OF s.t.c and t.c, with FROM patterns and ADJACENT counts; word terms of
	 * a text field count members and references, an inserted record's terms show, and an unknown
	 * column fails.
	 */
	@Test
	public void testBrowseIndex() throws Exception
	{
		Connection conn = gConnect();
		assertEquals("[A 2 2, AND 2 3, AROUND 1 1, CLEAR 1 1]", gBrowse(conn,
			"BROWSE INDEX OF ARCHIVE_PAPERS.DOCUMENTS.BODY").subList(0, 4).toString());
		assertEquals("[THE 3 8, THOUSANDS 1 1, TIDE 1 1, TWICE 1 1]",
			gBrowse(conn, "BROWSE INDEX OF DOCUMENTS.BODY FROM ?", "t%").toString());
		assertEquals("[MOON 2 2, OCEAN 2 2]",
			gBrowse(conn, "BROWSE INDEX OF DOCUMENTS.KEYWORDS FROM ?", "%o%").toString());
		assertEquals("[STARS 1 1, TIDES 1 1, WETLAND 1 1]",
			gBrowse(conn, "BROWSE INDEX OF DOCUMENTS.KEYWORDS ADJACENT (1) FROM ?", "t%").toString());
		assertEquals("[OCEAN 2 2, STARS 1 1, TIDES 1 1, WETLAND 1 1]",
			gBrowse(conn, "BROWSE INDEX OF DOCUMENTS.KEYWORDS ADJACENT FROM ?", "o%").toString());
		assertEquals("[10 2 2, 11 1 1]",
			gBrowse(conn, "BROWSE INDEX OF DOCUMENTS.AUTHOR_ID").toString());
		PreparedStatement insert = conn.prepareStatement("INSERT INTO ARCHIVE_PAPERS.AUTHORS (NAME) VALUES (?)");
		insert.setString(1, "Cleo Moon");
		insert.executeUpdate();
		assertEquals("[MARSH 1 1, MOON 1 1]", gBrowse(conn, "BROWSE INDEX OF AUTHORS.NAME FROM ?", "m%").toString());
		try
		{
			gBrowse(conn, "BROWSE INDEX OF DOCUMENTS.NOPE");
			fail("unknown column");
		}
		catch (SQLException e)
		{
			assertEquals(Opi.STAT_BAD_FIELD_NAME, e.getErrorCode());
		}
		conn.close();
	}

	/**
	 * A statement's max rows stops BROWSE INDEX after that many terms.
	 */
	@Test
	public void testBrowseMaxRows() throws Exception
	{
		Connection conn = gConnect();
		Statement stmt = conn.createStatement();
		stmt.setMaxRows(2);
		ResultSet rs = stmt.executeQuery("BROWSE INDEX OF ARCHIVE_PAPERS.DOCUMENTS.BODY");
		assertTrue(rs.next());
		assertTrue(rs.next());
		assertFalse(rs.next());
		rs.beforeFirst();
		assertTrue(rs.next());
		assertEquals(1, rs.getRow());
		conn.close();
	}

	/**
	 * indexDrop and indexCreate through OpiConnection; a dropped index has no
	 * terms for BROWSE INDEX, and dropping it again fails.
	 */
	@Test
	public void testIndexDropAndCreate() throws Exception
	{
		OpiConnection opi = gServer.mConnectOpi();
		opi.connDBServer("SA", "admin", "");
		opi.openDatabase("<ARCHIVE.PAPERS>", 0, false, false, false, false, false, Opi.INTENT_UPDATE);
		Connection conn = gConnect();

		opi.indexDrop("DOCUMENTS.TITLE", Opi.IND_TYPE_INCLUSIVE, "<ARCHIVE.PAPERS>", "", false);
		assertEquals("[]", gBrowse(conn, "BROWSE INDEX OF DOCUMENTS.TITLE").toString());
		try
		{
			opi.indexDrop("TITLE", Opi.IND_TYPE_INCLUSIVE, "<ARCHIVE.PAPERS>", "", false);
			fail("index dropped twice");
		}
		catch (OpiRemoteException e)
		{
			assertEquals(Opi.STAT_INDEX_DROP_FAILED, e.getStatus());
		}
		opi.indexCreate("TITLE", Opi.IND_TYPE_INCLUSIVE, "<ARCHIVE.PAPERS>", "", 0, false);
		assertEquals("[AND 1 1, MARSHES 1 1]",
			gBrowse(conn, "BROWSE INDEX OF DOCUMENTS.TITLE").subList(0, 2).toString());

		conn.close();
		opi.discDBServer();
		opi.discRPCServer();
	}
}
