package com.weldero.basis.jdbc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.weldero.basis.jdbc.event.DatabaseEventListener;
import com.weldero.basis.jdbc.event.HistoryBrowsedEvent;
import com.weldero.basis.jdbc.event.HistoryDroppedEvent;
import com.weldero.basis.jdbc.event.RowFetchedEvent;
import com.weldero.basis.jdbc.event.SelectExecutedEvent;
import com.weldero.basis.jdbc.text.HtmlEscapeContentFilter;
import com.weldero.basis.opi.Opi;

import java.io.InputStream;
import java.io.StringReader;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.sql.rowset.serial.SerialBlob;

import org.junit.Rule;
import org.junit.Test;

/**
 * The fetch jobs through DriverManager against the stand-in server: scrolling, long text,
 * binary content, repeating fields, count/tally/rank, cancel and timeout, event listeners and
 * row restrictions.
 */
public class FetchTest
{
	/** The stand-in server of the running test, started afresh for each. */
	@Rule
	public final StubServerFixture mServer = new StubServerFixture();

	/**
	 * Connects as ALICE to ARCHIVE_PAPERS and STAFF_PEOPLE, with property name/value pairs.
	 */
	private static Connection gConnect(StubServerFixture server, String... properties) throws SQLException
	{
		return server.mConnect("ARCHIVE_PAPERS,STAFF_PEOPLE", properties);
	}

	/**
	 * Connects to the stand-in server of the running test.
	 */
	private Connection mConnect() throws SQLException
	{
		return gConnect(mServer);
	}

	/**
	 * The first column of each row; the result set is closed.
	 */
	private static List<String> gColumn(ResultSet rs) throws SQLException
	{
		List<String> values = new ArrayList<String>();
		while (rs.next())
			values.add(rs.getString(1));
		rs.close();
		return values;
	}

	/**
	 * Asserts that a call fails with an error code.
	 */
	private static void gAssertFails(int code, Call call)
	{
		try
		{
			call.run();
			fail("no error " + code);
		}
		catch (SQLException e)
		{
			assertEquals(code, e.getErrorCode());
		}
	}

	/**
	 * A call that may fail.
	 */
	private interface Call
	{
		void run() throws SQLException;
	}

	/**
	 * A scrollable result set moves with next, previous, absolute, relative, first and
	 * last while fetching one row at a time, as its fetch size says; maxRows cuts the rows short;
	 * a forward-only set refuses to move back.
	 */
	@Test
	public void testScroll() throws Exception
	{
		Connection conn = mConnect();
		Statement stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
			ResultSet.CONCUR_READ_ONLY);
		stmt.setFetchSize(1);
		ResultSet rs = stmt.executeQuery(
			"SELECT DOC_ID, TITLE FROM ARCHIVE_PAPERS.DOCUMENTS ORDER BY DOC_ID");
		assertEquals(1, rs.getFetchSize());
		assertTrue(rs.last());
		assertEquals(3, rs.getRow());
		assertEquals("Reading the night sky", rs.getString("TITLE"));
		assertTrue(rs.previous());
		assertEquals(2, rs.getInt("DOC_ID"));
		assertTrue(rs.absolute(1));
		assertEquals("Tides and the moon", rs.getString("TITLE"));
		assertTrue(rs.relative(2));
		assertEquals(3, rs.getInt(1));
		assertTrue(rs.first());
		assertTrue(rs.next());
		assertEquals("Salt marshes", rs.getString(2));
		assertFalse(rs.absolute(4));
		assertTrue(rs.isAfterLast());
		rs.close();

		stmt = conn.createStatement();
		stmt.setMaxRows(2);
		rs = stmt.executeQuery("SELECT DOC_ID FROM ARCHIVE_PAPERS.DOCUMENTS ORDER BY DOC_ID DESC");
		assertEquals(Arrays.asList("3", "2"), gColumn(rs));
		final ResultSet forward = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY,
			ResultSet.CONCUR_READ_ONLY).executeQuery("SELECT DOC_ID FROM ARCHIVE_PAPERS.DOCUMENTS");
		assertTrue(forward.next());
		gAssertFails(54285, () -> forward.previous());
		conn.close();
	}

	/**
	 * Long text as a Clob, also of a row inserted through the result set, with the
	 * search hits highlighted by the chosen tags, and HTML-escaped by a content filter; a number
	 * column is no Clob.
	 */
	@Test
	public void testClob() throws Exception
	{
		Connection conn = mConnect();
		ResultSet inserted = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
			ResultSet.CONCUR_UPDATABLE).executeQuery("SELECT DOC_ID, BODY FROM ARCHIVE_PAPERS.DOCUMENTS");
		inserted.moveToInsertRow();
		inserted.updateInt(1, 4);
		inserted.updateCharacterStream(2, new StringReader("The \"moon\" & <stars>"));
		inserted.insertRow();
		assertTrue(inserted.last());
		assertEquals("The \"moon\" & <stars>", inserted.getClob(2).getSubString(1, 100));
		inserted.close();
		PreparedStatement search = conn.prepareStatement(
			"SELECT DOC_ID, BODY FROM ARCHIVE_PAPERS.DOCUMENTS WHERE BODY PH ANY ? ORDER BY DOC_ID");
		search.setString(1, "moon");
		final BasisResultSet rs = (BasisResultSet) search.executeQuery();
		rs.setHitHighlighting(true);
		rs.setHitStartTag("<b>");
		rs.setHitEndTag("</b>");
		assertTrue(rs.next());
		Clob clob = rs.getClob("BODY");
		assertEquals("The <b>moon</b> pulls the oceans, and the water follows it around the earth.\n"
			+ "Twice a day the sea rises and falls.", clob.getSubString(1, 200));
		gAssertFails(54274, () -> rs.getClob("DOC_ID"));
		assertTrue(rs.absolute(3));
		rs.setContentFilter(new HtmlEscapeContentFilter());
		assertEquals("The &quot;<b>moon</b>&quot; &amp; <stars>", rs.getString("BODY"));
		rs.close();
		conn.close();
	}

	/**
	 * The text objects of a long text carry the context unit of each line, as the hit
	 * context units tell it; tags and entity references stored in a long text come as markup,
	 * which the HTML content filter escapes only when it filters tags.
	 */
	@Test
	public void testTextObjects() throws Exception
	{
		Connection conn = mConnect();
		PreparedStatement search = conn.prepareStatement(
			"SELECT BODY FROM ARCHIVE_PAPERS.DOCUMENTS WHERE BODY PH ANY ?");
		search.setString(1, "sea");
		ResultSet rs = search.executeQuery();
		assertTrue(rs.next());
		BasisClob clob = (BasisClob) rs.getClob(1);
		assertEquals(Arrays.asList("2"), gColumn(clob.getHitContextUnits()));
		List<String> texts = new ArrayList<String>();
		ResultSet objects = clob.getTextObjects();
		while (objects.next())
		{
			if (objects.getInt("TYPE") == Opi.TIOID_TEXT_CONTENT)
				texts.add(objects.getInt("CUNIT") + ":" + objects.getString("VALUE"));
		}
		assertEquals(Arrays.asList(
			"1:The moon pulls the oceans, and the water follows it around the earth.",
			"2:Twice a day the ", "2:sea", "2: rises and falls."), texts);
		rs.close();

		PreparedStatement insert = conn.prepareStatement(
			"INSERT INTO ARCHIVE_PAPERS.DOCUMENTS (DOC_ID, BODY) VALUES (?, ?)");
		insert.setInt(1, 30);
		insert.setString(2, "<b>x</b> &amp; y");
		assertEquals(1, insert.executeUpdate());
		PreparedStatement select = conn.prepareStatement(
			"SELECT BODY FROM ARCHIVE_PAPERS.DOCUMENTS WHERE DOC_ID = ?");
		select.setInt(1, 30);
		BasisResultSet marked = (BasisResultSet) select.executeQuery();
		HtmlEscapeContentFilter filter = new HtmlEscapeContentFilter();
		marked.setContentFilter(filter);
		assertTrue(marked.next());
		assertEquals("<b>x</b> &amp; y", marked.getString(1));
		filter.setFilterTags(true);
		assertEquals("&lt;b&gt;x&lt;/b&gt; &amp; y", marked.getString(1));
		marked.close();
		conn.close();
	}

	/**
	 * Binary content as a Blob: its length, bytes from a position and its stream; a row
	 * without one gives SQL NULL, and a number column is no Blob.
	 */
	@Test
	public void testBlob() throws Exception
	{
		Connection conn = mConnect();
		PreparedStatement insert = conn.prepareStatement(
			"INSERT INTO ARCHIVE_PAPERS.DOCUMENTS (DOC_ID, TITLE, DM_BLOB) VALUES (?, ?, ?)");
		insert.setInt(1, 20);
		insert.setString(2, "Picture");
		insert.setBlob(3, new SerialBlob(new byte[] { 10, 20, 30, 40, 50 }));
		assertEquals(1, insert.executeUpdate());
		PreparedStatement select = conn.prepareStatement(
			"SELECT DOC_ID, DM_BLOB FROM ARCHIVE_PAPERS.DOCUMENTS WHERE DOC_ID >= ? ORDER BY DOC_ID");
		select.setInt(1, 3);
		final ResultSet rs = select.executeQuery();
		assertTrue(rs.next());
		assertNull(rs.getBlob("DM_BLOB"));
		assertTrue(rs.wasNull());
		assertTrue(rs.next());
		Blob blob = rs.getBlob("DM_BLOB");
		assertEquals(5, blob.length());
		assertArrayEquals(new byte[] { 20, 30 }, blob.getBytes(2, 2));
		InputStream in = blob.getBinaryStream();
		assertEquals(10, in.read());
		gAssertFails(54274, () -> rs.getBlob("DOC_ID"));
		rs.close();
		conn.close();
	}

	/**
	 * Repeating fields as Arrays, as strings and as a result set of index and value; a
	 * single-valued column is no Array.
	 */
	@Test
	public void testArray() throws Exception
	{
		Connection conn = mConnect();
		final ResultSet rs = conn.createStatement().executeQuery(
			"SELECT NAME, SKILLS, ACTIVE FROM STAFF_PEOPLE.EMPLOYEES ORDER BY EMP_ID");
		assertTrue(rs.next());
		assertEquals(1, rs.getInt("ACTIVE"));
		Array array = rs.getArray("SKILLS");
		assertArrayEquals(new String[] { "welding", "drafting" }, (Object[]) array.getArray());
		ResultSet members = array.getResultSet();
		assertTrue(members.next());
		assertEquals(1, members.getInt(1));
		assertEquals("welding", members.getString(2));
		assertTrue(rs.next());
		assertArrayEquals(new String[] { "accounting" }, (Object[]) rs.getArray(2).getArray());
		gAssertFails(54274, () -> rs.getArray("NAME"));
		rs.close();
		conn.close();
	}

	/**
	 * Count, tally and rank of a column, the rank cut to two rows by rank properties; a
	 * long text column cannot be tallied.
	 */
	@Test
	public void testCountTallyRank() throws Exception
	{
		Connection conn = mConnect();
		final BasisResultSet rs = (BasisResultSet) conn.createStatement().executeQuery(
			"SELECT AUTHOR_ID, KEYWORDS, BODY FROM ARCHIVE_PAPERS.DOCUMENTS");
		assertEquals(2, rs.count("AUTHOR_ID"));
		assertEquals(5, rs.count("KEYWORDS"));
		List<String> tally = new ArrayList<String>();
		ResultSet values = rs.tally("AUTHOR_ID");
		while (values.next())
			tally.add(values.getString(1) + ":" + values.getInt("FREQUENCY") + ":"
				+ values.getInt("MEMBERS"));
		Collections.sort(tally);
		assertEquals(Arrays.asList("10:2:2", "11:1:1"), tally);
		BasisRankProperties props = rs.createRankProperties();
		props.setMaxRows(2);
		ResultSet rank = rs.rank("KEYWORDS", props);
		List<String> ranked = new ArrayList<String>();
		while (rank.next())
			ranked.add(rank.getString(1) + ":" + rank.getInt("FREQUENCY"));
		assertEquals(Arrays.asList("moon:2", "ocean:2"), ranked);
		gAssertFails(54300, () -> rs.tally("BODY"));
		rs.close();
		conn.close();
	}

	/**
	 * Statement.cancel stops a running query, and a query timeout ends one that runs too
	 * long; the connection stays usable. The server makes each find take 1.5 seconds.
	 */
	@Test
	public void testCancelAndTimeout() throws Exception
	{
		// A server of its own, started and stopped here.
		StubServerFixture server = new StubServerFixture("delay=1500");
		server.before();
		try
		{
			Connection conn = gConnect(server);
			final Statement stmt = conn.createStatement();
			Thread canceller = new Thread(() -> {
				try
				{
					Thread.sleep(300);
					stmt.cancel();
				}
				catch (Exception e)
				{
					throw new IllegalStateException(e);
				}
			});
			canceller.start();
			gAssertFails(Opi.STAT_CANCELLED,
				() -> stmt.executeQuery("SELECT TITLE FROM ARCHIVE_PAPERS.DOCUMENTS"));
			canceller.join();
			stmt.setQueryTimeout(1);
			gAssertFails(Opi.STAT_FIND_TIMED_OUT,
				() -> stmt.executeQuery("SELECT TITLE FROM ARCHIVE_PAPERS.DOCUMENTS"));
			stmt.setQueryTimeout(0);
			assertEquals(Arrays.asList("1", "2", "3"), gColumn(stmt.executeQuery(
				"SELECT DOC_ID FROM ARCHIVE_PAPERS.DOCUMENTS ORDER BY DOC_ID")));
			conn.close();
		}
		finally
		{
			server.after();
		}
	}

	/**
	 * Records the events it receives.
	 */
	public static class Recorder extends DatabaseEventListener
	{
		/** The events received, by kind. */
		static final List<String> gEVENTS = Collections.synchronizedList(new ArrayList<String>());

		/** The name recorded with each event. */
		private final String mName;

		/**
		 * Constructor for the event.listener property.
		 */
		public Recorder(Properties props)
		{
			this(props, "property");
		}

		/**
		 * Constructor.
		 */
		Recorder(Properties props, String name)
		{
			super(props);
			mName = name;
		}

		@Override
		public void selectExecuted(SelectExecutedEvent event)
		{
			gEVENTS.add(mName + " select " + event.getSqlStatement());
		}

		@Override
		public void rowFetched(RowFetchedEvent event)
		{
			gEVENTS.add(mName + " fetch");
		}

		@Override
		public void historyBrowsed(HistoryBrowsedEvent event)
		{
			gEVENTS.add(mName + " browse history");
		}

		@Override
		public void historyDropped(HistoryDroppedEvent event)
		{
			gEVENTS.add(mName + " drop history");
		}
	}

	/**
	 * A listener named by the event.listener property and one added to the driver both
	 * receive the select, row fetch and history events.
	 */
	@Test
	public void testEventListeners() throws Exception
	{
		Connection conn = gConnect(mServer, "event.listener", Recorder.class.getName());
		BasisDriver driver = (BasisDriver) DriverManager.getDriver(BasisDriver.URL_PREFIX);
		Recorder added = new Recorder(new Properties(), "added");
		driver.addListener(added);
		try
		{
			Recorder.gEVENTS.clear();
			String select =
				"SELECT INTO HISTORY TITLE FROM ARCHIVE_PAPERS.DOCUMENTS WHERE AUTHOR_ID = ?";
			PreparedStatement ps = conn.prepareStatement(select);
			ps.setInt(1, 10);
			assertEquals(2, gColumn(ps.executeQuery()).size());
			gColumn(conn.createStatement().executeQuery("BROWSE HISTORY"));
			conn.createStatement().executeUpdate("DROP HISTORY");
			List<String> expected = new ArrayList<String>();
			for (String event : new String[] { "select " + select, "fetch", "fetch", "browse history",
				"drop history" })
			{
				expected.add("property " + event);
				expected.add("added " + event);
			}
			List<String> received = new ArrayList<String>(Recorder.gEVENTS);
			Collections.sort(expected);
			Collections.sort(received);
			assertEquals(expected, received);
		}
		finally
		{
			driver.removeListener(added);
			driver.removeListener(Recorder.class);
			conn.close();
		}
	}

	/**
	 * A restriction on a table narrows every later query on it, also joined, until it is
	 * removed; an unknown table is refused.
	 */
	@Test
	public void testRestriction() throws Exception
	{
		final BasisConnection conn = (BasisConnection) mConnect();
		conn.setRestriction("ARCHIVE_PAPERS.DOCUMENTS", "AUTHOR_ID = 10");
		assertEquals(Arrays.asList("1", "3"), gColumn(conn.createStatement().executeQuery(
			"SELECT DOC_ID FROM ARCHIVE_PAPERS.DOCUMENTS ORDER BY DOC_ID")));
		PreparedStatement ps = conn.prepareStatement(
			"SELECT DOC_ID FROM ARCHIVE_PAPERS.DOCUMENTS WHERE KEYWORDS = ?");
		ps.setString(1, "stars");
		assertEquals(Arrays.asList("3"), gColumn(ps.executeQuery()));
		assertEquals(Arrays.asList("Ada Marsh", "Ada Marsh"),
			gColumn(conn.createStatement().executeQuery("SELECT A.NAME FROM ARCHIVE_PAPERS.DOCUMENTS D"
				+ " JOIN ARCHIVE_PAPERS.AUTHORS A ON D.AUTHOR_ID = A.AUTHOR_ID")));
		conn.setRestriction("ARCHIVE_PAPERS.DOCUMENTS", null);
		assertEquals(3, gColumn(conn.createStatement().executeQuery(
			"SELECT DOC_ID FROM ARCHIVE_PAPERS.DOCUMENTS")).size());
		gAssertFails(54364, () -> conn.setRestriction("ARCHIVE_PAPERS.NOTES", "X = 1"));
		conn.close();
	}
}
