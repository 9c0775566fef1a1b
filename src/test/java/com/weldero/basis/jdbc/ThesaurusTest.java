package com.weldero.basis.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.weldero.basis.jdbc.event.DatabaseEventListener;
import com.weldero.basis.jdbc.event.ThesaurusDataDeletedEvent;
import com.weldero.basis.jdbc.event.ThesaurusDataInsertedEvent;
import com.weldero.basis.jdbc.event.ThesaurusDataUpdatedEvent;
import com.weldero.basis.opi.Opi;
import com.weldero.basis.opi.OpiBrowseTerm;
import com.weldero.basis.opi.OpiConnection;
import com.weldero.basis.opi.OpiRemoteException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The thesaurus jobs against the stand-in server: BROWSE THESAURUS, the THESAURUS statements, the
 * updatable thesaurus result set and BROWSE THESINFO through DriverManager, and browsing and
 * making thesauri through OpiConnection.
 */
public class ThesaurusTest
{
	/** The stand-in server. */
	@ClassRule
	public static final StubServerFixture gServer = new StubServerFixture();

	/** The thesaurus events the listener saw. */
	private static final List<String> gEvents = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Drops the listener from the driver.
	 */
	@AfterClass
	public static void gRemoveListener() throws SQLException
	{
		((BasisDriver) DriverManager.getDriver(BasisDriver.URL_PREFIX)).removeListener(Listener.class);
	}

	/**
	 * Connects as ALICE to ARCHIVE_PAPERS and the thesaurus database TERMS, with the listener.
	 */
	private static Connection gConnect() throws SQLException
	{
		return gServer.mConnect("ARCHIVE_PAPERS,TERMS", "event.listener", Listener.class.getName());
	}

	/**
	 * A prepared statement with its string parameter values set in order.
	 */
	private static PreparedStatement gPrepare(Connection conn, String sql, String... values) throws SQLException
	{
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < values.length; i++)
			ps.setString(i + 1, values[i]);
		return ps;
	}

	/**
	 * Runs a BROWSE THESAURUS statement, prepared when it has parameter values.
	 * 
	 * @return One "LEVEL RELATION TERM" entry a row; lead terms have no relation.
	 */
	private static List<String> gBrowse(Connection conn, String sql, String... values) throws SQLException
	{
		ResultSet rs = values.length == 0 ? conn.createStatement().executeQuery(sql)
			: gPrepare(conn, sql, values).executeQuery();
		return gRows(rs, "LEVEL", "RELATION", "TERM");
	}

	/**
	 * Reads the rest of a result set and closes it.
	 * 
	 * @return The columns of each row as gColumns gives them.
	 */
	private static List<String> gRows(ResultSet rs, String... columns) throws SQLException
	{
		List<String> rows = new ArrayList<String>();
		while (rs.next())
			rows.add(gColumns(rs, columns));
		rs.close();
		return rows;
	}

	/**
	 * Runs a prepared search with a term as its parameter.
	 * 
	 * @return The DOC_ID values found.
	 */
	private static String gSearch(PreparedStatement statement, String term) throws SQLException
	{
		statement.setString(1, term);
		return gRows(statement.executeQuery(), "DOC_ID").toString();
	}

	/**
	 * Gets columns of the current row, joined by blanks; an empty value adds no blank.
	 */
	private static String gColumns(ResultSet rs, String... columns) throws SQLException
	{
		StringBuilder text = new StringBuilder();
		for (String column : columns)
			text.append(text.length() > 0 ? " " : "").append(rs.getObject(column));
		return text.toString().replace("  ", " ");
	}

	/**
	 * BROWSE THESAURUS by name and by a field's thesaurus in each format, with TOPTERMS,
	 * INVERTED, ADJACENT, RELATIONS and HIERARCHY; the columns of a relation row and of a lead
	 * term row; an unknown thesaurus fails.
	 */
	@Test
	public void testBrowseThesaurus() throws Exception
	{
		Connection conn = gConnect();
		assertEquals("[0 moon, 1 BT celestial body, 1 NT full moon, 1 RT tides]",
			gBrowse(conn, "BROWSE THESAURUS TERMS.MAIN FROM ?", "moon").toString());
		assertEquals("[0 celestial body, 1 NT moon, 1 NT stars, 0 marsh, 1 USE salt marsh]",
			gBrowse(conn, "BROWSE THESAURUS TERMS.MAIN ALL FROM ? ", "%a%").subList(0, 5).toString());
		assertEquals("[0 celestial body, 1 NT moon, 2 NT full moon, 1 NT stars, 0 wetland, 1 NT salt marsh]",
			gBrowse(conn, "BROWSE THESAURUS TERMS.MAIN DOWN TOPTERMS").toString());
		assertEquals("[0 full moon, 1 BT moon, 2 BT celestial body]",
			gBrowse(conn, "BROWSE THESAURUS TERMS.MAIN UP FROM ?", "FULL%").toString());
		assertEquals("[0 celestial body, 0 wetland]",
			gBrowse(conn, "BROWSE THESAURUS TERMS.MAIN LEAD TOPTERMS").toString());
		assertEquals("[0 stars, 0 salt marsh]",
			gBrowse(conn, "BROWSE THESAURUS TERMS.MAIN LEAD INVERTED FROM ?", "s%").toString());
		assertEquals("[0 moon, 0 salt marsh, 0 stars, 0 tides, 0 wetland]",
			gBrowse(conn, "BROWSE THESAURUS TERMS.MAIN LEAD ADJACENT (1) FROM ?", "salt%").toString());
		assertEquals("[0 marsh, 1 USE salt marsh, 0 moon, 1 RT tides]", gBrowse(conn,
			"BROWSE THESAURUS TERMS.MAIN FROM ? RELATIONS (RT, USE)", "m%").toString());
		assertEquals("[0 stars, 1 BT celestial body, 0 tides, 1 RT moon]", gBrowse(conn,
			"BROWSE THESAURUS TERMS.MAIN HIERARCHY (BT) FROM ? RELATIONS (RT)", "%s").toString());

		assertEquals("[0 celestial body, 1 NT moon, 2 NT full moon, 1 NT stars]", gBrowse(conn,
			"BROWSE THESAURUS OF DOCUMENTS.KEYWORDS HIERARCHY (NT) FROM ?", "celestial%").toString());
		ResultSet rs = gPrepare(conn, "BROWSE THESAURUS OF ARCHIVE_PAPERS.DOCUMENTS.KEYWORDS FROM ?", "moon")
			.executeQuery();
		assertTrue(rs.next());
		assertEquals(Opi.USAGE_LEAD, rs.getInt("USAGE"));
		assertEquals(2, rs.getInt("MEMBERS"));
		assertEquals("2024-01-05", rs.getDate("ADD_DT").toString());
		assertTrue(rs.next());
		assertEquals("BT celestial body moon TERMS.MAIN",
			gColumns(rs, "RELATION", "TERM", "PRIMARYTERM", "THESAURUS"));
		assertEquals("Earth's satellite astronomy SA 2024-01-05",
			gColumns(rs, "ANNOTATE", "CLASSTAG", "ADD_UID", "ADD_DT"));
		assertEquals(Opi.USAGE_GEN, rs.getInt("USAGE"));
		assertTrue(rs.next());
		assertTrue(rs.next());
		assertEquals("RT tides 1 gravity SA 2024-03-01",
			gColumns(rs, "RELATION", "TERM", "MEMBERS", "ANNOTATE", "REV_UID", "REV_DT"));
		rs.close();

		try
		{
			gBrowse(conn, "BROWSE THESAURUS TERMS.NOPE");
			fail("unknown thesaurus");
		}
		catch (SQLException e)
		{
			assertEquals(Opi.STAT_BAD_THES_SPEC, e.getErrorCode());
		}
		conn.close();
	}

	/**
	 * THESAURUS INSERT, UPDATE (plain, LEAD OF and RELATED OF) and DELETE, then insertRow,
	 * updateRow and deleteRow on an updatable BROWSE THESAURUS; each fires its thesaurus event.
	 * A relation the thesaurus lacks fails, and so does deleting a relation that is not there. The
	 * changes are made as SA: ALICE, who may only read TERMS, is refused an insert.
	 */
	@Test
	public void testChangeThesaurus() throws Exception
	{
		Connection alice = gConnect();
		String browse = "BROWSE THESAURUS TERMS.MAIN FROM ?";
		try
		{
			gPrepare(alice, "THESAURUS INSERT INTO TERMS.MAIN RELATION ? BT ?", "comet", "celestial body")
				.executeUpdate();
			fail("ALICE changed TERMS");
		}
		catch (SQLException e)
		{
			assertEquals(Opi.KMSTAA_AE_NOT_FND, e.getErrorCode());
		}
		assertEquals("[]", gBrowse(alice, browse, "comet").toString());
		alice.close();
		Connection conn = gServer.mConnect("ARCHIVE_PAPERS,TERMS", "event.listener", Listener.class.getName(),
			"user", "SA", "password", "admin");
		gEvents.clear();
		assertEquals(1, gPrepare(conn, "THESAURUS INSERT INTO TERMS.MAIN RELATION ? BT ? ANNOTATE ? CLASS ?",
			"comet", "celestial body", "icy", "astronomy").executeUpdate());
		assertEquals("[0 celestial body, 1 NT comet, 1 NT moon, 2 NT full moon, 1 NT stars]",
			gBrowse(conn, "BROWSE THESAURUS TERMS.MAIN DOWN FROM ?", "celestial body").toString());
		gPrepare(conn, "THESAURUS UPDATE TERMS.MAIN LEAD OF ? BT ? WITH ?", "comet", "celestial body", "comets")
			.executeUpdate();
		gPrepare(conn, "THESAURUS UPDATE TERMS.MAIN RELATED OF ? BT ? WITH ?", "comets", "celestial body", "sky")
			.executeUpdate();
		gPrepare(conn, "THESAURUS UPDATE TERMS.MAIN BT ? WITH ? RECIPANNOTATE ?", "comets", "comet", "tail")
			.executeUpdate();
		assertEquals("[0 comet, 1 BT sky]", gBrowse(conn, browse, "comet").toString());
		ResultSet rs = gPrepare(conn, browse, "sky").executeQuery();
		rs.next();
		rs.next();
		assertEquals("NT comet tail icy", gColumns(rs, "RELATION", "TERM", "ANNOTATE", "RECIPANNOTATE"));
		rs.close();
		gPrepare(conn, "THESAURUS DELETE FROM TERMS.MAIN RELATION ? NT ?", "sky", "comet").executeUpdate();
		assertEquals("[]", gBrowse(conn, browse, "comet").toString());
		for (String sql : new String[] { "THESAURUS INSERT INTO TERMS.MAIN RELATION ? XT ?",
			"THESAURUS DELETE FROM TERMS.MAIN RELATION ? BT ?" })
		{
			try
			{
				gPrepare(conn, sql, "comet", "sky").executeUpdate();
				fail(sql);
			}
			catch (SQLException e)
			{
				int status = sql.contains("XT") ? Opi.STAT_BAD_REL_SPEC : Opi.STAT_REF_NOT_FND;
				assertEquals(status, e.getErrorCode());
			}
		}

		PreparedStatement updatable =
			conn.prepareStatement(browse, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
		updatable.setString(1, "stars");
		rs = updatable.executeQuery();
		rs.next();
		rs.next();
		rs.updateString("ANNOTATE", "shining");
		rs.updateRow();
		rs.moveToInsertRow();
		rs.updateString("THESAURUS", "TERMS.MAIN");
		rs.updateString("PRIMARYTERM", "stars");
		rs.updateString("RELATION", "RT");
		rs.updateString("TERM", "moon");
		rs.insertRow();
		rs.close();
		rs = updatable.executeQuery();
		rs.next();
		rs.next();
		assertEquals("shining", rs.getString("ANNOTATE"));
		rs.next();
		assertEquals("RT moon", gColumns(rs, "RELATION", "TERM"));
		rs.deleteRow();
		rs.close();
		assertEquals("[0 stars, 1 BT celestial body]", gBrowse(conn, browse, "stars").toString());
		assertEquals("[inserted, updated, updated, updated, deleted, updated, inserted, deleted]",
			gEvents.toString());
		conn.close();
	}

	/**
	 * BROWSE THESINFO ... THESNAMES, ... THESLISTS and BROWSE THESINFO OF ... RELATIONS; an
	 * unknown thesaurus database fails.
	 */
	@Test
	public void testBrowseThesInfo() throws Exception
	{
		Connection conn = gConnect();
		Statement statement = conn.createStatement();
		ResultSet rs = statement.executeQuery("BROWSE THESINFO TERMS THESNAMES");
		assertTrue(rs.next());
		assertEquals("MAIN 0 false Nature terms ENGLISH ", gColumns(rs, "THESAURUS INFO", "TYPE",
			"CASE_SENSITIVE", "TITLE", "BASE_LANGUAGE", "ALT_LANGUAGE"));
		assertEquals(0, rs.getInt("CASE_SENSITIVE"));
		assertTrue(!rs.next());
		rs = statement.executeQuery("BROWSE THESINFO TERMS THESLISTS");
		List<String> lists = new ArrayList<String>();
		while (rs.next())
			lists.add(rs.getString(1));
		assertEquals("[STOPWORDS, PHRASES]", lists.toString());
		rs = statement.executeQuery("BROWSE THESINFO OF TERMS.MAIN RELATIONS");
		List<String> relations = new ArrayList<String>();
		while (rs.next())
			relations.add(gColumns(rs, "RELATION", "USAGE", "RECIP_RELATION", "PRIMARY_PRINT_TAG",
				"SECONDARY_PRINT_TAG"));
		assertEquals("[BT 63 NT BT NT, NT 64 BT NT BT, RT 69 RT RT RT, USE 62 UF USE UF, UF 61 USE UF USE]",
			relations.toString());
		try
		{
			statement.executeQuery("BROWSE THESINFO NOPE THESNAMES");
			fail("unknown thesaurus database");
		}
		catch (SQLException e)
		{
			assertEquals(Opi.DMSTAT_DB_NOT_FND, e.getErrorCode());
		}
		conn.close();
	}

	/**
	 * A search with the thesaurus enabled finds records through the terms the field's
	 * thesaurus relates to the search term, down the levels allowed, and the notify terms name
	 * them; without the thesaurus, or in another language, only the term itself is searched.
	 */
	@Test
	public void testThesaurusSearch() throws Exception
	{
		Connection conn = gConnect();
		BasisPreparedStatement statement = (BasisPreparedStatement) conn.prepareStatement(
			"SELECT DOC_ID FROM ARCHIVE_PAPERS.DOCUMENTS WHERE KEYWORDS INC ? ORDER BY DOC_ID");
		statement.setThesaurusEnabled(false);
		assertEquals("[1]", gSearch(statement, "tides"));
		statement.setThesaurusEnabled(true);
		assertEquals("[1, 3]", gSearch(statement, "tides"));
		statement.setThesaurusLanguage("FRENCH");
		assertEquals("[]", gSearch(statement, "celestial body"));
		statement.setThesaurusLanguage("ENGLISH");
		statement.setThesaurusNotifyEnabled(true);
		statement.setThesaurusMaxLevels(2);
		statement.setString(1, "celestial body");
		ResultSet rs = statement.executeQuery();
		assertEquals(3, ((BasisResultSet) rs).getNotifyTermCount());
		ResultSet notifyTerms = ((BasisResultSet) rs).getNotifyTerms();
		assertEquals("[moon NT 1, stars NT 1, full moon NT 2]",
			gRows(notifyTerms, "TERM", "RELATION", "LEVEL").toString());
		assertEquals("[1, 3]", gRows(rs, "DOC_ID").toString());
		statement.setThesaurusMaxLevels(1);
		rs = statement.executeQuery();
		assertEquals(2, ((BasisResultSet) rs).getNotifyTermCount());
		conn.close();
	}

	/**
	 * makeThesaurus, browse and destroyThesaurus through OpiConnection;
	 * an unknown thesaurus and a destroyed thesaurus id fail.
	 */
	@Test
	public void testOpiBrowseAndMakeThesaurus() throws Exception
	{
		OpiConnection opi = gServer.mConnectOpi();
		opi.connDBServer("ALICE", "wonder", "");
		opi.openThesDatabase("TERMS", false, false, 0);
		int id = opi.makeThesaurus("TERMS.MAIN");
		assertTrue(id != 0);
		OpiBrowseTerm terms[] = opi.browse(61, "", "", "TERMS.MAIN", "celestial body", false, true,
			Opi.BFMT_DOWN, 5, Opi.BROWSE_FIRST_PRIM_TERM, 10, false);
		List<String> rows = new ArrayList<String>();
		for (OpiBrowseTerm term : terms)
			rows.add(term.getLevelNumber() + " " + term.getRelationName() + " " + term.getBrowseTerm() + " "
				+ term.getThesaurus());
		assertEquals("[0  celestial body TERMS.MAIN, 1 NT moon TERMS.MAIN, 2 NT full moon TERMS.MAIN, "
			+ "1 NT stars TERMS.MAIN]", rows.toString());
		opi.destroyThesaurus(id);
		for (int attempt = 0; attempt < 2; attempt++)
		{
			try
			{
				if (attempt == 0)
					opi.destroyThesaurus(id);
				else
					opi.makeThesaurus("TERMS.NOPE");
				fail("thesaurus " + attempt);
			}
			catch (OpiRemoteException e)
			{
				assertEquals(Opi.STAT_BAD_THES_SPEC, e.getStatus());
			}
		}
		opi.closeThesDatabase("TERMS");
		opi.discDBServer();
		opi.discRPCServer();
	}

	/**
	 * Records the thesaurus change events.
	 */
	public static final class Listener extends DatabaseEventListener
	{
		/**
		 * Constructor.
		 * 
		 * @param properties The connection properties.
		 */
		public Listener(Properties properties)
		{
			super(properties);
		}

		@Override
		public void thesaurusDataInserted(ThesaurusDataInsertedEvent event)
		{
			gEvents.add("inserted");
		}

		@Override
		public void thesaurusDataUpdated(ThesaurusDataUpdatedEvent event)
		{
			gEvents.add("updated");
		}

		@Override
		public void thesaurusDataDeleted(ThesaurusDataDeletedEvent event)
		{
			gEvents.add("deleted");
		}
	}
}
