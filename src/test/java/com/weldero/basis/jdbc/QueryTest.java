package com.weldero.basis.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.weldero.basis.opi.Opi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The query jobs through DriverManager against the stand-in server: searches, joins, values
 * queries, subqueries, native pass-through, history sets and stored sets.
 */
public class QueryTest
{
	/** The stand-in server. */
	@ClassRule
	public static final StubServerFixture gServer = new StubServerFixture();

	/**
	 * Connects as ALICE to ARCHIVE_PAPERS and STAFF_PEOPLE.
	 */
	private static Connection gConnect() throws SQLException
	{
		return gServer.mConnect("ARCHIVE_PAPERS,STAFF_PEOPLE");
	}

	/**
	 * The rows of a result set, each with its columns joined by "|"; the result set is closed.
	 */
	private static List<String> gRows(ResultSet rs) throws SQLException
	{
		List<String> rows = new ArrayList<String>();
		while (rs.next())
		{
			StringBuilder row = new StringBuilder();
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
				row.append(i > 1 ? "|" : "").append(rs.getString(i));
			rows.add(row.toString());
		}
		rs.close();
		return rows;
	}

	/**
	 * A prepared statement with its parameter values set in order.
	 */
	private static PreparedStatement gPrepare(Connection conn, String sql, Object... values)
		throws SQLException
	{
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < values.length; i++)
			ps.setObject(i + 1, values[i]);
		return ps;
	}

	/**
	 * The rows of a query, prepared when it has parameter values.
	 */
	private static List<String> gRows(Connection conn, String sql, Object... values) throws SQLException
	{
		if (values.length == 0)
			return gRows(conn.createStatement().executeQuery(sql));
		return gRows(gPrepare(conn, sql, values).executeQuery());
	}

	/**
	 * Asserts that a statement fails with an error code; it is prepared when it has parameter
	 * values.
	 */
	private static void gAssertFails(Connection conn, String sql, int code, Object... values)
	{
		try
		{
			if (values.length == 0)
				conn.createStatement().execute(sql);
			else
				gPrepare(conn, sql, values).execute();
			fail(sql);
		}
		catch (SQLException e)
		{
			assertEquals(sql, code, e.getErrorCode());
		}
	}

	/**
	 * Find predicates with weights ranked by DM_WEIGHT, LIKE, IN, BETWEEN, IS NULL, plain
	 * and prepared; an unknown column.
	 */
	@Test
	public void testSearch() throws Exception
	{
		Connection conn = gConnect();
		assertEquals(Arrays.asList("Tides and the moon|5", "Reading the night sky|5", "Salt marshes|1"),
			gRows(conn, "SELECT TITLE, DM_WEIGHT FROM ARCHIVE_PAPERS.DOCUMENTS"
				+ " WHERE BODY PH ANY 'moon' WEIGHT 5 OR TITLE INC 'sal%' ORDER BY DM_WEIGHT DESC"));
		assertEquals(Arrays.asList("1|3"), gRows(conn, "SELECT DOC_ID, DM_WEIGHT FROM ARCHIVE_PAPERS.DOCUMENTS"
			+ " WHERE BODY PH WORDS ALL (?, ?) AND AUTHOR_ID = ?", "moon", "oce%", 10));
		assertEquals(Arrays.asList("1", "3"), gRows(conn, "SELECT DOC_ID FROM ARCHIVE_PAPERS.DOCUMENTS"
			+ " WHERE TITLE LIKE ? AND PUBLISHED BETWEEN ? AND ? AND DOC_ID IN (?, ?, ?)"
			+ " AND ATTACHMENT IS NOT NULL", "%the%", Date.valueOf("2019-01-01"),
			Date.valueOf("2021-12-31"), 1, 3, 5));
		assertEquals(Arrays.asList("Salt marshes"),
			gRows(conn, "SELECT TITLE FROM ARCHIVE_PAPERS.DOCUMENTS WHERE ATTACHMENT IS NULL"));

		PreparedStatement ps = conn.prepareStatement("SELECT TITLE FROM ARCHIVE_PAPERS.DOCUMENTS"
			+ " WHERE AUTHOR_ID = ? AND KEYWORDS = ? ORDER BY TITLE DESC");
		ps.setInt(1, 10);
		ps.setString(2, "moon");
		assertEquals(Arrays.asList("Tides and the moon", "Reading the night sky"), gRows(ps.executeQuery()));
		ps.setString(2, "stars");
		assertEquals(Arrays.asList("Reading the night sky"), gRows(ps.executeQuery()));

		gAssertFails(conn, "SELECT TITLE FROM ARCHIVE_PAPERS.DOCUMENTS WHERE COLOUR = ?", 54378, "red");
		conn.close();
	}

	/**
	 * Inner and left joins; an ON clause other than column = column.
	 */
	@Test
	public void testJoin() throws Exception
	{
		Connection conn = gConnect();
		String join = " JOIN ARCHIVE_PAPERS.DOCUMENTS D ON A.AUTHOR_ID = D.AUTHOR_ID";
		assertEquals(Arrays.asList("Ada Marsh|Tides and the moon", "Ada Marsh|Reading the night sky",
			"Ben Okafor|Salt marshes"),
			gRows(conn, "SELECT A.NAME, D.TITLE FROM ARCHIVE_PAPERS.AUTHORS A INNER" + join));
		assertEquals(Arrays.asList("Ada Marsh|Tides and the moon", "Ada Marsh|Reading the night sky",
			"Ben Okafor|Salt marshes", "Chen Wu|null"),
			gRows(conn, "SELECT A.NAME, D.TITLE FROM ARCHIVE_PAPERS.AUTHORS A LEFT OUTER" + join));
		gAssertFails(conn, "SELECT A.NAME FROM ARCHIVE_PAPERS.AUTHORS A JOIN ARCHIVE_PAPERS.DOCUMENTS D"
			+ " ON A.AUTHOR_ID < D.AUTHOR_ID", 54372);
		conn.close();
	}

	/**
	 * GROUP BY, HAVING, DISTINCT, COUNT(*) and other aggregates, arithmetic; a GROUP BY
	 * column that does not exist.
	 */
	@Test
	public void testAggregates() throws Exception
	{
		Connection conn = gConnect();
		assertEquals(Arrays.asList("10|2|20211105", "11|1|20200601"),
			gRows(conn, "SELECT AUTHOR_ID, COUNT(*) AS N, MAX(PUBLISHED) FROM ARCHIVE_PAPERS.DOCUMENTS"
				+ " GROUP BY AUTHOR_ID ORDER BY N DESC"));
		assertEquals(Arrays.asList("Norway|2"), gRows(conn, "SELECT COUNTRY, COUNT(*)"
			+ " FROM ARCHIVE_PAPERS.AUTHORS GROUP BY COUNTRY HAVING COUNT(*) > ?", 1));
		assertEquals(Arrays.asList("Ghana", "Norway"),
			gRows(conn, "SELECT DISTINCT COUNTRY FROM ARCHIVE_PAPERS.AUTHORS ORDER BY COUNTRY"));
		assertEquals(Arrays.asList("Carla Diaz|104001.00", "Dev Patel|97002.00"), gRows(conn,
			"SELECT NAME, SALARY * ? + ? AS DOUBLED FROM STAFF_PEOPLE.EMPLOYEES ORDER BY NAME", 2, 1));
		assertEquals(Arrays.asList("2|100500.50|4.125"), gRows(conn,
			"SELECT COUNT(*), SUM(SALARY), AVG(RATING) FROM STAFF_PEOPLE.EMPLOYEES"));
		gAssertFails(conn, "SELECT COUNT(*) FROM STAFF_PEOPLE.EMPLOYEES GROUP BY DEPARTMENT", 54378);
		conn.close();
	}

	/**
	 * IN, NOT IN and &gt; ANY subqueries; a subquery of two columns.
	 */
	@Test
	public void testSubqueries() throws Exception
	{
		Connection conn = gConnect();
		String norway = "(SELECT AUTHOR_ID FROM ARCHIVE_PAPERS.AUTHORS WHERE COUNTRY = ?)";
		String select = "SELECT TITLE FROM ARCHIVE_PAPERS.DOCUMENTS WHERE AUTHOR_ID ";
		assertEquals(Arrays.asList("Tides and the moon", "Reading the night sky"),
			gRows(conn, select + "IN " + norway, "Norway"));
		assertEquals(Arrays.asList("Salt marshes"), gRows(conn, select + "NOT IN " + norway, "Norway"));
		assertEquals(Arrays.asList("Salt marshes"), gRows(conn, "SELECT TITLE FROM ARCHIVE_PAPERS.DOCUMENTS"
			+ " WHERE AUTHOR_ID > ANY (SELECT AUTHOR_ID FROM ARCHIVE_PAPERS.DOCUMENTS)"));
		gAssertFails(conn, "SELECT TITLE FROM ARCHIVE_PAPERS.DOCUMENTS WHERE AUTHOR_ID IN"
			+ " (SELECT AUTHOR_ID, NAME FROM ARCHIVE_PAPERS.AUTHORS)", 54385);
		conn.close();
	}

	/**
	 * NATIVE in WHERE and ORDER BY; a native field the view lacks, which the server
	 * refuses.
	 */
	@Test
	public void testNative() throws Exception
	{
		Connection conn = gConnect();
		assertEquals(Arrays.asList("3", "1"), gRows(conn, "SELECT DOC_ID FROM ARCHIVE_PAPERS.DOCUMENTS"
			+ " WHERE NATIVE('KEYWORDS = ''moon''') AND AUTHOR_ID = ?"
			+ " ORDER BY NATIVE('DOC_ID/DESCEND')", 10));
		assertEquals(Arrays.asList("Salt marshes"), gRows(conn,
			"SELECT TITLE FROM ARCHIVE_PAPERS.DOCUMENTS WHERE NATIVE('BODY PH IS ''flat ground''')"));
		gAssertFails(conn, "SELECT TITLE FROM ARCHIVE_PAPERS.DOCUMENTS WHERE NATIVE('COLOUR = ''red''')",
			Opi.STAT_BAD_FIELD_NAME);
		conn.close();
	}

	/**
	 * SELECT INTO HISTORY, then FROM HISTORY(#a AND NOT #b) and (#a OR #b); a set number
	 * the history lacks.
	 */
	@Test
	public void testHistorySets() throws Exception
	{
		Connection conn = gConnect();
		String into = "SELECT INTO HISTORY TITLE FROM ARCHIVE_PAPERS.DOCUMENTS WHERE ";
		ResultSet rs = gPrepare(conn, into + "KEYWORDS = ?", "moon").executeQuery();
		int moon = ((BasisResultSet) rs).getSetNumber();
		rs = gPrepare(conn, into + "AUTHOR_ID = ? OR DOC_ID = ?", 11, 3).executeQuery();
		int other = ((BasisResultSet) rs).getSetNumber();
		assertEquals(Arrays.asList("Tides and the moon"),
			gRows(conn, "SELECT TITLE FROM HISTORY(#" + moon + " AND NOT #" + other + ")"));
		assertEquals(Arrays.asList("Reading the night sky", "Salt marshes", "Tides and the moon"),
			gRows(conn, "SELECT TITLE FROM HISTORY(#" + moon + " OR #" + other + ") ORDER BY TITLE"));
		gAssertFails(conn, "SELECT TITLE FROM HISTORY(#" + (other + 100) + ")", 54370);
		conn.close();
	}

	/**
	 * BROWSE HISTORY lists the kept sets, DROP HISTORY #n and DROP HISTORY drop them; a
	 * dropped set cannot be reused.
	 */
	@Test
	public void testBrowseAndDropHistory() throws Exception
	{
		Connection conn = gConnect();
		Statement statement = conn.createStatement();
		String first = "SELECT INTO HISTORY TITLE FROM ARCHIVE_PAPERS.DOCUMENTS WHERE KEYWORDS = ?";
		int set = ((BasisResultSet) gPrepare(conn, first, "ocean").executeQuery()).getSetNumber();
		String second = "SELECT INTO HISTORY NAME FROM STAFF_PEOPLE.EMPLOYEES";
		statement.executeQuery(second);
		List<String> history = new ArrayList<String>();
		ResultSet rs = statement.executeQuery("BROWSE HISTORY");
		while (rs.next())
			history.add(rs.getString("MEMBERS") + " " + rs.getString("STATEMENT"));
		assertEquals(Arrays.asList("2 " + second, "2 " + first), history);
		assertEquals(1, statement.executeUpdate("DROP HISTORY #" + set));
		assertEquals(1, statement.executeUpdate("DROP HISTORY"));
		assertEquals(0, gRows(conn, "BROWSE HISTORY").size());
		gAssertFails(conn, "SELECT TITLE FROM HISTORY(#" + set + ")", 54370);
		conn.close();
	}

	/**
	 * BasisResultSet.store to a stream and to a server file, then SELECT ... FROM
	 * RESTORE(...) USING (...) from each; a server file that does not exist.
	 */
	@Test
	public void testStoreAndRestore() throws Exception
	{
		Connection conn = gConnect();
		BasisResultSet rs = (BasisResultSet) gPrepare(conn,
			"SELECT TITLE FROM ARCHIVE_PAPERS.DOCUMENTS WHERE KEYWORDS = ?", "ocean").executeQuery();
		ByteArrayOutputStream stored = new ByteArrayOutputStream();
		InputStream in = rs.store("");
		for (int b = in.read(); b >= 0; b = in.read())
			stored.write(b);
		in.close();
		rs.store("", "sets/ocean.set");
		rs.close();

		List<String> ocean = Arrays.asList("Tides and the moon", "Salt marshes");
		String restore = "SELECT TITLE FROM RESTORE(?) USING (ARCHIVE_PAPERS.DOCUMENTS)";
		PreparedStatement ps = conn.prepareStatement(restore);
		ps.setBinaryStream(1, new ByteArrayInputStream(stored.toByteArray()));
		assertEquals(ocean, gRows(ps.executeQuery()));
		assertEquals(ocean, gRows(conn, restore, "sets/ocean.set"));
		gAssertFails(conn, restore, Opi.STAT_INVALID_FILE_NAME, "sets/none.set");
		conn.close();
	}

	/**
	 * PH WORDS on a repeating field finds a record one of whose values holds the words: tides in
	 * document 1, and moon, the thesaurus's related term, in document 3.
	 */
	@Test
	public void testWordsInRepeatingField() throws Exception
	{
		Connection conn = gConnect();
		assertEquals(Arrays.asList("1", "3"), gRows(conn, "SELECT DOC_ID FROM ARCHIVE_PAPERS.DOCUMENTS"
			+ " WHERE KEYWORDS PH WORDS ? ORDER BY DOC_ID", "tides"));
		conn.close();
	}
}
