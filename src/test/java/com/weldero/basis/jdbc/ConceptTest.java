package com.weldero.basis.jdbc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.weldero.basis.opi.Opi;
import com.weldero.basis.opi.OpiConnection;
import com.weldero.basis.opi.OpiException;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The concept and cluster jobs through DriverManager against the stand-in server: concept
 * extraction from a string, a member's field and a stream, clustering by concept and by field,
 * the records of one cluster, and discardClusterSets.
 */
public class ConceptTest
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
	 * Keeps all documents as a history set.
	 */
	private static int gAllDocuments(Connection conn) throws SQLException
	{
		return ((BasisResultSet) conn.createStatement().executeQuery(
			"SELECT INTO HISTORY TITLE FROM ARCHIVE_PAPERS.DOCUMENTS")).getSetNumber();
	}

	/**
	 * The rows of a result set, first column then second joined by "=", or the first column
	 * alone; the result set is closed.
	 */
	private static List<String> gRows(ResultSet rs, boolean pair) throws SQLException
	{
		List<String> rows = new ArrayList<String>();
		while (rs.next())
			rows.add(pair ? rs.getString(2) + "=" + rs.getFloat(1) : rs.getString(1));
		rs.close();
		return rows;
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
	 * Asserts that a statement fails with an error code; it is prepared when it has parameter
	 * values.
	 */
	private static void gAssertFails(Connection conn, String sql, int code, Object... values)
	{
		try
		{
			if (values.length == 0)
				conn.createStatement().executeQuery(sql);
			else
				gPrepare(conn, sql, values).executeQuery();
			fail(sql);
		}
		catch (SQLException e)
		{
			assertEquals(sql, code, e.getErrorCode());
		}
	}

	/**
	 * EXTRACT/CONCEPTS from a string, from a member's field and from a stream; no source
	 * and two sources.
	 */
	@Test
	public void testExtractConcepts() throws Exception
	{
		Connection conn = gConnect();
		assertEquals(Arrays.asList("tide=" + 3f / 7, "moon=" + 1f / 7), gRows(gPrepare(conn,
			"EXTRACT/CONCEPTS STRING = ?, TYPE = EN, LIMIT = 2",
			"The tide turns, the tide rises and the moon pulls the tide").executeQuery(), true));
		int set = ((BasisResultSet) gPrepare(conn, "SELECT INTO HISTORY TITLE FROM ARCHIVE_PAPERS.DOCUMENTS"
			+ " WHERE KEYWORDS = ?", "moon").executeQuery()).getSetNumber();
		assertEquals(Arrays.asList("clear=" + 1f / 7, "moon=" + 1f / 7, "night=" + 1f / 7),
			gRows(gPrepare(conn, "EXTRACT/CONCEPTS FIELD = DOCUMENTS.BODY, SET = ?, MEMBER = ?, TYPE = EN,"
				+ " LIMIT = 3", set, 2).executeQuery(), true));
		PreparedStatement ps = conn.prepareStatement("EXTRACT/CONCEPTS FILE = ?, TYPE = EN, LIMIT = 1");
		ps.setCharacterStream(1, new StringReader("Stars, stars and more stars over the sea"));
		assertEquals(Arrays.asList("stars=" + 3f / 5), gRows(ps.executeQuery(), true));
		gAssertFails(conn, "EXTRACT/CONCEPTS TYPE = EN", 54355);
		gAssertFails(conn, "EXTRACT/CONCEPTS STRING = ?, FIELD = DOCUMENTS.BODY, TYPE = EN", 54356, "moon");
		conn.close();
	}

	/**
	 * CLUSTER TYPE with all scores and CLUSTER FIELD limited to one cluster; neither and
	 * both of TYPE and FIELD.
	 */
	@Test
	public void testCluster() throws Exception
	{
		Connection conn = gConnect();
		int set = gAllDocuments(conn);
		BasisClusterSet clusters = (BasisClusterSet) gPrepare(conn,
			"CLUSTER TYPE = EN, SET = ?, CONCEPT_SCORES = YES, MEMBER_SCORES = YES", set).executeQuery();
		assertEquals(set, clusters.getResultSetNr());
		assertEquals(1, clusters.getClusterSetNr());
		clusters.next();
		assertEquals(Arrays.asList(1, 2f / 3, 2, 1, 22, "moon", 5f / 29), Arrays.asList(clusters.getInt("CLUSTER_NR"),
			clusters.getFloat("CLUSTER_SCORE"), clusters.getInt("NR_MEMBERS"), clusters.getInt("BEST_MEMBER"),
			clusters.getInt("NR_CONCEPTS"), clusters.getString("BEST_CONCEPT_VALUE"),
			clusters.getFloat("BEST_CONCEPT_WEIGHT")));
		assertEquals(Arrays.asList("moon", "night", "stars", "tides", "around"), Arrays.asList(
			(String[]) clusters.getArray("CONCEPT_VALUE").getArray()).subList(0, 5));
		assertEquals(2f / 29, ((float[]) clusters.getArray("CONCEPT_WEIGHT").getArray())[1], 0);
		assertArrayEquals(new int[] { 1, 3 }, (int[]) clusters.getArray("MEMBER_NUMBER").getArray());
		assertArrayEquals(new float[] { 3f / 17, 2f / 12 }, (float[]) clusters.getArray("MEMBER_SCORE").getArray(), 0);
		clusters.next();
		assertEquals("marshes", clusters.getString("BEST_CONCEPT_VALUE"));
		assertArrayEquals(new int[] { 2 }, (int[]) clusters.getArray("MEMBER_NUMBER").getArray());
		assertFalse(clusters.next());

		clusters = (BasisClusterSet) gPrepare(conn,
			"CLUSTER FIELD = DOCUMENTS.AUTHOR_ID, SET = ?, NUMBER = 1, MEMBER_SCORES = YES", set).executeQuery();
		assertEquals(2, clusters.getClusterSetNr());
		clusters.next();
		assertEquals(Arrays.asList("10", 2f / 3, 2), Arrays.asList(clusters.getString("BEST_CONCEPT_VALUE"),
			clusters.getFloat("BEST_CONCEPT_WEIGHT"), clusters.getInt("NR_MEMBERS")));
		assertNull(clusters.getArray("CONCEPT_VALUE"));
		assertArrayEquals(new int[] { 1, 3 }, (int[]) clusters.getArray("MEMBER_NUMBER").getArray());
		assertFalse(clusters.next());

		gAssertFails(conn, "CLUSTER SET = ?", 54357, set);
		gAssertFails(conn, "CLUSTER TYPE = EN, FIELD = DOCUMENTS.AUTHOR_ID", 54358);
		conn.close();
	}

	/**
	 * SELECT ... FROM CLUSTER(c OF #r.k), ranked by member score; a cluster the set lacks.
	 */
	@Test
	public void testSelectCluster() throws Exception
	{
		Connection conn = gConnect();
		int set = gAllDocuments(conn);
		gPrepare(conn, "CLUSTER TYPE = EN, SET = ?, MEMBER_SCORES = YES", set).executeQuery().close();
		assertEquals(Arrays.asList("Tides and the moon", "Reading the night sky"),
			gRows(conn.createStatement().executeQuery("SELECT TITLE FROM CLUSTER(1 OF #" + set + ".1)"), false));
		assertEquals(Arrays.asList("Salt marshes"),
			gRows(conn.createStatement().executeQuery("SELECT TITLE FROM CLUSTER(2 OF #" + set + ".1)"), false));
		gAssertFails(conn, "SELECT TITLE FROM CLUSTER(3 OF #" + set + ".1)", 54345);
		conn.close();
	}

	/**
	 * discardClusterSets through OpiConnection; after it the cluster set is gone, and a
	 * null array is refused.
	 */
	@Test
	public void testDiscardClusterSets() throws Exception
	{
		Connection conn = gConnect();
		BasisClusterSet clusters = (BasisClusterSet) gPrepare(conn,
			"CLUSTER FIELD = DOCUMENTS.AUTHOR_ID, SET = ?", gAllDocuments(conn)).executeQuery();
		int id = clusters.getResultSetNr() << 11 | clusters.getClusterSetNr();
		OpiConnection opi = ((BasisConnection) conn).mGetOpiConnection();
		assertEquals(2, opi.go4ClusterInfo(id, -2).getClusterNr());
		opi.discardClusterSets(new int[] { id });
		try
		{
			opi.go4ClusterInfo(id, -1);
			fail();
		}
		catch (OpiException e)
		{
			assertEquals(Opi.STAT_BAD_SET_ON_GET_VALUE, e.getStatus());
		}
		try
		{
			opi.discardClusterSets(null);
			fail();
		}
		catch (OpiException e)
		{
			assertEquals(54209, e.getStatus());
		}
		conn.close();
	}
}
