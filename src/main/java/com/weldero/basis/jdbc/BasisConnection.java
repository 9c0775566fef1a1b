package com.weldero.basis.jdbc;

import com.weldero.basis.jdbc.event.AutoCommitDisabledEvent;
import com.weldero.basis.jdbc.event.AutoCommitEnabledEvent;
import com.weldero.basis.jdbc.event.CommitFailedEvent;
import com.weldero.basis.jdbc.event.CommitOccurredEvent;
import com.weldero.basis.jdbc.event.ConnectionClosedEvent;
import com.weldero.basis.jdbc.event.ConnectionEstablishedEvent;
import com.weldero.basis.jdbc.event.DatabaseEvent;
import com.weldero.basis.jdbc.event.DatabaseEventListener;
import com.weldero.basis.jdbc.event.RollbackFailedEvent;
import com.weldero.basis.jdbc.event.RollbackOccurredEvent;
import com.weldero.basis.jdbc.event.SchemaClosedEvent;
import com.weldero.basis.jdbc.event.SchemaSetEvent;
import com.weldero.basis.opi.Opi;
import com.weldero.basis.opi.OpiConnection;
import com.weldero.basis.opi.OpiException;
import com.weldero.basis.opi.OpiWarning;
import com.weldero.basis.util.Finalizers;
import com.vizdom.util.UnreachableCodeException;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.Executor;

import org.apache.log4j.Logger;

public class BasisConnection extends SubclassWrapper implements Connection
{
	private static final Logger gLog = Logger.getLogger(BasisConnection.class);

	// Low-level connection handle
	private OpiConnection mOpiConnection;

	// True if the connection has been terminated
	private boolean mIsClosed = false;

	// Warning chain
	private ThreadLocal<SQLWarning> mWarning = new ThreadLocal<SQLWarning>();

	// Active schema
	private String mDefaultDatabase = null;

	// Hash table of opened databases
	private final Map<String, Boolean> mOpenDatabases = new HashMap<String, Boolean>();

	// Meta data
	private BasisDatabaseMetaData mMetaData;

	// Cursor table
	private SQLCursorTable mCursorTable = null;

	// Index cursors
	private BrowseCursorPool mIndexCursors;

	// Thesaurus cursors
	private BrowseCursorPool mThesaurusCursors;

	// History object
	private History mHistory = null;

	// Auto-commit flag
	private boolean mIsAutoCommit = true;

	// Current transaction isolation level
	private int mTransactionIsolationLevel = Connection.TRANSACTION_READ_COMMITTED;

	// True if a transaction is in progress
	private boolean mInTransaction = false;

	// True if an OPI transaction is in progress
	private boolean mInOpiTransaction = false;

	// True if the OPI transaction is for thesaurus updates
	private boolean mIsThesaurusTransaction = false;

	// The set of active statements
	private final List<XAStatementMetaData> mActiveStatements = new ArrayList<XAStatementMetaData>();

	// Read only connection
	private boolean mIsReadOnly = false;

	// Definitely read only connection (i.e. no updatable databases are open)
	private boolean mIsDefinitelyReadOnly = true;

	// The connection properties
	private final ConnectionProperties mProperties;

	// The wait property
	private boolean mWait = false;

	// A mapping between table specifications and view restrictions
	private final Map<String, String> mRestrictions;

	// This connection's driver object
	private BasisDriver mDriver;

	// The set of result sets that must be closed at the end of a transaction
	private List<DatabaseResultSet> mCloseableResultSets;

	// Constructor
	BasisConnection(String url, Properties properties, BasisDriver driver) throws SQLException
	{
		if (gLog.isTraceEnabled())
		{
			gLog.trace("Connection URL: " + url);
			if (properties != null && properties.size() > 0)
			{
				gLog.trace("Connection properties:");
				Enumeration enumeration = properties.propertyNames();
				while (enumeration.hasMoreElements())
				{
					String propertyName = (String) enumeration.nextElement();
					// Values of any property whose name ends in "password" are masked in the trace
					// log.
					if (propertyName.endsWith("password") && properties.getProperty(propertyName) != null)
						gLog.trace(propertyName + " = " + "******");
					else
						gLog.trace(propertyName + " = " + properties.getProperty(propertyName));
				}
			}
		}
		mProperties = new ConnectionProperties(url, properties);

		// Check for required properties
		DriverPropertyInfo[] driverPropertyInfoArray = BasisDriver.gGetDriverProperties();
		// Each property marked required by the driver must be present, otherwise the connection is
		// refused before any network call.
		for (int i = 0; i < driverPropertyInfoArray.length; i++)
		{
			if (driverPropertyInfoArray[i].required)
			{
				String value = mProperties.getProperty(driverPropertyInfoArray[i].name);
				if (value == null)
					throw new BasisSQLException(54305, driverPropertyInfoArray[i].name);
			}
		}

		// Warn if database.version is not defined
		if (mProperties.get("database.version") == null)
			mAddWarning(new BasisSQLWarning(54305, "database.version"));

		// Add the event listener
		mDriver = driver;
		if (mProperties.getProperty("event.listener") != null)
		{
			gLog.debug("Found event listener(s)");
			String[] listenerArray = mProperties.getProperty("event.listener").split(",");
			for (int i = 0; i < listenerArray.length; ++i)
			{
				String listenerClassName = listenerArray[i].trim();
				gLog.debug("Attempting listener " + listenerClassName);
				try
				{
					Class<?> listenerClass = Class.forName(listenerClassName);
					// Synchronized on the shared driver so that at most one listener per class is
					// registered across connections. Each listener gets a Properties object backed
					// by this connection's properties as defaults.
					synchronized (mDriver)
					{
						if (!mDriver.hasListener(listenerClass))
						{
							DatabaseEventListener listener = (DatabaseEventListener) listenerClass.getConstructor(Properties.class).
									newInstance(new Properties(mProperties));
							mDriver.addListener(listener);
						}
					}
				}
				catch (Throwable t)
				{
					gLog.warn("Failed to add listener " + listenerClassName, t);
				}
			}
		}

		// Connect to the server
		mOpiConnection = new OpiConnection();
		try
		{
			// Only set when the caller gave no value, so an explicit opirpc.loginTimeout wins.
			if (mProperties.getProperty("opirpc.loginTimeout") == null)
			{
				// Default to the driver manager's login timeout
				mProperties.setProperty("opirpc.loginTimeout", String.valueOf(DriverManager.getLoginTimeout()));
			}
			mOpiConnection.connRPCServer(mProperties);
		}
		catch (OpiException ex)
		{
			throw new BasisSQLException(ex);
		}

		// Try to login
		String userName = mProperties.getProperty("user");
		String password = mProperties.getProperty("password");
		try
		{
			mOpiConnection.connDBServer(userName, password, "JDBC254");
			mAddWarning(mOpiConnection);
		}
		catch (OpiException ex)
		{
			// The RPC connection is already open here, so it must be torn down before the login
			// error is rethrown.
			try
			{
				mOpiConnection.discRPCServer();
			}
			catch (Exception ignored)
			{
				gLog.warn("Error disconnecting after an error", ignored);
			}
			throw new BasisSQLException(ex);
		}

		// Set defaults
		try
		{
			// Reset default PRESENTER schema&table
			mOpiConnection.setPresenter("");
			mAddWarning(mOpiConnection);

			// Have OPI convert byte strings to hex
			mOpiConnection.setConvertByteStringToHex(true);
			mAddWarning(mOpiConnection);

			// Set the end-of-line type to match Java on this machine
			int type;
			String endOfLine = System.getProperty("line.separator");
			if (endOfLine.equals("\r"))
				type = Opi.FILE_EOL_TYPE_CR;
			else if (endOfLine.equals("\r\n"))
				type = Opi.FILE_EOL_TYPE_CRLF;
			else if (endOfLine.equals("\n"))
				type = Opi.FILE_EOL_TYPE_LF;
			else
				type = Opi.FILE_EOL_TYPE_UNDEFINED;
			mOpiConnection.setEndOfLineType(type);
			mAddWarning(mOpiConnection);

			// Set connection properties
			mSetDefaultProperties();

			// Set schema properties
			mSetSchemaProperties();

			// Meta data support
			mMetaData = new BasisDatabaseMetaData(this, url, userName);

			// Open the databases
			mOpenDatabaseList();
		}
		catch (OpiException ex)
		{
			// This close is required because it disconnects OPI.
			try
			{
				close();
			}
			catch (Throwable ignored)
			{
			}
			throw new BasisSQLException(ex);
		}
		catch (SQLException ex)
		{
			close();
			throw ex;
		}
		catch (RuntimeException ex)
		{
			close();
			throw ex;
		}

		// Modified in place by setRestriction
		mRestrictions = new HashMap<String, String>();

		// Fire an event
		if (mWantsEvents())
			mFireEvent(new ConnectionEstablishedEvent(this, new Properties(mProperties)));
		Finalizers.logConstructor(this);
	}

	// Parse a database list
	private String[] mParseDatabaseList(String databaseList) throws SQLException
	{
		// Null, empty or blank input gives an empty list, so no schema is opened.
		if (databaseList == null || databaseList.trim().length() == 0)
			return new String[0];

		// Build the schema list
		List<String> schemaList = new ArrayList<String>();
		// StringTokenizer skips empty tokens, so "a,,b" yields two schemas. Surrounding spaces are
		// not trimmed here.
		StringTokenizer strtok = new StringTokenizer(databaseList, ",");
		while (strtok.hasMoreTokens())
		{
			String schema = strtok.nextToken();

			// Non-fatal error: underscores are preferred over dots
			if (schema.indexOf('.') != -1)
			{
				// For example, "a.b" becomes "a_b" and a warning records both names.
				String newschema = schema.replace('.', '_');
				mAddWarning(new BasisSQLWarning(54299, new String[]{schema, newschema}));
				schema = newschema;
			}

			// Validate the schema
			schema = Schema.parse(schema);

			// Add it to the list of schemas
			schemaList.add(schema);
		}
		String[] schemaArray = new String[schemaList.size()];
		schemaList.toArray(schemaArray);
		return schemaArray;
	}

	// Destructor
	protected void finalize() throws Throwable
	{
		// Clean up
		Finalizers.logFinalize(this);
		// Releases the OPI connection if the caller never closed it. close does nothing the second
		// time.
		close();
		super.finalize();
	}

	// Set default properties on an OPI connection based on JDBC connection properties
	private void mSetDefaultProperties() throws SQLException
	{
		String autoCommit = mProperties.getProperty("autoCommit");
		if (autoCommit != null)
			mIsAutoCommit = Boolean.parseBoolean(autoCommit);

		String outputFormatted = mProperties.getProperty("outputFormatted");
		if (outputFormatted != null)
			setOutputFormatted(Boolean.parseBoolean(outputFormatted));

		String presenter = mProperties.getProperty("presenter");
		if (presenter != null)
			setPresenter(presenter);

		String readOnly = mProperties.getProperty("readOnly");
		if (readOnly != null)
			setReadOnly(Boolean.parseBoolean(readOnly));

		String transactionIsolationString = mProperties.getProperty("transactionIsolation");
		if (transactionIsolationString != null)
		{
			try
			{
				setTransactionIsolation(Integer.parseInt(transactionIsolationString));
			}
			catch (NumberFormatException ex)
			{
				throw new BasisSQLException(54257, "transactionIsolation");
			}
		}

		String wait = mProperties.getProperty("wait");
		if (wait != null)
			setWait(Boolean.parseBoolean(wait));
	}

	// Copy global schema properties to the specified schemas
	private void mSetSchemaProperties() throws SQLException
	{
		// propertyNames() enumerates a copy of the keys, so setting properties inside the loop is
		// allowed.
		Enumeration enumeration = mProperties.propertyNames();
		while (enumeration.hasMoreElements())
		{
			// Fetch a property
			String name = (String) enumeration.nextElement();

			// If it starts with "schema.", do something with it
			if (name.startsWith("schema."))
			{
				// Re-stores "schema.<name>.<property>" under the name returned by Schema.parse.
				// This lets mGetSchemaProperty find it with a parsed schema name. Keys with no
				// second dot are global defaults and are left alone.
				String token = name.substring("schema.".length());
				int dot = token.indexOf('.');
				if (dot != -1)
				{
					String schema = Schema.parse(token.substring(0, dot));
					String property = token.substring(dot + 1);
					if (gLog.isTraceEnabled())
						gLog.trace("Setting property schema." + schema + '.' + property);
					mProperties.setProperty("schema." + schema + '.' + property, mProperties.getProperty(name));
				}
			}
		}
	}

	// Wrapper for OpiConnection.openDatabase, OpiConnection.openThesDatabase
	private void mOpenDatabaseHelper(String name, int intent, BasisSchemaProperties schemaProperties) throws OpiException, SQLException
	{
		if (Schema.isThesaurusSchema(name))
		{
			String thesaurusName = Schema.getThesaurusDatabase(name);
			mOpiConnection.openThesDatabase(thesaurusName, schemaProperties.getJournalFlag(), schemaProperties.getWait(), intent);
			mAddWarning(mOpiConnection);
		}
		else
		{
			name = Schema.toModelSpec(name);
			mOpiConnection.openDatabase(name, schemaProperties.getVersion(), schemaProperties.getWait(), schemaProperties.getCheckRefFlag(),
			                            schemaProperties.getValidateFlag(), schemaProperties.getJournalFlag(), schemaProperties.getRecoveryFlag(), intent);
			mAddWarning(mOpiConnection);
		}
	}

	// Open a database
	private boolean mOpenDatabase(String name, BasisSchemaProperties schemaProperties) throws SQLException
	{
		// Fetch defaults for unspecified properties
		if (schemaProperties == null)
			schemaProperties = createSchemaProperties(name);

		// Actual open
		boolean isReadOnly = true;
		try
		{
			// A read-only connection or INTENT_READ always opens with INTENT_READ. INTENT_USER
			// ("user" in createSchemaProperties) tries INTENT_UPDATE only when the privilege mask
			// allows it. Any other intent is passed through unchanged.
			if (mIsReadOnly || schemaProperties.getIntent() == Opi.INTENT_READ)
			{
				mOpenDatabaseHelper(name, Opi.INTENT_READ, schemaProperties);
			}
			else if (schemaProperties.getIntent() == Opi.INTENT_USER)
			{
				// Get the privileges
				int priv = mMetaData.mGetSchemaPrivileges(name);
				if ((priv & (Opi.PRIV_MASK_ADD | Opi.PRIV_MASK_MODIFY | Opi.PRIV_MASK_DELETE)) != 0)
				{
					try
					{
						isReadOnly = false;
						mOpenDatabaseHelper(name, Opi.INTENT_UPDATE, schemaProperties);
					}
					catch (OpiException ex)
					{
						// Only these statuses fall back to a read-only open. Any other failure
						// propagates.
						if (ex.getStatus() == 945 ||
						    ex.getStatus() == 1141 ||
						    ex.getStatus() == 1215)
						{
							isReadOnly = true;
							mOpenDatabaseHelper(name, Opi.INTENT_READ, schemaProperties);
						}
						else
						{
							// We're not recovering from this
							throw ex;
						}
					}
				}
				else
				{
					isReadOnly = true;
					mOpenDatabaseHelper(name, Opi.INTENT_READ, schemaProperties);
				}
			}
			else
			{
				isReadOnly = false;
				mOpenDatabaseHelper(name, schemaProperties.getIntent(), schemaProperties);
			}
		}
		catch (OpiException ex)
		{
			// For a thesaurus schema, these two statuses are reported as error 54277 naming the
			// schema. All other errors are wrapped unchanged.
			if ((ex.getStatus() == 805 || ex.getStatus() == 43728) &&
			    Schema.isThesaurusSchema(name))
			{
				throw new BasisSQLException(54277, name);
			}
			else
			{
				throw new BasisSQLException(ex);
			}
		}

		// Add this database to the list of open databases
		// All thesauruses must be marked as read only
		mOpenDatabases.put(name, isReadOnly || Schema.isThesaurusSchema(name));

		// Return the read-only flag
		return isReadOnly;
	}

	// Open the specified schemas
	private void mOpenDatabaseList() throws SQLException
	{
		// Parse the database list
		String[] schemaArray = mParseDatabaseList(mProperties.getProperty("database.list"));

		if (schemaArray.length > 0)
		{
			// Open the database list
			boolean readOnly = true;
			boolean opened = false;
			for (int i = 0; i < schemaArray.length; ++i)
			{
				try
				{
					// One schema that is not read-only is enough to clear mIsDefinitelyReadOnly.
					// If every open fails, the connection stays definitely read-only.
					if (!mOpenDatabase(schemaArray[i], null))
						readOnly = false;
					// The default schema is set only when the first listed schema opened. A later
					// schema is never used as the default.
					if (i == 0)
						opened = true;
				}
				catch (SQLException ex)
				{
					// The database list should still open, albeit with warnings
					mAddWarning(new BasisSQLWarning(ex));
				}
			}
			mIsDefinitelyReadOnly = readOnly;

			// Set the first schema as the default
			try
			{
				if (opened)
					mSetSchema(schemaArray[0]);
			}
			catch (SQLException ex)
			{
				// The database list should still open, albeit with warnings
				mAddWarning(new BasisSQLWarning(ex));
			}
		}
	}

	// Wrapper for OpiConnection.closeDatabase, OpiConnection.closeThesDatabase
	private boolean mCloseDatabase(String name) throws SQLException
	{
		try
		{
			mCloseDatabaseHelper(name);

			// Remove this database from the list of open databases
			return mOpenDatabases.remove(mGetOpenSchemaKey(name));
		}
		catch (OpiException ex)
		{
			if ((ex.getStatus() == 805 || ex.getStatus() == 43728) &&
			    Schema.isThesaurusSchema(name))
			{
				throw new BasisSQLException(54277, name);
			}
			else
			{
				throw new BasisSQLException(ex);
			}
		}
	}

	// Internal helper to close an open schema
	private void mCloseDatabaseHelper(String name) throws OpiException, SQLException
	{
		if (Schema.isThesaurusSchema(name))
		{
			String thesaurusName = Schema.getThesaurusDatabase(name);
			mOpiConnection.closeThesDatabase(thesaurusName);
			mAddWarning(mOpiConnection);
		}
		else
		{
			name = Schema.toModelSpec(name);
			mOpiConnection.closeDatabase(name);
			mAddWarning(mOpiConnection);
		}
	}

	// Close the database list
	private void mCloseDatabaseList() throws OpiException
	{
		// Only statuses 54207 and 54217 stop the loop, and close uses them to skip disconnect
		// steps. Any other failure is logged and the next database is tried. Entries are never
		// removed from the map here.
		for (String name : mOpenDatabases.keySet())
		{
			try
			{
				if (Schema.isThesaurusSchema(name))
				{
					String thesaurusName = Schema.getThesaurusDatabase(name);
					mOpiConnection.closeThesDatabase(thesaurusName);
					mAddWarning(mOpiConnection);
				}
				else
				{
					name = Schema.toModelSpec(name);
					mOpiConnection.closeDatabase(name);
					mAddWarning(mOpiConnection);
				}
			}
			catch (OpiException ex)
			{
				if (ex.getStatus() == 54207 || ex.getStatus() == 54217)
					throw ex;
				else
					gLog.warn("Error closing databases", ex);
			}
			catch (Exception ex)
			{
				gLog.warn("Error closing databases", ex);
			}
		}
	}

	// Confirms that the connection is still valid
	private synchronized void mAssertPreCondition() throws SQLException
	{
		if (mIsClosed)
			throw new BasisSQLException(54253);
	}

	// Checks to see if the result set type and concurrency are valid
	private void mAssertValidResultSetConcurrency(int type, int concurrency) throws SQLException
	{
		// Used only for its exception: metadata throws when the type and concurrency pair is not
		// supported.
		mMetaData.supportsResultSetConcurrency(type, concurrency); // may throw an exception
	}

	// Get the OPI connection
	final synchronized OpiConnection mGetOpiConnection() throws SQLException
	{
		mAssertPreCondition();
		return mOpiConnection;
	}

	// Get the cursor table (lazy initialization)
	final synchronized SQLCursorTable mGetCursors() throws SQLException
	{
		mAssertPreCondition();
		if (mCursorTable == null)
			mCursorTable = new SQLCursorTable();
		return mCursorTable;
	}

	// Get the index cursors (lazy initialization)
	final synchronized BrowseCursorPool mGetIndexCursors() throws SQLException
	{
		mAssertPreCondition();
		if (mIndexCursors == null)
			mIndexCursors = BrowseCursorPool.getIndexCursors();
		return mIndexCursors;
	}

	// Get the thesaurus cursors (lazy initialization)
	final synchronized BrowseCursorPool mGetThesaurusCursors() throws SQLException
	{
		mAssertPreCondition();
		if (mThesaurusCursors == null)
			mThesaurusCursors = BrowseCursorPool.getThesaurusCursors();
		return mThesaurusCursors;
	}

	// Get the history object (lazy initialization)
	final synchronized History mGetHistory() throws SQLException
	{
		mAssertPreCondition();
		if (mHistory == null)
			mHistory = new History();
		return mHistory;
	}

	// Create a "Statement"
	public Statement createStatement() throws SQLException
	{
		mAssertPreCondition();
		return new BasisStatement(this, mProperties, BasisStatement.gTYPE_DEFAULT,
		                          BasisStatement.gCONCUR_DEFAULT);
	}

	// Create a "Statement"
	public synchronized Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
	{
		mAssertPreCondition();
		mAssertValidResultSetConcurrency(resultSetType, resultSetConcurrency);
		return new BasisStatement(this, mProperties, resultSetType, resultSetConcurrency);
	}

	// Create a "Statement"
	public Statement createStatement(int resultSetType, int resultSetConcurrency,
	                                 int resultSetHoldability) throws SQLException
	{
		throw BasisSQLException.notImplementedException();
	}

	// Prepare a "Statement"
	public PreparedStatement prepareStatement(String sql) throws SQLException
	{
		mAssertPreCondition();
		return new BasisPreparedStatement(this, sql, mProperties);
	}

	// Prepare a "Statement"
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException
	{
		mAssertPreCondition();
		return new BasisPreparedStatement(this, sql, mProperties, autoGeneratedKeys);
	}

	// Prepare a "Statement"
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException
	{
		mAssertPreCondition();
		return new BasisPreparedStatement(this, sql, mProperties, columnIndexes);
	}

	// Prepare a "Statement"
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException
	{
		mAssertPreCondition();
		return new BasisPreparedStatement(this, sql, mProperties, columnNames);
	}

	// Prepare a "Statement"
	public synchronized PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
	{
		mAssertPreCondition();
		mAssertValidResultSetConcurrency(resultSetType, resultSetConcurrency);
		return new BasisPreparedStatement(this, sql, mProperties, resultSetType, resultSetConcurrency);
	}

	// Prepare a "Statement"
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
	                                          int resultSetHoldability) throws SQLException
	{
		throw BasisSQLException.notImplementedException();
	}

	// Prepare a call
	public CallableStatement prepareCall(String sql) throws SQLException
	{
		mAssertPreCondition();
		return new BasisCallableStatement(this, sql, mProperties);
	}

	// Prepare a call
	public synchronized CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
	{
		mAssertPreCondition();
		mAssertValidResultSetConcurrency(resultSetType, resultSetConcurrency);
		return new BasisCallableStatement(this, sql, mProperties, resultSetType, resultSetConcurrency);
	}

	// Prepare a call
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
	{
		throw BasisSQLException.notImplementedException();
	}

	// Return native SQL
	public String nativeSQL(String sql)
	{
		// We don't support escape sequences
		return sql;
	}

	// Set an auto-commit flag
	public synchronized void setAutoCommit(boolean autoCommit) throws SQLException
	{
		mAssertPreCondition();
		mIsAutoCommit = autoCommit;
		if (mWantsEvents())
		{
			if (mIsAutoCommit)
				mFireEvent(new AutoCommitEnabledEvent(this));
			else
				mFireEvent(new AutoCommitDisabledEvent(this));
		}
	}

	// Get an auto-commit flag
	public synchronized boolean getAutoCommit() throws SQLException
	{
		return mIsAutoCommit;
	}

	// Print transaction state
	private void mPrintTransactionState()
	{
		gLog.trace("auto-commit = " + mIsAutoCommit + "; isolation = " + mTransactionIsolationLevel + "; active stmts = " + mActiveStatements.size() +
		           "; inside = " + mInTransaction + "; thesaurus update = " + mIsThesaurusTransaction);
	}

	// Returns true if a read-only transaction is allowed
	private boolean mIsReadOnlyTransactionAllowed()
	{
		// Read-only if the connection is, or if every active statement is read-only. One updating
		// statement makes the transaction read-write.
		if (this.isReadOnly())
			return true;

		for (int i = 0; i < mActiveStatements.size(); ++i)
			if (!mActiveStatements.get(i).isReadOnly())
				return false;
		return true;
	}

	// Adds a result set to the list of result sets that must be closed at the end of a transaction
	final synchronized void mAddCloseableResultSet(DatabaseResultSet resultSet)
	{
		// Created on first use.
		if (mCloseableResultSets == null)
			mCloseableResultSets = new ArrayList<DatabaseResultSet>(2);
		mCloseableResultSets.add(resultSet);
	}

	// Removes a result set from the list of result sets that must be closed at the end of a transaction
	final synchronized void mRemoveCloseableResultSet(DatabaseResultSet resultSet)
	{
		if (mCloseableResultSets == null)
			return;
		mCloseableResultSets.remove(resultSet);
	}

	// Internal helper to close all outstanding result sets
	private void mCloseResultSets()
	{
		// Close all of the result sets by force
		if (mCloseableResultSets != null)
		{
			for (int i = 0; i < mCloseableResultSets.size(); ++i)
			{
				DatabaseResultSet resultSet = mCloseableResultSets.get(i);
				try
				{
					// Errors are logged and the rest are still closed. The list is emptied even if
					// some closes failed.
					resultSet.mCloseWithStealth();
				}
				catch (SQLException ex)
				{
					gLog.debug(ex);
				}
			}
			mCloseableResultSets.clear();
		}
	}

	// Start a transaction that is not a thesaurus transaction
	private void mStartTransaction() throws OpiException
	{
		mStartTransaction(null);
	}

	// Helper to start a transaction
	// We can either start a normal transaction with locks on views or a thesaurus transaction
	private void mStartTransaction(String transactionThesaurus) throws OpiException
	{
		// Opens the locks for the active statements, so every statement must already be in
		// mActiveStatements when this runs. Must not be called while an OPI transaction is open;
		// callers finish or abort first.
		assert !mInOpiTransaction;

		// Determine if the current transaction is read-only
		final boolean isReadOnlyTransaction = mIsReadOnlyTransactionAllowed();
		if (gLog.isDebugEnabled())
		{
			gLog.debug("STARTING TRANSACTION:");
			mPrintTransactionState();
		}

		// Derive the isolation level to be used by the underlying OPI connection
		// based on the isolation level required and whether the transaction is read-only.
		final int transactionIsolation;
		// Maps the JDBC level and read-only state to an OPI isolation value. For example,
		// READ_COMMITTED with only read-only statements gives 0, READ_COMMITTED with a writer
		// gives 2, and SERIALIZABLE with a writer gives 4.
		switch (mTransactionIsolationLevel)
		{
			case Connection.TRANSACTION_READ_COMMITTED:
			{
				transactionIsolation = isReadOnlyTransaction ? 0 : 2;
				break;
			}
			case Connection.TRANSACTION_REPEATABLE_READ:
			{
				transactionIsolation = isReadOnlyTransaction ? 1 : 2;
				break;
			}
			case Connection.TRANSACTION_SERIALIZABLE:
			{
				transactionIsolation = isReadOnlyTransaction ? 3 : 4;
				break;
			}
			default:
				throw new UnreachableCodeException(mTransactionIsolationLevel);
		}

		// No OPI transaction is started for a read-only, read-committed transaction
		if (transactionIsolation == 0)
		{
			gLog.debug("NO OPI TRANSACTION IS NEEDED");
		}
		else
		{
			// Go through the statements and collect the read and write views
			Set<String> readViews = new HashSet<String>();
			Set<String> writeViews = new HashSet<String>();
			for (int i = 0; i < mActiveStatements.size(); ++i)
			{
				final XAStatementMetaData statement = mActiveStatements.get(i);
				readViews.addAll(statement.getReadOnlyViewList());
				writeViews.addAll(statement.getUpdatableViewList());
			}

			// Views that are also written are only locked as write views
			readViews.removeAll(writeViews);

			// Debug
			if (gLog.isDebugEnabled())
			{
				gLog.debug("Read Views:");
				for (String view : readViews)
					gLog.debug(view);
				gLog.debug("Write Views:");
				for (String view : writeViews)
					gLog.debug(view);
			}

			if (transactionThesaurus == null)
			{
				String[] sharedReadViews = null;
				String[] sharedWriteViews = null;
				String[] protectedReadViews = null;
				String[] protectedWriteViews = null;

				// Generate the views list
				final String[] emptyStringArray = new String[0];
				// READ_COMMITTED and REPEATABLE_READ fill only the shared read/write arrays.
				// SERIALIZABLE fills only the protected arrays. The unused pair stays null.
				switch (mTransactionIsolationLevel)
				{
					case Connection.TRANSACTION_READ_COMMITTED:
					case Connection.TRANSACTION_REPEATABLE_READ:
					{
						// Acquire shared locks
						gLog.debug("Shared locks");
						sharedReadViews = readViews.toArray(emptyStringArray);
						sharedWriteViews = writeViews.toArray(emptyStringArray);
						break;
					}
					case Connection.TRANSACTION_SERIALIZABLE:
					{
						// Acquire protected locks on all views
						gLog.debug("Protected locks");
						protectedReadViews = readViews.toArray(emptyStringArray);
						protectedWriteViews = writeViews.toArray(emptyStringArray);
						break;
					}
					default:
						throw new UnreachableCodeException(mTransactionIsolationLevel);
				}

				// Start the transaction
				mOpiConnection.startTransaction(getWait(),
				                                sharedReadViews, sharedWriteViews,
				                                protectedReadViews, protectedWriteViews,
				                                null,
				                                transactionIsolation);
				mInOpiTransaction = true;
				mAddWarning(mOpiConnection);
			}
			else
			{
				try
				{
					mOpiConnection.startThesTrans(getWait(), transactionThesaurus);
					mInOpiTransaction = true;
					mIsThesaurusTransaction = true;
					mAddWarning(mOpiConnection);
				}
				catch (OpiException ex)
				{
					// Rethrow all other errors
					if (ex.getStatus() != 43707)
						throw ex;

					gLog.debug("NO OPI TRANSACTION IS NEEDED");
				}
			}
		}
		mInTransaction = true;
	}

	// Commit the active transaction to the database
	private void mFinishTransaction() throws OpiException
	{
		assert mInTransaction;
		if (gLog.isDebugEnabled())
		{
			gLog.debug("FINISHING TRANSACTION");
			mPrintTransactionState();
		}

		// Unlock and commit all items locked by this transaction
		if (mInOpiTransaction)
		{
			if (!mIsThesaurusTransaction)
				mOpiConnection.finishTransaction();
			else
			{
				mOpiConnection.finishThesTrans();
				mIsThesaurusTransaction = false;
			}
			mAddWarning(mOpiConnection);

			// Close all of the result sets once the OPI transaction has finished
			mCloseResultSets();
		}
		mInTransaction = false;
		mInOpiTransaction = false;
	}

	// Invalidate the active transaction
	private void mAbortTransaction() throws OpiException
	{
		assert mInTransaction;
		if (gLog.isDebugEnabled())
		{
			gLog.debug("ABORTING TRANSACTION");
			mPrintTransactionState();
		}
		if (mInOpiTransaction)
		{
			try
			{
				// Abort the current transaction, thus unlocking all items locked by this transaction
				if (!mIsThesaurusTransaction)
					mOpiConnection.abortTransaction();
				else
				{
					mOpiConnection.abortThesTrans();
					mIsThesaurusTransaction = false;
				}
				mAddWarning(mOpiConnection);
			}
			catch (OpiException ex)
			{
				// Only log this error
				if (ex.getStatus() != 657)
					throw ex;
				else
					gLog.warn("ABORTING TRANSACTION FAILED; NOT IN A TRANSACTION.");
			}

			// Close all of the result sets
			mCloseResultSets();
		}
		mInTransaction = false;
		mInOpiTransaction = false;
	}

	// Check that the active statement list makes sense - this is used in assertions
	private boolean mIsActiveStatementsValid()
	{
		// Rules for assertions: outside a transaction no statement is active. In auto-commit mode
		// an open transaction always has at least one active statement.
		if (!mInTransaction)
			return mActiveStatements.isEmpty();
		else if (mIsAutoCommit)
			return !mActiveStatements.isEmpty();
		else
			return true;
	}

	// Prepare for autocommit execution
	final synchronized void mAutoCommitExecute(XAStatementMetaData statement) throws SQLException
	{
		mAssertPreCondition();
		assert mIsActiveStatementsValid();
		// The statement is added before the transaction starts so that its views are part of the
		// lock lists collected in mStartTransaction.
		mActiveStatements.add(statement);
		if (gLog.isDebugEnabled())
		{
			gLog.debug("Auto-transaction in mAutoCommitExecute:");
			gLog.debug("   statement read-only = " + statement.isReadOnly());
			gLog.debug("   transaction thesaurus = " + statement.getThesaurus());
		}
		try
		{
			// In auto-commit mode each statement ends whatever transaction is open and starts a
			// new one that covers all active statements. In manual mode a new transaction is
			// started only if no OPI transaction is open.
			if (mIsAutoCommit)
			{
				if (mInTransaction)
					mFinishTransaction();
				mStartTransaction(statement.getThesaurus());
			}
			else if (!mInOpiTransaction)
				mStartTransaction(statement.getThesaurus());
		}
		catch (OpiException ex)
		{
			throw new BasisSQLException(ex);
		}
	}

	// Cleanup for successful autocommit execution
	final synchronized void mAutoCommitComplete(XAStatementMetaData statement) throws SQLException
	{
		assert mActiveStatements.contains(statement);
		// The statement is removed first so that a restarted transaction locks only the statements
		// that are still running.
		mActiveStatements.remove(statement);
		gLog.debug("Auto-transaction in mAutoCommitComplete.");
		if (mIsAutoCommit)
		{
			mAssertPreCondition();
			try
			{
				assert mInTransaction;
				mFinishTransaction();
				// Finishing must come before restarting because mStartTransaction asserts that no
				// OPI transaction is open. The restart keeps other running statements inside a
				// transaction.
				if (!mActiveStatements.isEmpty())
					mStartTransaction(); // order is important
			}
			catch (OpiException ex)
			{
				throw new BasisSQLException(ex);
			}
		}
	}

	// Cleanup for unsuccessful autocommit execution
	final synchronized void mAutoCommitRollback(XAStatementMetaData statement) throws SQLException
	{
		// Same ordering as mAutoCommitComplete, but the transaction is aborted instead of
		// finished.
		assert mActiveStatements.contains(statement);
		mActiveStatements.remove(statement);
		if (mIsAutoCommit)
		{
			mAssertPreCondition();
			try
			{
				assert mInTransaction;
				mAbortTransaction();
				if (!mActiveStatements.isEmpty())
					mStartTransaction(); // order is important
			}
			catch (OpiException ex)
			{
				throw new BasisSQLException(ex);
			}
		}
	}

	// Return true if were in an OPI transaction
	final synchronized boolean mInOpiTransaction()
	{
		return mInOpiTransaction;
	}

	// Commit the current transaction
	private void mCommit() throws SQLException
	{
		// With no transaction this does nothing. Otherwise it finishes and, if statements are
		// still active, reopens a transaction for them.
		if (mInTransaction) // can ignore commits when not in a transaction
		{
			try
			{
				mFinishTransaction();
				if (!mActiveStatements.isEmpty())
					mStartTransaction(); // order is important
			}
			catch (OpiException ex)
			{
				throw new BasisSQLException(ex);
			}
		}
	}

	// Commit the current transaction
	public synchronized void commit() throws SQLException
	{
		mAssertPreCondition();
		// In auto-commit mode commit does nothing and fires no event, because every statement
		// already ended its own transaction.
		if (!mIsAutoCommit)
		{
			try
			{
				mCommit();
			}
			catch (SQLException ex)
			{
				if (mWantsEvents())
					mFireEvent(new CommitFailedEvent(this, ex));
				throw ex;
			}
			if (mWantsEvents())
				mFireEvent(new CommitOccurredEvent(this));
		}
	}

	// Abort the current transaction
	public synchronized void rollback() throws SQLException
	{
		mAssertPreCondition();
		// Ignored in auto-commit mode or when no transaction is open, and then no event is fired.
		if (!mIsAutoCommit && mInTransaction) // can ignore rollbacks when not in a transaction
		{
			try
			{
				mAbortTransaction();
				if (!mActiveStatements.isEmpty())
					mStartTransaction(); // order is important
			}
			catch (OpiException ex)
			{
				BasisSQLException ex2 = new BasisSQLException(ex);
				if (mWantsEvents())
					mFireEvent(new RollbackFailedEvent(this, ex2));
				throw ex2;
			}
			if (mWantsEvents())
				mFireEvent(new RollbackOccurredEvent(this));
		}
	}

	// Set the transaction isolation level
	public synchronized void setTransactionIsolation(int level) throws SQLException
	{
		mAssertPreCondition();

		// Check the transaction isolation level
		if (level != mTransactionIsolationLevel)
		{
			// READ_UNCOMMITTED is silently raised to READ_COMMITTED. TRANSACTION_NONE and unknown
			// values throw, and the stored level is left unchanged.
			switch (level)
			{
				case Connection.TRANSACTION_NONE:
					throw new BasisSQLException(54264);
				case Connection.TRANSACTION_READ_UNCOMMITTED:
					mTransactionIsolationLevel = Connection.TRANSACTION_READ_COMMITTED;
					break;
				case Connection.TRANSACTION_READ_COMMITTED:
					mTransactionIsolationLevel = level;
					break;
				case Connection.TRANSACTION_REPEATABLE_READ:
					mTransactionIsolationLevel = level;
					break;
				case Connection.TRANSACTION_SERIALIZABLE:
					mTransactionIsolationLevel = level;
					break;
				default:
					throw new BasisSQLException(54256, new String[]{String.valueOf(level), String.valueOf(TRANSACTION_READ_UNCOMMITTED)});
			}
		}

		// End the current transaction if it exists
		try
		{
			mCommit();
		}
		catch (SQLException ex)
		{
			if (mWantsEvents())
				mFireEvent(new CommitFailedEvent(this, ex));
			throw ex;
		}
		if (mWantsEvents())
			mFireEvent(new CommitOccurredEvent(this));
	}

	// Return the transaction isolation level
	public synchronized int getTransactionIsolation() throws SQLException
	{
		return mTransactionIsolationLevel;
	}

	// Close the connection
	public synchronized void close() throws SQLException
	{
		Finalizers.logClose(this);
		if (!mIsClosed)
		{
			Finalizers.logClosing(this);

			// isDbServerConnected controls the DB-server disconnect and isRpcServerConnected
			// controls the RPC disconnect. Status 54207 clears both and 54217 clears only the
			// first. All other failures are logged so the remaining steps still run.
			boolean isDbServerConnected = true;
			boolean isRpcServerConnected = true;
			try
			{
				try
				{
					// Close all databases in the database list
					mCloseDatabaseList();
				}
				catch (OpiException ex)
				{
					if (ex.getStatus() == 54207)
						isDbServerConnected = isRpcServerConnected = false;
					else if (ex.getStatus() == 54217)
						isDbServerConnected = false;
					else
						gLog.warn("Error closing connection", ex);
				}
				catch (AssertionError ex)
				{
					gLog.warn("Error closing connection", ex);
				}
			}
			finally
			{
				try
				{
					// Disconnect from the database server
					if (isDbServerConnected)
						mOpiConnection.discDBServer();
				}
				catch (OpiException ex)
				{
					if (ex.getStatus() == 54207)
						isRpcServerConnected = false;
					else if (ex.getStatus() != 54217)
						gLog.warn("Error closing connection", ex);
				}
				catch (Exception ex)
				{
					gLog.warn("Error closing connection", ex);
				}
				catch (AssertionError ex)
				{
					gLog.warn("Error closing connection", ex);
				}
				finally
				{
					try
					{
						// Disconnect from the RPC server
						if (isRpcServerConnected)
							mOpiConnection.discRPCServer();
					}
					catch (OpiException ex)
					{
						if (ex.getStatus() != 54207)
							gLog.warn("Error closing connection", ex);
					}
					catch (Exception ex)
					{
						gLog.warn("Error closing connection", ex);
					}
					catch (AssertionError ex)
					{
						gLog.warn("Error closing connection", ex);
					}
					finally
					{
						// Whack the other stuff
						mOpiConnection = null;
						mMetaData = null;
						clearWarnings();
						mIsClosed = true;
					}
				}
			}
		}

		// The first close fires the event. mDriver is nulled after it, so later close calls fire
		// nothing, because mWantsEvents then returns false.
		if (mWantsEvents())
			mFireEvent(new ConnectionClosedEvent(this));

		mDriver = null; // let the driver get GC'ed
	}

	// Returns true if this connection is closed
	public synchronized boolean isClosed() throws SQLException
	{
		return mIsClosed;
	}

	// Get a BasisDatabaseMetaData object
	public synchronized DatabaseMetaData getMetaData() throws SQLException
	{
		mAssertPreCondition();
		return mMetaData;
	}

	// Set the read-only flag for this connection
	public synchronized void setReadOnly(boolean readOnly) throws SQLException
	{
		mAssertPreCondition();
		// Read-only mode can change only between transactions. It affects databases opened later
		// and the isolation chosen for later transactions.
		if (mInTransaction)
			// May not set read/write mode while in transaction.
			// Will have to rollback/commit to do this
			throw new BasisSQLException(54297);

		mIsReadOnly = readOnly;
	}

	// Return the read-only flag for this connection
	public synchronized boolean isReadOnly()
	{
		// Read only if no open database is for update
		// or read only was requested.
		return mIsDefinitelyReadOnly || mIsReadOnly;
	}

	// Explicitly set the catalog
	public void setCatalog(String catalog)
	{
	}

	// Return the catalog
	public String getCatalog()
	{
		return null;
	}

	// Internal helper that sets the default schema for this connection
	private void mSetSchema(String schema) throws SQLException
	{
		// Set the OPI default database
		try
		{
			mOpiConnection.setDefaultDatabase(Schema.toModelSpec(schema));
		}
		catch (OpiException ex)
		{
			throw new BasisSQLException(ex);
		}

		// Set the JDBC schema
		mDefaultDatabase = schema;
	}

	// Get a schema property using the given prefix
	private PropertyValue mGetSchemaProperty(String property, String schema)
	{
		// A per-schema value wins over the global "schema.<property>" default. Values are trimmed,
		// and null means neither is set.
		String name = "schema." + schema + '.' + property;
		String value = mProperties.getProperty(name);
		if (value == null)
		{
			// Check the global default
			name = "schema." + property;
			value = mProperties.getProperty(name);
		}

		// See if we got a value
		if (value == null)
			return null;

		// Return a nicely formatted property value
		return new PropertyValue(name, value.trim());
	}

	// Set the schema properties
	public BasisSchemaProperties createSchemaProperties(String schema) throws SQLException
	{
		// Create a property bundle
		BasisSchemaProperties schemaProperties = new BasisSchemaProperties(getWait());

		// Fetch the version
		PropertyValue propertyValue = mGetSchemaProperty("version", schema);
		if (propertyValue != null)
		{
			int version = propertyValue.intValue();
			// The version must be in the range 0 to 99 inclusive. The error names the property key
			// actually used, either per-schema or global.
			if (version < 0 || version > 99)
				throw new BasisSQLException(54303, new String[]{String.valueOf(version), propertyValue.name()});

			schemaProperties.setVersion(version);
		}

		// Fetch the wait flag
		propertyValue = mGetSchemaProperty("wait", schema);
		if (propertyValue != null)
			schemaProperties.setWait(propertyValue.booleanValue());

		// Fetch the checkRefFlag
		propertyValue = mGetSchemaProperty("checkRefFlag", schema);
		if (propertyValue != null)
			schemaProperties.setCheckRefFlag(propertyValue.booleanValue());

		// Fetch the validateFlag
		propertyValue = mGetSchemaProperty("validateFlag", schema);
		if (propertyValue != null)
			schemaProperties.setValidateFlag(propertyValue.booleanValue());

		// Fetch the journal flag
		propertyValue = mGetSchemaProperty("journalFlag", schema);
		if (propertyValue != null)
			schemaProperties.setJournalFlag(propertyValue.booleanValue());

		// Fetch the recovery flag
		propertyValue = mGetSchemaProperty("recoveryFlag", schema);
		if (propertyValue != null)
			schemaProperties.setRecoveryFlag(propertyValue.booleanValue());

		// Fetch the locking intent
		propertyValue = mGetSchemaProperty("intent", schema);
		if (propertyValue != null)
		{
			String intent = propertyValue.stringValue();
			// Matching is case-insensitive. An unknown intent string throws rather than falling
			// back to a default.
			if (intent.equalsIgnoreCase("read"))
				schemaProperties.setIntent(Opi.INTENT_READ);
			else if (intent.equalsIgnoreCase("update"))
				schemaProperties.setIntent(Opi.INTENT_UPDATE);
			else if (intent.equalsIgnoreCase("user"))
				schemaProperties.setIntent(Opi.INTENT_USER);
			else if (intent.equalsIgnoreCase("exclusive"))
				schemaProperties.setIntent(Opi.INTENT_EXCLUSIVE);
			else
				throw new BasisSQLException(54303, new String[]{intent, propertyValue.name()});
		}

		// Return the bundle of properties
		return schemaProperties;
	}

	// Set the schema
	public void setSchema(String schema) throws SQLException
	{
		setSchema(schema, null);
	}

	// Set the schema using the given properties
	public synchronized void setSchema(String schema, BasisSchemaProperties schemaProperties) throws SQLException
	{
		mAssertPreCondition();
		String token = Schema.parse(schema);
		if (mGetOpenSchema(token) == null)
		{
			// If this schema is not already open, open it now
			boolean readOnly = mOpenDatabase(token, schemaProperties);
			// Once an updatable schema is open the connection is no longer definitely read-only.
			// The flag never goes back to true here.
			mIsDefinitelyReadOnly = mIsDefinitelyReadOnly && readOnly;
		}
		mSetSchema(token);
		if (mWantsEvents())
			mFireEvent(new SchemaSetEvent(this, schema, schemaProperties));
	}

	public synchronized void closeSchema(String schema) throws SQLException
	{
		mAssertPreCondition();
		String token = Schema.parse(schema);
		if (mGetOpenSchema(token) != null)
		{
			// Recompute the read-only state if an updatable database was closed
			boolean readOnly = mCloseDatabase(token);
			// Read-only state is recomputed only when an updatable database was closed. A
			// remaining updatable database keeps the flag false.
			if (!readOnly)
			{
				mIsDefinitelyReadOnly = true;
				for (Boolean openReadOnly : mOpenDatabases.values())
					mIsDefinitelyReadOnly = mIsDefinitelyReadOnly && openReadOnly;
			}

			// Must reset the default database if they closed it
			if (schema.equalsIgnoreCase(mDefaultDatabase))
				mDefaultDatabase = null;

		}
		else
		{
			// Ah well
			mAddWarning(new BasisSQLWarning(54306, token));
		}
		if (mWantsEvents())
			mFireEvent(new SchemaClosedEvent(this, schema));
	}

	// Check that the opi default database matches ours
	private boolean mDefaultDatabasesMatch() throws SQLException
	{
		// Both null, or both set and equal after conversion, count as a match.
		String opi = mOpiConnection.getDefaultDatabase();
		String jdb = mDefaultDatabase;
		if (opi == null && jdb == null)
			return true;
		else if (opi != null && jdb != null)
			return opi.equalsIgnoreCase(Schema.toModelSpec(jdb));
		else
			return false;
	}

	// Return the current schema
	public synchronized String getSchema() throws SQLException
	{
		mAssertPreCondition();
		// The OPI default database and the JDBC schema must stay in step, compared after
		// Schema.toModelSpec and ignoring case.
		assert mDefaultDatabasesMatch();
		return mDefaultDatabase;
	}

	// Return whether or not the specified database is open read-only
	synchronized boolean mIsSchemaReadOnly(String name) throws SQLException
	{
		Boolean readOnly = mGetOpenSchema(name);
		if (readOnly == null)
			throw new BasisSQLException(54366, name);
		return readOnly.booleanValue();
	}

	// Return a list of the open databases
	synchronized String[] mGetOpenSchemas()
	{
		return mOpenDatabases.keySet().toArray(new String[0]);
	}

	// Find out if a schema is opened for this connection
	synchronized boolean mIsOpenSchema(String schema) throws SQLException
	{
		schema = Schema.parse(schema);
		return mGetOpenSchema(schema) != null;
	}

	// A safe lookup method for "open" databases
	private Boolean mGetOpenSchema(String schema)
	{
		return mOpenDatabases.get(mGetOpenSchemaKey(schema));
	}

	// The key of an open schema in mOpenDatabases. A name ending in "_TDBA" that is not open
	// itself falls back to the entry without the suffix, e.g. "X_TDBA" finds "X".
	private String mGetOpenSchemaKey(String schema)
	{
		if (!mOpenDatabases.containsKey(schema) && schema.endsWith("_TDBA"))
			return schema.substring(0, schema.length() - 5);
		return schema;
	}

	// Get a SQLWarning chain
	public synchronized SQLWarning getWarnings() throws SQLException
	{
		mAssertPreCondition();
		return mWarning.get();
	}

	// Clear the SQLWarning chain
	public synchronized void clearWarnings() throws SQLException
	{
		// mWarning is thread-local, so each thread sees and clears only its own warning chain.
		mWarning.remove();
	}

	// Helper to attach a new warning to the end of the chain
	synchronized void mAddWarning(SQLWarning warning)
	{
		if (warning == null)
			return;

		// setNextWarning on the head appends to the end of the existing chain.
		if (mWarning.get() == null)
			mWarning.set(warning);
		else
			mWarning.get().setNextWarning(warning);
	}

	// Helper to convert an OpiWarning and attach it to the chain
	synchronized void mAddWarning(OpiConnection opiConnection)
	{
		OpiWarning warning = opiConnection.getWarnings();
		if (warning == null)
			return;

		mAddWarning(new BasisSQLWarning(warning));
		// Cleared after copying so the same OPI warning is not reported twice.
		opiConnection.clearWarnings();
	}

	public void setTypeMap(Map<String, Class<?>> map) throws SQLException
	{
		throw BasisSQLException.notSupportedException();
	}

	public Map<String, Class<?>> getTypeMap() throws SQLException
	{
		return Collections.<String, Class<?>>emptyMap();
	}

	public void setHoldability(int holdability) throws SQLException
	{
		throw BasisSQLException.notSupportedException();
	}

	public int getHoldability() throws SQLException
	{
		throw BasisSQLException.notSupportedException();
	}

	public Savepoint setSavepoint() throws SQLException
	{
		throw BasisSQLException.notSupportedException();
	}

	public Savepoint setSavepoint(String name) throws SQLException
	{
		throw BasisSQLException.notSupportedException();
	}

	public void rollback(Savepoint savepoint) throws SQLException
	{
		throw BasisSQLException.notSupportedException();
	}

	public void releaseSavepoint(Savepoint savepoint) throws SQLException
	{
		throw BasisSQLException.notSupportedException();
	}

	public Struct createStruct(String typeName, Object[] objects) throws SQLException
	{
		throw BasisSQLException.notSupportedException();
	}

	public Array createArrayOf(String typeName, Object[] elements) throws SQLException
	{
		throw BasisSQLException.notImplementedException();
	}

	public SQLXML createSQLXML() throws SQLException
	{
		throw BasisSQLException.notImplementedException();
	}

	public Blob createBlob() throws SQLException
	{
		throw BasisSQLException.notImplementedException();
	}

	public NClob createNClob() throws SQLException
	{
		throw BasisSQLException.notImplementedException();
	}

	public Clob createClob() throws SQLException
	{
		throw BasisSQLException.notImplementedException();
	}

	public Properties getClientInfo() throws SQLException
	{
		// No client info is set
		return new Properties();
	}

	public void setClientInfo(Properties properties) throws SQLClientInfoException
	{
		throw new SQLClientInfoException();
	}

	public String getClientInfo(String name) throws SQLException
	{
		// No client info is set, so always null
		return null;
	}

	public void setClientInfo(String name, String value) throws SQLClientInfoException
	{
		throw new SQLClientInfoException();
	}

	public boolean isValid(int timeout) throws SQLException
	{
		throw BasisSQLException.notImplementedException();
	}

	public int getNetworkTimeout() throws SQLException
	{
		throw BasisSQLException.notImplementedException();
	}

	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException
	{
		throw BasisSQLException.notImplementedException();
	}

	public void abort(Executor executor) throws SQLException
	{
		throw BasisSQLException.notImplementedException();
	}

	public synchronized String getCharacterEncoding() throws SQLException
	{
		mAssertPreCondition();
		try
		{
			return mOpiConnection.getCharacterEncoding();
		}
		catch (OpiException ex)
		{
			throw new BasisSQLException(ex);
		}
	}

	public synchronized void setCharacterEncoding(String characterEncoding) throws SQLException
	{
		mAssertPreCondition();
		try
		{
			mOpiConnection.setCharacterEncoding(characterEncoding);
		}
		catch (OpiException ex)
		{
			throw new BasisSQLException(ex);
		}
	}

	// The wait property
	public synchronized boolean getWait()
	{
		return mWait;
	}

	public synchronized void setWait(boolean wait)
	{
		mWait = wait;
	}

	// Output formatted
	public synchronized boolean isOutputFormatted() throws SQLException
	{
		mAssertPreCondition();
		return mOpiConnection.isOutputFormatted();
	}

	public synchronized void setOutputFormatted(boolean outputFormatted) throws SQLException
	{
		mAssertPreCondition();
		try
		{
			mOpiConnection.setOutputFormatted(outputFormatted);
			mAddWarning(mOpiConnection);
		}
		catch (OpiException ex)
		{
			throw new BasisSQLException(ex);
		}
	}

	// The presenter
	public synchronized String getPresenter() throws SQLException
	{
		mAssertPreCondition();
		return mOpiConnection.getPresenter();
	}

	public synchronized void setPresenter(String presenter) throws SQLException
	{
		mAssertPreCondition();
		try
		{
			mOpiConnection.setPresenter(presenter);
			mAddWarning(mOpiConnection);
		}
		catch (OpiException ex)
		{
			throw new BasisSQLException(ex);
		}
	}

	// Set a restriction (or remove it)
	public synchronized void setRestriction(String table, String restriction) throws SQLException
	{
		// Fix the table name, only allow open schemas
		SQLTableName tableName = SQLParser.parseTableName(table, mDefaultDatabase);
		if (mGetOpenSchema(tableName.getSchemaName()) == null)
		{
			throw new BasisSQLException(54366, tableName.getSchemaName());
		}
		else
		{
			// The table must exist
			ResultSet tables = mMetaData.getTables(null, tableName.getSchemaName(), tableName.getTableName(), null);
			try
			{
				if (!tables.next())
					throw new BasisSQLException(54364, new String[]{tableName.getTableName(), tableName.getSchemaName()});
			}
			finally
			{
				tables.close();
			}
		}
		String key = Schema.toViewSpec(tableName.getSchemaName(), tableName.getTableName());

		// A null restriction removes any existing one for the table.
		if (restriction == null)
		{
			// Clear the restriction
			mRestrictions.remove(key);
		}
		else
		{
			// Parse the restriction; parameters are not allowed
			SQLViewRestriction viewRestriction = SQLParser.parseViewRestriction(restriction, mDefaultDatabase);
			// Restrictions with parameters are rejected because no values would be bound for them.
			if (viewRestriction.getParameterCount() > 0)
				throw new BasisSQLException(54350);

			// Interpret the restriction in the interpreter
			SQLInterpreter interpreter = new SQLInterpreter(this, null, mProperties);
			SQLEnvironment environment = new SQLEnvironment();
			environment.setTableExpression(new SQLTableExpression(tableName));
			// Stores the interpreted form, not the raw restriction text, under the view-spec key.
			String token = (String) viewRestriction.accept(interpreter, environment);

			mRestrictions.put(key, token);
		}
		if (gLog.isDebugEnabled())
			gLog.debug("restrictions: " + mRestrictions);
	}

	// Get a restriction
	String mGetRestriction(String key)
	{
		return mRestrictions.get(key);
	}

	// Fires the given event
	void mFireEvent(DatabaseEvent event)
	{
		// After close mDriver is null, so events are dropped.
		if (mDriver == null)
			return; // Just in case

		try
		{
			mDriver.mFireEvent(event);
		}
		catch (Throwable t)
		{
			gLog.warn("Error in event listener", t);
		}
	}

	// Returns true if we want events
	boolean mWantsEvents()
	{
		if (mDriver == null)
			return false; // Just in case

		try
		{
			return mDriver.mWantsEvents();
		}
		catch (Throwable t)
		{
			gLog.warn("Error in event listener support", t);
			return false;
		}
	}

	// Internal method to fetch a property
	String mGetConnectionProperty(String name)
	{
		return mProperties.getProperty(name);
	}

	// Get a rank property
	private PropertyValue mGetRankProperty(String property)
	{
		String name = "rank." + property;
		String value = mProperties.getProperty(name);

		// See if we got a value
		if (value == null)
			return null;

		// Return a nicely formatted property value
		return new PropertyValue(name, value.trim());
	}

	// Create rank properties
	public BasisRankProperties createRankProperties() throws SQLException
	{
		// Create a property bundle
		BasisRankProperties rankProperties = new BasisRankProperties();

		// Fetch the case sensitivity
		PropertyValue propertyValue = mGetRankProperty("caseSensitive");
		if (propertyValue != null)
			rankProperties.setCaseSensitive(propertyValue.booleanValue());

		// Fetch the max rows
		propertyValue = mGetRankProperty("maxRows");
		if (propertyValue != null)
		{
			int maxRows = propertyValue.intValue();
			// maxRows must be zero or more.
			if (maxRows < 0)
				throw new BasisSQLException(54303, new String[]{String.valueOf(maxRows), propertyValue.name()});

			rankProperties.setMaxRows(maxRows);
		}

		return rankProperties;
	}
}
