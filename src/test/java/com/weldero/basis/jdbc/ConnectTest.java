/*
 * Tests connecting, closing, schema handling, session settings, metadata and exception logging
 * through the driver against one stub server shared by the whole class. Each test opens its own
 * connection with gConnect, which always passes ARCHIVE_PAPERS,STAFF_PEOPLE as the database list;
 * name/value pairs given by a test go along and, as testConnect and testSchemas show, a
 * database.list pair replaces that default. testClose and testLogExceptionChain attach log4j
 * appenders to read what the stub and the renderer write.
 */
package com.weldero.basis.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.weldero.basis.jdbc.log4j.SQLExceptionRenderer;
import com.weldero.basis.opi.Opi;

import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.WriterAppender;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The connection, session and metadata jobs through DriverManager against the stand-in server.
 */
public class ConnectTest
{
	/** The stand-in server. */
	@ClassRule
	public static final StubServerFixture gServer = new StubServerFixture();

	/**
	 * Connects as ALICE with database.list ARCHIVE_PAPERS,STAFF_PEOPLE and database.version, and
	 * property name/value pairs over these.
	 */
	private static Connection gConnect(String... properties) throws SQLException
	{
		// The properties are name/value pairs in sequence, so their count must be even.
		return gServer.mConnect("ARCHIVE_PAPERS,STAFF_PEOPLE", properties);
	}

	/**
	 * A column of each row.
	 */
	private static List<String> gColumn(ResultSet rs, String column) throws SQLException
	{
		// Values are kept in row order; the result set is closed after the last row, so callers
		// need not close it.
		List<String> values = new ArrayList<String>();
		while (rs.next())
			values.add(rs.getString(column));
		rs.close();
		return values;
	}

	/**
	 * The listed databases open and the first is the default schema; a database the server
	 * lacks is a warning; a wrong password is refused.
	 */
	@Test
	public void testConnect() throws Exception
	{
		// The list holds a dotted name, an unknown database and one more; the expected schemas
		// show ARCHIVE.PAPERS opened as ARCHIVE_PAPERS and NOPE_NONE skipped without failing the
		// connect.
		Connection conn = gConnect("database.list", "ARCHIVE.PAPERS,NOPE_NONE,STAFF_PEOPLE,TERMS");
		assertEquals("ARCHIVE_PAPERS", conn.getSchema());
		assertEquals(Arrays.asList("ARCHIVE_PAPERS", "STAFF_PEOPLE", "TERMS"),
			gColumn(conn.getMetaData().getSchemas(), "TABLE_SCHEM"));
		List<Integer> warnings = new ArrayList<Integer>();
		// Follows the warning chain until null, keeping its order: 54299 first, then the
		// database-not-found status.
		for (SQLWarning w = conn.getWarnings(); w != null; w = w.getNextWarning())
			warnings.add(w.getErrorCode());
		assertEquals(Arrays.asList(54299, Opi.DMSTAT_DB_NOT_FND), warnings);
		conn.close();
		try
		{
			// The server's own message text is expected verbatim along with the sign-on failure
			// status.
			gConnect("password", "wrong");
			fail("logged in");
		}
		catch (SQLException e)
		{
			assertEquals(Opi.STAT_SA_USER_SIGNON_FAIL, e.getErrorCode());
			assertEquals("Invalid password.", e.getMessage());
		}
	}

	/**
	 * Closing closes the databases, signs off and disconnects, as the stand-in records it.
	 */
	@Test
	public void testClose() throws Exception
	{
		StringWriter log = new StringWriter();
		WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), log);
		Logger loggers[] = { Logger.getLogger("com.weldero.basis.opi.StubSession"),
			Logger.getLogger("com.weldero.basis.opi.StubConnection") };
		Connection conn = gConnect();
		// The appender is attached only after connecting, so the captured log holds the close
		// traffic alone.
		for (Logger logger : loggers)
		{
			logger.setLevel(Level.DEBUG);
			// Additivity off keeps these messages out of the root appenders while captured.
			logger.setAdditivity(false);
			logger.addAppender(appender);
		}
		try
		{
			conn.close();
			// Waits up to 50 times 20 ms, about one second, for CLOSE, in case it is logged after
			// close returns.
			for (int i = 0; i < 50 && !log.toString().contains("CLOSE"); i++)
				Thread.sleep(20);
		}
		finally
		{
			// Setting the level to null makes the loggers inherit again, so later tests see the
			// usual configuration.
			for (Logger logger : loggers)
			{
				logger.removeAppender(appender);
				logger.setAdditivity(true);
				logger.setLevel(null);
			}
		}
		// closeDatabase twice, discDBServer, then the transport's CLOSE
		assertEquals("Request 16781321: return code 0, detail 0\nRequest 16781321: return code 0, detail 0\n"
			+ "Request 16781318: return code 0, detail 0\nCLOSE\n", log.toString());
		assertTrue(conn.isClosed());
		try
		{
			conn.getSchema();
			fail("closed connection used");
		}
		catch (SQLException e)
		{
			// Any call on a closed connection is expected to fail with 54253.
			assertEquals(54253, e.getErrorCode());
		}
	}

	/**
	 * setSchema opens a schema and makes it the default; closeSchema closes it; closing one
	 * that is not open warns; an unknown schema fails.
	 */
	@Test
	public void testSchemas() throws Exception
	{
		BasisConnection conn = (BasisConnection) gConnect("database.list", "ARCHIVE_PAPERS");
		// The lowercase name comes back uppercased, and the opened schema becomes the default.
		conn.setSchema("staff_people");
		assertEquals("STAFF_PEOPLE", conn.getSchema());
		assertEquals(Arrays.asList("ARCHIVE_PAPERS", "STAFF_PEOPLE"), gColumn(conn.getMetaData().getSchemas(), "TABLE_SCHEM"));
		conn.setSchema("ARCHIVE_PAPERS");
		assertEquals("ARCHIVE_PAPERS", conn.getSchema());
		// Cleared so that getWarnings below reads only the warning from closing a schema that is
		// no longer open.
		conn.clearWarnings();
		conn.closeSchema("ARCHIVE_PAPERS");
		// Closing the default schema leaves no default, so getSchema gives null.
		assertNull(conn.getSchema());
		conn.closeSchema("ARCHIVE_PAPERS");
		assertEquals(54306, conn.getWarnings().getErrorCode());
		assertEquals(Arrays.asList("STAFF_PEOPLE"), gColumn(conn.getMetaData().getSchemas(), "TABLE_SCHEM"));
		try
		{
			conn.setSchema("NOPE_NONE");
			fail("unknown schema opened");
		}
		catch (SQLException e)
		{
			assertEquals(Opi.DMSTAT_DB_NOT_FND, e.getErrorCode());
		}
		conn.close();
	}

	/**
	 * The session settings: presenter, formatted output, encoding, read-only, wait.
	 */
	@Test
	public void testSessionSettings() throws Exception
	{
		BasisConnection conn = (BasisConnection) gConnect("outputFormatted", "true", "wait", "true");
		assertTrue(conn.isOutputFormatted());
		assertTrue(conn.getWait());
		conn.setOutputFormatted(false);
		assertFalse(conn.isOutputFormatted());
		conn.setWait(false);
		assertFalse(conn.getWait());
		// An empty presenter is accepted, while the unknown name REPORT fails with the
		// presenter-not-found status.
		conn.setPresenter("");
		assertEquals("", conn.getPresenter());
		try
		{
			conn.setPresenter("REPORT");
			fail("unknown presenter set");
		}
		catch (SQLException e)
		{
			assertEquals(Opi.STAT_PRES_NOT_FOUND, e.getErrorCode());
		}
		conn.setCharacterEncoding("UTF-8");
		assertEquals("UTF-8", conn.getCharacterEncoding());
		assertFalse(conn.isReadOnly());
		conn.setReadOnly(true);
		assertTrue(conn.isReadOnly());
		// With null patterns the tables of both open schemas are listed, and listing still works
		// while read-only.
		assertEquals(Arrays.asList("AUTHORS", "DOCUMENTS", "EMPLOYEES"),
			gColumn(conn.getMetaData().getTables(null, null, "%", null), "TABLE_NAME"));
		conn.close();
	}

	/**
	 * Schemas, tables, columns with the types the fields give, primary keys, user, URL and
	 * result set concurrency.
	 */
	@Test
	public void testMetaData() throws Exception
	{
		Connection conn = gConnect();
		DatabaseMetaData md = conn.getMetaData();
		assertEquals(Arrays.asList("ARCHIVE_PAPERS", "STAFF_PEOPLE"), gColumn(md.getSchemas(), "TABLE_SCHEM"));
		assertEquals(Arrays.asList("AUTHORS", "DOCUMENTS", "EMPLOYEES"),
			gColumn(md.getTables(null, "%", "%", new String[] { "TABLE" }), "TABLE_NAME"));
		assertEquals(Arrays.asList("DOCUMENTS"), gColumn(md.getTables(null, "ARCHIVE_PAPERS", "DOC%", null), "TABLE_NAME"));

		// Expected name and JDBC type per column, DOCUMENTS first then EMPLOYEES; one index runs
		// across both tables, so this order must match what getColumns returns.
		Object columns[][] = {
			{ "DOC_ID", Types.INTEGER }, { "TITLE", Types.VARCHAR }, { "AUTHOR_ID", Types.INTEGER },
			{ "PUBLISHED", Types.DATE }, { "KEYWORDS", Types.ARRAY }, { "BODY", Types.CLOB },
			{ "DM_BLOB", Types.BLOB }, { "ATTACHMENT", Types.VARBINARY }, { "EMP_ID", Types.INTEGER },
			{ "NAME", Types.VARCHAR }, { "SALARY", Types.DECIMAL }, { "RATING", Types.DOUBLE },
			{ "ACTIVE", Types.BIT }, { "START_TIME", Types.TIME }, { "UPDATED", Types.TIMESTAMP },
			{ "SKILLS", Types.ARRAY } };
		ResultSet rs;
		int i = 0;
		for (String table : new String[] { "DOCUMENTS", "EMPLOYEES" })
		{
			for (rs = md.getColumns(null, "%", table, "%"); rs.next(); i++)
			{
				assertEquals(columns[i][0], rs.getString("COLUMN_NAME"));
				assertEquals(columns[i][1], rs.getInt("DATA_TYPE"));
				// Only TITLE and SALARY are checked for size; SALARY gives precision 10 and scale
				// 2, compared as "10,2".
				if (rs.getString("COLUMN_NAME").equals("TITLE"))
					assertEquals(80, rs.getInt("COLUMN_SIZE"));
				if (rs.getString("COLUMN_NAME").equals("SALARY"))
					assertEquals("10,2", rs.getInt("COLUMN_SIZE") + "," + rs.getInt("DECIMAL_DIGITS"));
			}
		}
		// Equal counts prove that getColumns returned no extra and no missing column.
		assertEquals(columns.length, i);

		rs = md.getPrimaryKeys(null, "ARCHIVE_PAPERS", "DOCUMENTS");
		assertTrue(rs.next());
		assertEquals("DOC_ID", rs.getString("COLUMN_NAME"));
		assertFalse(rs.next());
		assertEquals("ALICE", md.getUserName());
		assertEquals(gServer.mGetUrl(), md.getURL());
		assertTrue(md.supportsResultSetConcurrency(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE));
		try
		{
			// 0 matches no ResultSet concurrency constant, so the call is expected to throw 54256
			// instead of returning false.
			md.supportsResultSetConcurrency(ResultSet.TYPE_FORWARD_ONLY, 0);
			fail("bad concurrency accepted");
		}
		catch (SQLException e)
		{
			assertEquals(54256, e.getErrorCode());
		}
		conn.close();
	}

	/**
	 * An SQLException chain logged through log4j with SQLExceptionRenderer registered as a log4j
	 * configuration does it: one line per exception of the chain.
	 */
	@Test
	public void testLogExceptionChain() throws Exception
	{
		Properties config = new Properties();
		// Registers the renderer the way a log4j properties file would, mapping SQLException to
		// SQLExceptionRenderer.
		config.setProperty("log4j.renderer.java.sql.SQLException", SQLExceptionRenderer.class.getName());
		PropertyConfigurator.configure(config);
		StringWriter log = new StringWriter();
		Logger logger = Logger.getLogger(ConnectTest.class);
		logger.addAppender(new WriterAppender(new PatternLayout("%m"), log));
		logger.setAdditivity(false);

		SQLException chain = null;
		Connection conn = gConnect();
		try
		{
			conn.setSchema("NOPE_NONE");
		}
		catch (SQLException e)
		{
			// The first link of the chain is the database-not-found failure.
			chain = e;
		}
		conn.close();
		try
		{
			gConnect("password", "wrong");
		}
		catch (SQLException e)
		{
			// The sign-on failure is appended, giving a chain of two exceptions.
			chain.setNextException(e);
		}
		logger.error(chain);
		// The renderer writes each exception's toString on its own line, in chain order.
		assertEquals(chain + "\n" + chain.getNextException() + "\n", log.toString());
		// The first line carries the class name, the message and the status code in parentheses.
		assertTrue(log.toString().startsWith("com.weldero.basis.jdbc.BasisSQLException: Database not found. (805)"));
	}
}
