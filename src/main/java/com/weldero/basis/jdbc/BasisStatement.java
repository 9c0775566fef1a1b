package com.weldero.basis.jdbc;

import com.weldero.basis.jdbc.event.CheckoutCancelledEvent;
import com.weldero.basis.jdbc.event.DataCheckedOutEvent;
import com.weldero.basis.jdbc.event.DataDeletedEvent;
import com.weldero.basis.jdbc.event.DataInsertedEvent;
import com.weldero.basis.jdbc.event.DataUpdatedEvent;
import com.weldero.basis.jdbc.event.HistoryBrowsedEvent;
import com.weldero.basis.jdbc.event.HistoryDroppedEvent;
import com.weldero.basis.jdbc.event.IndexBrowsedEvent;
import com.weldero.basis.jdbc.event.SelectExecutedEvent;
import com.weldero.basis.jdbc.event.ThesaurusBrowsedEvent;
import com.weldero.basis.jdbc.event.ThesaurusDataDeletedEvent;
import com.weldero.basis.jdbc.event.ThesaurusDataInsertedEvent;
import com.weldero.basis.jdbc.event.ThesaurusDataUpdatedEvent;
import com.weldero.basis.jdbc.event.ThesaurusInfoBrowsedEvent;
import com.weldero.basis.opi.Opi;
import com.weldero.basis.opi.OpiConnection;
import com.weldero.basis.opi.OpiException;
import com.weldero.basis.opi.OpiWarning;
import com.weldero.basis.util.Finalizers;
import com.vizdom.util.UnreachableCodeException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * BasisStatement object for the Basis JDBC driver.
 * Extends the Basis SubclassWrapper class implementing the Wrapper interface.
 * <p>
 * Parses and executes SQL statements on the associated BasisConnection and
 * keeps the current result set, update count, generated keys and warnings.
 * </p>
 * @see Statement
 * 
 * The following methods of the Statement interface have not been implemented :
 * <br>addBatch (String sql)
 * <br>clearBatch ()
 * <br>executeBatch ()
 * <br>closeOnCompletion ()
 * <br>getResultSetHoldability ()
 * 
 */

public class BasisStatement extends SubclassWrapper implements Statement
{
  private static final Logger gLog = Logger.getLogger (BasisStatement.class);

  /**
   * Zero is not one of the JDBC result-set type or concurrency constants, so it stands for "not
   * specified". The public getters map it to their defaults.
   */
  static final int gTYPE_DEFAULT = 0;
  static final int gCONCUR_DEFAULT = 0;

  static final String[] gNO_KEY_COLUMNS = new String[] {};
  static final String[] gPRIMARY_KEY_COLUMN = new String[] {};

  final BasisConnection mConnection;

  /**
   * Starts as an empty list, so a statement with placeholders fails the count check unless values
   * are supplied.
   */
  List<SQLParameterValue> mParameters = Collections.emptyList();

  /** The maximum amount of data to return from a result set column */
  private int                 mMaxFieldSize      = 0;
  /** The maximum number of rows returned from a query */
  private int                 mMaxRows           = 0;
  /** The maximum number of seconds to wait for a query to complete */
  private int                 mQueryTimeout      = 0;
  /** The requested type of ResultSet */
  private final int           mResultSetType;
  /** The requested concurrency mode of ResultSet - read-only / updatable */
  private final int           mResultSetConcurrency ;
  /** The requested fetch direction for rows in the ResultSet */
  private volatile int                 mFetchDirection    = ResultSet.FETCH_FORWARD;
  /** The requested number of rows to fetch at a time from the database */
  private volatile int         mFetchSize         = 0;
  /** The current cursor name */
  private String              mCursorName;

  /** Has Statement been closed? */
  private boolean mIsClosed = false;

  /**
   * Set by mPreExecution and cleared at the start of mInterpret. It tells the error path whether
   * execution began.
   */
  private boolean             mIsExecuting;

  /* Meta data stored by mPreExecution and handed over (and cleared) by
  mGetStatementMetaData. */
  private XAStatementMetaData             mStatementMetaData;
  /** The current result set being worked on */
  private ResultSet           mResultSet         = null;
  /** The current update count, if available */
  private int                 mUpdateCount       = -1;
  /** The current set of generated keys, if available */
  private MetaDataResultSet   mGeneratedKeys     = null;

  /** Default converter to be used when returning BLOB/CLOB values */
  private String mConverter = "SYS_BLOB_HARD_INDIRECT";
  /* Default flag controlling generation of history in a history-enabled
  database */
  private boolean mIsHistoryEnabled = false;
  /* Default flag controlling keep or drop of compound documents */
  private boolean mIsKeepReferences = true;
  private int mSearchOption = 0;
  private boolean mThesaurusAddOnly = false;
  private boolean mThesaurusEnabled = true;
  private boolean mThesaurusExactCase = false;
  private boolean mThesaurusKeepLead = false;
  private boolean mThesaurusNotifyEnabled = false;
  private String mThesaurusLanguage = "";
  private int mThesaurusMaxLevels = Opi.MAX_THES_LEVELS;

  /** Connection properties */
  private final Properties mProperties;
  
  /** The current warnings chain */
  private ThreadLocal<SQLWarning> mWarning =
    new ThreadLocal<SQLWarning>();

  // Constructors

  /**
   * Constructor of the BasisStatement class, extending the Basis SubclassWrapper
   * implementation of JDBC Wrapper.
   * It creates an instance that produces <CODE>ResultSet</CODE> objects with
   * the given type and concurrency.
   * @param theConnection The active connection to the database
   * @throws SQLException  SQL communication exception
   */
  BasisStatement(
    BasisConnection theConnection,
    Properties properties,
    int resultSetType,
    int resultSetConcurrency)
    throws SQLException
  {
    mConnection = theConnection;

    // The statement must be created on an open connection.
    assert !mConnection.isClosed ();

    mResultSetType = resultSetType;
    mResultSetConcurrency = resultSetConcurrency;

    // Kept for the interpreter, which receives the same properties on every execution.
    mProperties = properties;

    mSetDefaultProperties (properties);

    // Log construction only for this exact class, not for subclasses
    if (getClass () == BasisStatement.class)
      Finalizers.logConstructor (this);
  }

  @Override
  protected void finalize () throws Throwable
  {
    // Closes only while the connection is still open. super.finalize runs whatever happens.
    try {
      Finalizers.logFinalize (this);

      if (!mConnection.isClosed ())
        close ();
    }
    finally {
      super.finalize ();
    }
  }

  /**
   * Applies only the keys present in the properties; absent keys keep the field defaults. Each
   * value goes through the public setter, so the setters' range checks apply here too.
   */
  private void mSetDefaultProperties (
    Properties properties)
    throws SQLException
  {
    String value;

    value = properties.getProperty ("converter");
    if (value != null)
      setConverter (value);

    value = properties.getProperty ("fetchDirection");
    if (value != null)
      setFetchDirection (mGetIntProperty ("fetchDirection", value));

    // fetchSize is applied before maxRows, so mMaxRows is still 0 at this point and the cap check
    // in setFetchSize does not see the maxRows property.
    value = properties.getProperty ("fetchSize");
    if (value != null)
      setFetchSize (mGetIntProperty ("fetchSize", value));

    value = properties.getProperty ("historyEnabled");
    if (value != null)
      setHistoryEnabled (Boolean.parseBoolean (value));

    value = properties.getProperty ("keepReferences");
    if (value != null)
      setKeepReferences (Boolean.parseBoolean (value));

    value = properties.getProperty ("maxFieldSize");
    if (value != null)
      setMaxFieldSize (mGetIntProperty ("maxFieldSize", value));

    value = properties.getProperty ("maxRows");
    if (value != null)
      setMaxRows (mGetIntProperty ("maxRows", value));

    value = properties.getProperty ("queryTimeout");
    if (value != null)
      setQueryTimeout (mGetIntProperty ("queryTimeout", value));

    value = properties.getProperty ("searchOption");
    if (value != null)
      setSearchOption (mGetIntProperty ("searchOption", value));

    value = properties.getProperty ("thesaurusAddOnly");
    if (value != null)
      setThesaurusAddOnly (Boolean.parseBoolean (value));

    value = properties.getProperty ("thesaurusEnabled");
    if (value != null)
      setThesaurusEnabled (Boolean.parseBoolean (value));

    value = properties.getProperty ("thesaurusExactCase");
    if (value != null)
      setThesaurusExactCase (Boolean.parseBoolean (value));

    value = properties.getProperty ("thesaurusKeepLead");
    if (value != null)
      setThesaurusKeepLead (Boolean.parseBoolean (value));

    value = properties.getProperty ("thesaurusNotifyEnabled");
    if (value != null)
      setThesaurusNotifyEnabled (Boolean.parseBoolean (value));

    value = properties.getProperty ("thesaurusLanguage");
    if (value != null)
      setThesaurusLanguage (value);

    value = properties.getProperty ("thesaurusMaxLevels");
    if (value != null)
      setThesaurusMaxLevels (mGetIntProperty ("thesaurusMaxLevels", value));
  }

  /**
   * Parses an integer property. A non-numeric value such as "abc" becomes error 54257 naming the
   * offending key.
   */
  private int mGetIntProperty (
    String key,
    String str)
    throws SQLException
  {
    try {
      return Integer.parseInt (str);
    }
    catch (NumberFormatException e) {
      throw new BasisSQLException (54257, key);
    }
  }

  /** Check whether this statement has been closed.
   *
   * @throws  SQLException if statement has been closed.
   */
  protected void mAssertNotClosed ()
    throws SQLException
  {
    if (mIsClosed)
      throw new BasisSQLException(54253);
  }

  /**
   * Called back during interpretation, with the statement lock already held by the public execute
   * method. The order matters: the previous result set is closed before the connection commits or
   * rolls back, so no open result set spans the transaction boundary. After that the update count
   * and generated keys are reset to "unknown".
   */
  void mPreExecution (
    XAStatementMetaData statementMetaData)
    throws SQLException
  {
    // Bad sign if this thread doesn't hold the statement lock.
    assert Thread.holdsLock (this);

    synchronized (this) {
      // This should NEVER be called when an execution operation is in progress.
      assert !mIsExecuting;

      // Close any registered ResultSet
      mCloseResultSet ();

      // Will commit or rollback based on autocommit setting
      mConnection.mAutoCommitExecute (statementMetaData);

      // Ensure statement performs as expected
      assert mResultSet == null : mResultSet;

      // Set indeterminate values
      mUpdateCount = -1;
      mGeneratedKeys = null;

      mIsExecuting = true;
      mStatementMetaData = statementMetaData;
    }
  }

  /* Hands over the meta data stored by mPreExecution and clears it. */
  final synchronized XAStatementMetaData mGetStatementMetaData ()
  {
    XAStatementMetaData statementMetaData = mStatementMetaData;
    assert statementMetaData != null;
    mStatementMetaData = null;

    return statementMetaData;
  }

  /**
   * More parameter values than placeholders are accepted. Fewer raise 54350, and unset (null)
   * slots raise 54280 listing their positions.
   */
  private void mAssertParameterValues (
    SQLStatement preparedSQL)
    throws SQLException
  {
    int expectedCount = preparedSQL.getParameterCount ();
    // Ensure enough parameter values are provided
    if (expectedCount > mParameters.size ()) {
      throw new BasisSQLException (54350);
    }

    String missing = gGetMissingEntries (expectedCount, mParameters);
    if (missing != null) {
      throw new BasisSQLException (54280, missing);
    }
  }

  /**
   * Returns the 1-based positions of null entries as a comma-separated list, or null if there are
   * none. For example, [a, null, b, null] gives "2,4". The first argument is not read; the whole
   * list is scanned.
   */
  static String gGetMissingEntries (
    int ignored,
    List<?> list)
  {
    String missingString = null;

    for (int i = 1; i <= list.size (); ++i) {
      if (list.get (i - 1) == null) {
        if (missingString == null) {
          missingString = String.valueOf (i);
        }
        else {
          missingString += "," + i;
        }
      }
    }

    return missingString;
  }

  final SQLStatement mParseSQLStatement (
    String sql)
    throws SQLException
  {
    return SQLParser.parseSQL (sql, mConnection.getSchema ());
  }

  /**
   * Inserts get gPRIMARY_KEY_COLUMN, every other statement gets gNO_KEY_COLUMNS. Both arrays are
   * empty, but they are distinct objects.
   */
  final String[] mGetKeyColumns (
    SQLStatement statement)
  {
    if (statement instanceof SQLInsertStatement)
      return gPRIMARY_KEY_COLUMN;
    else
      return gNO_KEY_COLUMNS;
  }

  /**
   * Maps 1-based column indices to column names, using the column info for the insert's target
   * table ("%" matches all columns). For example, index 2 on columns A, B, C gives "B". An index
   * below 1 or past the last column raises 54260. Statements that are not inserts ignore the
   * indices, even null.
   */
  final String[] mGetKeyColumns (
    SQLStatement statement,
    int[] columnIndices)
    throws SQLException
  {
    if (statement instanceof SQLInsertStatement) {
      if (columnIndices == null) {
        throw new BasisSQLException (54256,
                                     new String[] {null, "2"});
      }
      else if (columnIndices.length == 0) {
        return gNO_KEY_COLUMNS;
      }
      else {
        SQLTableName table = ((SQLInsertStatement)statement).getTable (); 
        FieldInfo[] fieldInfo =
          ((BasisDatabaseMetaData)mConnection
          .getMetaData ())
          .mGetColumnInfo
            (null, table.getSchemaName (), table.getTableName (), "%");
        String[] keyColumns = new String[columnIndices.length];
        for (int i = 0; i < columnIndices.length; ++i) {
          if (columnIndices[i] < 1 || columnIndices[i] > fieldInfo.length) {
            throw new BasisSQLException
              (54260,
               new String[] {String.valueOf (columnIndices[i])});
          }
          keyColumns[i] = fieldInfo[columnIndices[i] - 1].getColumnName ();
        }
        return keyColumns;
      }
    }
    else {
      return gNO_KEY_COLUMNS;
    }
  }

  /**
   * For inserts, a null array or any null element raises 54256. Each name is normalized by the
   * identifier parser before use. Statements that are not inserts ignore the names.
   */
  final String[] mGetKeyColumns (
    SQLStatement statement,
    String[] columnNames)
    throws SQLException
  {
    if (statement instanceof SQLInsertStatement) {
      if (columnNames == null || Arrays.asList (columnNames).contains (null)) {
        throw new BasisSQLException (54256,
                                     new String[] {null, "2"});
      }
      else if (columnNames.length == 0) {
        return gNO_KEY_COLUMNS;
      }
      else {
        String[] keyColumns = new String[columnNames.length];
        for (int i = 0; i < columnNames.length; ++i) {
          keyColumns[i] = SQLParser.parseIdentifier (columnNames[i]);
        }
        return keyColumns;
      }
    }
    else {
      return gNO_KEY_COLUMNS;
    }
  }

  private Object mInterpret (
    SQLStatement statement,
    String[] keyColumns)
    throws SQLException
  {
    assert keyColumns != null;

    SQLInterpreter interpreter = new SQLInterpreter
      (mConnection,
       this,
       mProperties);

    mAssertParameterValues (statement);

    boolean readOnly = !(statement instanceof SQLQueryStatement);

    SQLEnvironment sqlEnvironment = new SQLEnvironment (mParameters, readOnly);
    sqlEnvironment.setKeyColumns (keyColumns);

    Object result = null;
    // Cleared before interpreting so that, on failure, a true value proves mPreExecution ran
    // during this call. Only then has autocommit work started and meta data been stored that must
    // be rolled back and handed over.
    mIsExecuting = false;
    try {
      result = statement.accept (interpreter, sqlEnvironment);
      // mPreExecution must have been called during a successful interpretation
      assert mIsExecuting;

      return result;
    }
    catch (SQLException e) {
      // Rolls back only if execution actually began. A rollback failure is chained onto the
      // original exception, so the caller still gets the first error.
      if (mIsExecuting) {
        try {
          mConnection.mAutoCommitRollback (mGetStatementMetaData ());
        }
        catch (SQLException e2) {
          e.setNextException (e2);
        }
        catch (Exception ignore) {}
      }

      throw e;
    }
    catch (RuntimeException e) {
      // Runtime failures also roll back, but any rollback error is dropped so the original runtime
      // exception is the one rethrown.
      if (mIsExecuting) {
        try {
          mConnection.mAutoCommitRollback (mGetStatementMetaData ());
        }
        catch (Exception ignore) {}
      }

      throw e;
    }
 }

  final ResultSet mExecuteQuery (
    SQLStatement statement)
    throws SQLException
  {
    if (!(statement instanceof SQLQueryStatement)) {
      throw new BasisSQLException (54380);
    }

    mResultSet = (ResultSet) mInterpret (statement, gNO_KEY_COLUMNS);

    /* Fire event. */
    if (mConnection.mWantsEvents ()) {
      // The history case casts the result to HistoryResultSet, so a history browse must yield that
      // type.
      if (statement instanceof SQLSelectStatement)
        mConnection.mFireEvent (
          new SelectExecutedEvent (mResultSet, statement.getSQLStatement ()));
      else if (statement instanceof SQLBrowseIndexStatement)
        mConnection.mFireEvent (
          new IndexBrowsedEvent (mResultSet, statement.getSQLStatement ()));
      else if (statement instanceof SQLBrowseThesaurusStatement)
        mConnection.mFireEvent
          (new ThesaurusBrowsedEvent (mResultSet, statement.getSQLStatement ()));
      else if (statement instanceof SQLBrowseThesInfoStatement)
        mConnection.mFireEvent
          (new ThesaurusInfoBrowsedEvent (mResultSet,
                                          statement.getSQLStatement ()));
      else if (statement instanceof SQLBrowseHistoryStatement) {
        mConnection.mFireEvent
          (new HistoryBrowsedEvent (mResultSet,
                                    statement.getSQLStatement (),
                                    ((HistoryResultSet)mResultSet).size ()));
      }
    }

    return mResultSet;
  }

  /**
   * Execute a statement that returns no ResultSet
   * @param statement The parsed SQL statement to execute
   * @param keyColumns The key columns that identify a line in the table.
   * @return An update count, or 0 if there is no update count.
   * @throws SQLException  SQL communication exception
   */
  final int mExecuteUpdate (
    SQLStatement statement,
    String[] keyColumns)
    throws SQLException
  {
    if (statement instanceof SQLQueryStatement) {
      throw new BasisSQLException (54379);
    }

    Object result;
    // Locks the whole connection so that interpretation, recording the count, autocommit
    // completion and event firing are not interleaved with another statement on the same
    // connection.
    synchronized (mConnection) {
      result = mInterpret (statement, keyColumns);
      // The interpreter returns either a plain update count or a generated-keys result. Any other
      // type, or null, fails here.
      if (result instanceof Integer) {
        mUpdateCount = ((Integer)result).intValue ();
        mGeneratedKeys = null;
      }
      else if (result instanceof MetaDataResultSet) {
        mGeneratedKeys = (MetaDataResultSet)result;
        // With generated keys the update count is the size of the keys result. For example, a keys
        // result of size 3 gives an update count of 3.
        mUpdateCount = mGeneratedKeys.size ();
      }
      else {
        throw new UnreachableCodeException (result.getClass ());
      }

      // Commits or rolls back depending on autocommit setting
      mConnection.mAutoCommitComplete (mGetStatementMetaData ());

      // Fire event
      if (mConnection.mWantsEvents ()) {
        if (statement instanceof SQLInsertStatement)
          mConnection.mFireEvent
            (new DataInsertedEvent (this, statement.getSQLStatement ()));
        else if (statement instanceof SQLDeleteStatement)
          mConnection.mFireEvent
            (new DataDeletedEvent (this, statement.getSQLStatement ()));
        else if (statement instanceof SQLUpdateStatement)
          mConnection.mFireEvent
            (new DataUpdatedEvent (this, statement.getSQLStatement ()));
        else if (statement instanceof SQLDropHistoryStatement)
          mConnection.mFireEvent
            (new HistoryDroppedEvent (this, statement.getSQLStatement ()));
        else if (statement instanceof SQLCheckoutStatement) {
          if (((SQLCheckoutStatement)statement).isCancel ()) {
            mConnection.mFireEvent
              (new CheckoutCancelledEvent (this, statement.getSQLStatement ()));
          }
          else {
            mConnection.mFireEvent
              (new DataCheckedOutEvent (this, statement.getSQLStatement ()));
          }
        }
        else if (statement instanceof SQLThesaurusInsertStatement) {
          mConnection.mFireEvent
            (new ThesaurusDataInsertedEvent
              (this, statement.getSQLStatement ()));
        }
        else if (statement instanceof SQLThesaurusUpdateStatement) {
          mConnection.mFireEvent
            (new ThesaurusDataUpdatedEvent (this, statement.getSQLStatement ()));
        }
        else if (statement instanceof SQLThesaurusDeleteStatement) {
          mConnection.mFireEvent
            (new ThesaurusDataDeletedEvent (this, statement.getSQLStatement ()));
        }
      }

      return mUpdateCount;
    }
  }

  /**
   * Execute a statement that returns a single ResultSet
   * @param sql The SQL statement to execute
   * @return The table with the result of the query.
   * @throws SQLException  SQL communication exception
   */
  public synchronized ResultSet executeQuery (
    String sql)
    throws SQLException
  {
    mAssertNotClosed ();

    // Warnings from the previous execution are discarded before a new one starts.
    clearWarnings ();

    return mExecuteQuery (mParseSQLStatement (sql));
  }

  /**
   * Execute a statement that returns no ResultSet
   * @param sql The SQL statement to execute
   * @return An update count, or 0 if there is no update count.
   * @throws SQLException  SQL communication exception
   */
  public synchronized int executeUpdate (
    String sql)
    throws SQLException
  {
    mAssertNotClosed ();

    clearWarnings ();

    return mExecuteUpdate (mParseSQLStatement (sql), gNO_KEY_COLUMNS);
  }

  /**
   * Execute a statement that returns no ResultSet
   * @param sql The SQL statement to execute
   * @param autoGeneratedKeys Flag indicating whether auto-generated keys
   * should be returned. These keys can be retrieved with the getGeneratedKeys()
   * @return An update count, or 0 if there is no update count.
   * @throws SQLException  SQL communication exception
   */
  public synchronized int executeUpdate (
    String sql,
    int autoGeneratedKeys)
    throws SQLException
  {
    mAssertNotClosed ();

    clearWarnings ();

    SQLStatement statement = mParseSQLStatement (sql);
    // Any flag other than the two Statement constants raises 54256.
    switch (autoGeneratedKeys) {
    case Statement.RETURN_GENERATED_KEYS:
      return mExecuteUpdate (statement, mGetKeyColumns (statement));
    case Statement.NO_GENERATED_KEYS:
      return mExecuteUpdate (statement, gNO_KEY_COLUMNS);
    default:
      throw new BasisSQLException (54256,
                                    new String[] {
                                      String.valueOf (autoGeneratedKeys), "1"});
    }
  }

  /**
   * Execute a statement that returns no ResultSet
   * @param sql The SQL statement to execute
   * @param columnIndexes Indexes into the array of columns for the auto-
   * generated keys
   * @return An update count, or 0 if there is no update count.
   * @throws SQLException  SQL communication exception
   */
  public synchronized int executeUpdate (
    String sql,
    int[] columnIndexes)
    throws SQLException
  {
    mAssertNotClosed ();

    clearWarnings ();

    SQLStatement statement = mParseSQLStatement (sql);
    return mExecuteUpdate (statement, mGetKeyColumns (statement, columnIndexes));
  }

  /**
   * Execute a statement that returns no ResultSet
   * @param sql The SQL statement to execute
   * @param columnNames Names of the columns corresponding to the auto-generated
   * keys
   * @return An update count, or 0 if there is no update count.
   * @throws SQLException  SQL communication exception
   */
  public synchronized int executeUpdate (
    String sql,
    String[] columnNames)
    throws SQLException
  {
    mAssertNotClosed ();

    clearWarnings ();

    SQLStatement statement = mParseSQLStatement (sql);
    return mExecuteUpdate (statement, mGetKeyColumns (statement, columnNames));
  }

  private void mCloseResultSet ()
    throws SQLException
  {
    // Close the current result set, if any
    if (mResultSet != null) {
      try {
        mResultSet.close ();
      }
      finally {
        mResultSet = null;
      }
    }
  }

  /**
   * Close the Statement
   * @throws SQLException  SQL communication exception
   */
  public synchronized void close ()
    throws SQLException
  {
    Finalizers.logClose (this);

    // Repeated calls are no-ops. mIsClosed is set in the finally block, so the statement counts as
    // closed even if closing the result set throws.
    if (!mIsClosed) {
      Finalizers.logClosing (this);
      try {
        mCloseResultSet ();

        // Delete the cursor name
        if (mCursorName != null)
          mConnection.mGetCursors ().deleteCursorName (this);
        mWarning.remove ();
      }
      finally {
        mIsClosed = true;
      }
    }
  }

  /**
   * Check whether or not the Statement is closed
   * @return True, if the Statement is closed.
   * @throws SQLException  SQL communication exception
   */
  public synchronized boolean isClosed ()
    throws SQLException
  {
    return mIsClosed;
  }

  /**
   * Get the maximum field size
   * @return The maximum field size (in bytes)
   * @throws SQLException  SQL communication exception
   */
  public synchronized int getMaxFieldSize ()
    throws SQLException
  {
    mAssertNotClosed ();

    return mMaxFieldSize;
  }

  /**
   * Set the maximum field size
   * @param max The maximum allowed field size (set to 0 for no limit)
   * @throws SQLException  SQL communication exception
   */
  public synchronized void setMaxFieldSize (
    int max)
    throws SQLException
  {
    mAssertNotClosed ();

    // Negative values raise 54256. Zero means no limit.
    if (max < 0)
      throw new BasisSQLException (54256,
                                    new String[] {String.valueOf (max), "1"});

    mMaxFieldSize = max;
  }

  /**
   * Get the maximum number of rows
   * @return The maximum number of rows
   * @throws SQLException  SQL communication exception
   */
  public synchronized int getMaxRows ()
    throws SQLException
  {
    mAssertNotClosed ();

    return mMaxRows;
  }

  /**
   * Set the maximum number of rows
   * @param max The maximum number of rows (set to 0 for no limit)
   * @throws SQLException  SQL communication exception
   */
  public synchronized void setMaxRows (
    int max)
    throws SQLException
  {
    mAssertNotClosed ();

    // Negative values raise 54256. Zero means no limit.
    if (max < 0)
      throw new BasisSQLException (54256,
                                    new String[] {String.valueOf (max), "1"});

    mMaxRows = max;
  }

  /**
   * Enable or disable escape processing; the setting is not used.
   * @param enable Whether escape sequences should be processed.
   * @throws SQLException  SQL communication exception
   */
  public synchronized void setEscapeProcessing (
    boolean enable)
    throws SQLException
  {
    mAssertNotClosed ();

    // Nothing to do
  }

  /**
   * Get the query timeout
   * @return The timeout value (in seconds)
   * @throws SQLException  SQL communication exception
   */
  public synchronized int getQueryTimeout ()
    throws SQLException
  {
    mAssertNotClosed ();

    return mQueryTimeout;
  }

  /**
   * Set the query timeout
   * @param seconds The maximum length of time for a query to run (set to 0 for no limit)
   * @throws SQLException  SQL communication exception
   */
  public synchronized void setQueryTimeout (
    int seconds)
    throws SQLException
  {
    mAssertNotClosed ();

    // Negative values raise 54256. Zero means no limit.
    if (seconds < 0)
      throw new BasisSQLException (54256,
                                    new String[] {String.valueOf (seconds), "1"});

    mQueryTimeout = seconds;
  }

  /**
   * Cancel the currently executing query
   * @throws SQLException  SQL communication exception
   */
  public void cancel ()
    throws SQLException
  {
    mAssertNotClosed ();

    try {
      mConnection.mGetOpiConnection ().cancel ();
    }
    catch (OpiException e) {
      throw new BasisSQLException (e);
    }
  }

  /**
   * Get the first warning associated with the Statement
   * @return The first warning raised.
   * @throws SQLException  SQL communication exception
   */
  public synchronized SQLWarning getWarnings ()
    throws SQLException
  {
    mAssertNotClosed ();

    return mWarning.get ();
  }

  /**
   * Clear any warnings associated with the Statement
   * @throws SQLException  SQL communication exception
   */
  public synchronized void clearWarnings ()
    throws SQLException
  {
    mAssertNotClosed ();

    mWarning.remove ();
  }

  synchronized void mAddWarning (
    BasisSQLWarning warning)
  {
    if (warning == null)
      return;

    // The first warning becomes the head of the chain; later ones are appended behind it through
    // setNextWarning.
    if (mWarning.get () == null)
      mWarning.set (warning);
    else
      mWarning.get ().setNextWarning (warning);
  }

  /**
   * Moves the OPI connection's warnings into this statement's chain, then clears them on the
   * connection so they are not reported again.
   */
  synchronized void mAddWarning (
    OpiConnection connection)
  {
    OpiWarning w = connection.getWarnings ();
    if (w == null)
      return;

    mAddWarning (new BasisSQLWarning (w));
    connection.clearWarnings ();
  }

  /**
   * Set the cursor name for the Statement
   * @param name The name of the cursor
   * @throws SQLException Invalid cursor name or the cursor name is already in use
   */
  public synchronized void setCursorName (
    String name)
    throws SQLException
  {
    mAssertNotClosed ();

    String cursorName;
    try {
      // The name is normalized as an SQL identifier. A parse failure becomes 54392 with the
      // trimmed name.
      cursorName = SQLParser.parseIdentifier (name);
    }
    catch (SQLException e) {
      throw new BasisSQLException (54392,
                                    name.trim ());
    }

    // The check runs on the parsed name, but the error reports the name as given.
    if (cursorName.startsWith ("SQLCUR") || cursorName.startsWith ("SQL_CUR"))
      throw new BasisSQLException (54392,
                                   name);

    // Registered with the connection first, so if the connection rejects the name, mCursorName
    // keeps its previous value.
    mConnection.mGetCursors ().setCursorName (this, cursorName);
    mCursorName = cursorName;
  }

  synchronized String mGetCursorName ()
  {
    return mCursorName;
  }

  /**
   * Returns true when a result set was produced, false for an update count, as execute requires.
   */
  final boolean mExecute (
    SQLStatement statement,
    String[] keyColumns)
    throws SQLException
  {
    if (statement instanceof SQLQueryStatement) {
      mExecuteQuery (statement);
      return true;
    }
    else {
      mExecuteUpdate (statement, keyColumns);
      return false;
    }
  }

  /**
   * Execute a statement. Use getResultSet or getUpdateCount to retrieve
   * the result.
   * @param sql The SQL statement to execute
   * @return A boolean indicating whether the first item is a ResultSet
   * @throws SQLException  SQL communication exception
   */
  public synchronized boolean execute (
    String sql)
    throws SQLException
  {
    mAssertNotClosed ();

    clearWarnings ();

    return mExecute (mParseSQLStatement (sql), gNO_KEY_COLUMNS);
  }

  /**
   * Execute a statement. Use getResultSet or getUpdateCount to retrieve
   * the result.
   * @param sql The SQL statement to execute
   * @param autoGeneratedKeys Flag indicating whether auto-generated keys
   * should be returned. Access these with getGeneratedKeys()
   * @return A boolean indicating whether the first item is a ResultSet
   * @throws SQLException  SQL communication exception
   */
  public synchronized boolean execute (
    String sql,
    int autoGeneratedKeys)
    throws SQLException
  {
    mAssertNotClosed ();

    clearWarnings ();

    SQLStatement statement = mParseSQLStatement (sql);
    switch (autoGeneratedKeys) {
    case Statement.RETURN_GENERATED_KEYS:
      return mExecute (statement, mGetKeyColumns (statement));
    case Statement.NO_GENERATED_KEYS:
      return mExecute (statement, gNO_KEY_COLUMNS);
    default:
      throw new BasisSQLException (54256,
                                    new String[] {
                                      String.valueOf (autoGeneratedKeys), "1"});
    }
  }

  /**
   * Execute a statement. Use getResultSet or getUpdateCount to retrieve
   * the result.
   * @param sql The SQL statement to execute
   * @param columnIndexes Indexes of the columns for the auto-generated keys.
   * Access these with getGeneratedKeys()
   * @return A boolean indicating whether the first item is a ResultSet
   * @throws SQLException  SQL communication exception
   */
  public synchronized boolean execute (
    String sql,
    int[] columnIndexes)
    throws SQLException
  {
    mAssertNotClosed ();

    clearWarnings ();

    SQLStatement statement = mParseSQLStatement (sql);
    return mExecute (statement, mGetKeyColumns (statement, columnIndexes));
  }

  /**
   * Execute a statement. Use getResultSet or getUpdateCount to retrieve
   * the result.
   * @param sql The SQL statement to execute
   * @param columnNames Names of the columns for the auto-generated keys.
   * Access these with getGeneratedKeys()
   * @return A boolean indicating whether the first item is a ResultSet
   * @throws SQLException  SQL communication exception
   */
  public synchronized boolean execute (
    String sql,
    String[] columnNames)
    throws SQLException
  {
    mAssertNotClosed ();

    clearWarnings ();

    SQLStatement statement = mParseSQLStatement (sql);
    return mExecute (statement, mGetKeyColumns (statement, columnNames));
  }

  /**
   * Get the current ResultSet.
   * @return The current result set, or null if there is none.
   * @throws SQLException  SQL communication exception
   */
  public synchronized ResultSet getResultSet ()
    throws SQLException
  {
    mAssertNotClosed ();

    return mResultSet;
  }

  /**
   * Get the update count from the Statement
   * @return The update count
   * @throws SQLException  SQL communication exception
   */
  public synchronized int getUpdateCount ()
    throws SQLException
  {
    mAssertNotClosed ();

    return mUpdateCount;
  }

  /**
   * Moves to the next result, closing the current result set.
   * @return Always false, there are no more results.
   * @throws SQLException  SQL communication exception
   */
  public boolean getMoreResults ()
    throws SQLException
  {
    return getMoreResults (Statement.CLOSE_CURRENT_RESULT);
  }

  /**
   * Moves to the next result, handling the current result set as requested.
   * @param current How to handle the current result set
   * @return Always false, there are no more results.
   * @throws SQLException  SQL communication exception
   */
  public synchronized boolean getMoreResults (
    int current)
    throws SQLException
  {
    mAssertNotClosed ();

    // Close or keep the current result set depending on the argument
    switch (current) {
    case Statement.CLOSE_CURRENT_RESULT:
    case Statement.CLOSE_ALL_RESULTS:
      mCloseResultSet ();
      break;

    case Statement.KEEP_CURRENT_RESULT:
      break;
    default:
      throw new BasisSQLException (54256,
                                   new String[] {String.valueOf (current), "1"});

    }

    // No more result sets available
    mUpdateCount = -1;
    mGeneratedKeys = null;

    return false;
  }

  /**
   * Returns a ResultSet containing the keys that are generated when
   * an "executeUpdate" is called. Executing this function does not reset
   * the update count.
   * @return A ResultSet containing the keys generated
   * @throws SQLException  SQL communication exception
   */
  public synchronized ResultSet getGeneratedKeys ()
    throws SQLException
  {
    // Each call returns a new result set. With no stored keys it is an empty result set with no
    // columns. No closed check is made here.
    if (mGeneratedKeys == null) {
      return new MetaDataResultSet (new String[] {}, new int[] {});
    }

    return new MetaDataResultSet (mGeneratedKeys);
  }

  /**
   * Set the fetch direction.
   * @param direction One of the ResultSet fetch direction constants.
   * @throws SQLException  SQL communication exception
   */
  public void setFetchDirection (
    int direction)
    throws SQLException
  {
    // Only the three ResultSet fetch-direction constants are accepted. Any other value raises
    // 54256.
    switch (direction) {
    case ResultSet.FETCH_FORWARD:
    case ResultSet.FETCH_REVERSE:
    case ResultSet.FETCH_UNKNOWN:
      mFetchDirection = direction;
      break;
    default:
      throw new BasisSQLException (54256,
                                    new String[] {String.valueOf (direction),
                                                  "1"});
    }
  }

  /**
   * Get the fetch direction.
   * @return The fetch direction
   * @throws SQLException  SQL communication exception
   */
  public int getFetchDirection ()
    throws SQLException
  {
    return mFetchDirection;
  }

  /**
   * Sets the number of rows to fetch from the database when more rows are needed.
   * The value must not be negative nor exceed a non-zero maximum row count.
   * @param rows The number of rows to fetch.
   * @throws SQLException  SQL communication exception
   */
  public synchronized void setFetchSize (
    int rows)
    throws SQLException
  {
    // Zero is allowed. When mMaxRows is non-zero it caps the size: with maxRows 100, a fetch size
    // of 150 is rejected and 100 is accepted.
    if (rows < 0 || mMaxRows > 0 && rows > mMaxRows) {
      throw new BasisSQLException (54256,
                             new String[] {String.valueOf (rows), "1"});
    }
    mFetchSize = rows;
  }

  /**
   * Returns the number of rows to fetch from the database when more
   * rows are needed.
   * @return The fetch size.
   * @throws SQLException  SQL communication exception
   */
  public synchronized int getFetchSize ()
    throws SQLException
  {
    return mFetchSize;
  }

  int mGetResultSetType ()
  {
    return mResultSetType;
  }

  int mGetResultSetConcurrency ()
  {
    return mResultSetConcurrency;
  }

  /**
   * Return the ResultSet type; defaults to ResultSet.TYPE_SCROLL_INSENSITIVE.
   @see ResultSet
   * @return The result set type
   */
  public int getResultSetType ()
  {
    // 0 maps to TYPE_SCROLL_INSENSITIVE. mGetResultSetType returns the raw value, including 0.
    return mResultSetType == gTYPE_DEFAULT ? ResultSet.TYPE_SCROLL_INSENSITIVE
                                           : mResultSetType;
  }

  /**
   * Return the ResultSet concurrency; defaults to ResultSet.CONCUR_UPDATABLE.
   @see ResultSet
   * @return The result set concurrency mode
   */
  public int getResultSetConcurrency ()
  {
    // 0 maps to CONCUR_UPDATABLE. mGetResultSetConcurrency returns the raw value.
    return mResultSetConcurrency == gCONCUR_DEFAULT
  /* Default: UPDATABLE */
         ? ResultSet.CONCUR_UPDATABLE
         : mResultSetConcurrency;
  }

  /**
   * Add a sql query to the batch
   * @param sql The statement to add to the batch
   * @throws SQLException  SQL communication exception
   */
  public void addBatch (
    String sql)
    throws SQLException
  {
    throw BasisSQLException.notImplementedException ();
  }

  /**
   * Return the result set holdability - not implemented.
   * @return Never returns
   * @throws SQLException  always
   */
  public int getResultSetHoldability ()
    throws SQLException
  {
    throw BasisSQLException.notImplementedException ();
  }

  /**
   * Clear the current batch
   * @throws SQLException  SQL communication exception
   */
  public void clearBatch ()
    throws SQLException
  {
    throw BasisSQLException.notImplementedException ();
  }

  /**
   * Execute the batch currently saved
   * @return An array containing the update counts for each query that was run
   * @throws SQLException  SQL communication exception
   */
  public int[] executeBatch ()
    throws SQLException
  {
    throw BasisSQLException.notImplementedException ();
  }

  /**
   * Check whether the Statement is "pooled"
   * @return Always false.
   * @throws SQLException  SQL communication exception
   */
  public boolean isPoolable ()
    throws SQLException
  {
    return false;
  }

  /**
   * Ignored.
   * @param poolable IGNORED.
   * @throws SQLException  SQL communication exception
   */
  public void setPoolable (
    boolean poolable)
    throws SQLException
  {
    // ignored
  }

  /**
   * Get the Connection used by the current Statement. 
   * @return The originating connection
   */
  public Connection getConnection ()
  {
    return mConnection;
  }

  /**
   * Check whether the Statement automatically closes upon completion
   * @return Always false
   * @throws SQLException  SQL communication exception
   */
  public boolean isCloseOnCompletion ()
    throws SQLException
  {
    return false;
  }

  /**
   * Set the closeOnCompletion flag to true
   * @throws SQLException  SQL communication exception
   */
  public void closeOnCompletion ()
    throws SQLException
  {
    throw BasisSQLException.notImplementedException ();
  }

  
  
  
 /**************************************
   *    Basis-specific statement properties
   */
  
  public synchronized String getConverter () throws SQLException
  {
    mAssertNotClosed ();
    return mConverter;
  }

  public synchronized void setConverter (
    String converter)
    throws SQLException
  {
    mAssertNotClosed ();
    mConverter = converter;
  }

  public synchronized boolean isHistoryEnabled()
    throws SQLException
  {
    mAssertNotClosed ();
    return mIsHistoryEnabled;
  }

  public synchronized void setHistoryEnabled (
    boolean isHistoryEnabled)
    throws SQLException
  {
    mAssertNotClosed ();
    mIsHistoryEnabled = isHistoryEnabled;
  }

  public synchronized boolean isKeepReferences ()
    throws SQLException
  {
    mAssertNotClosed ();
    return mIsKeepReferences;
  }

  public synchronized void setKeepReferences (
    boolean isKeepReferences)
    throws SQLException
  {
    mAssertNotClosed ();
    mIsKeepReferences = isKeepReferences;
  }

  public synchronized int getSearchOption ()
    throws SQLException
  {
    mAssertNotClosed ();
    return mSearchOption;
  }

  public synchronized void setSearchOption (
    int searchOption)
    throws SQLException
  {
    mAssertNotClosed ();

    // Only the values 0 to 3 are accepted.
    switch (searchOption) {
    case 0:
    case 1:
    case 2:
    case 3:
      break;
    default:
      throw new BasisSQLException (54256,
                                   new String[] {String.valueOf (searchOption),
                                                 "1"});
    }

    mSearchOption = searchOption;
  }

  public synchronized boolean isThesaurusAddOnly ()
    throws SQLException
  {
    mAssertNotClosed ();
    return mThesaurusAddOnly;
  }

  public synchronized void setThesaurusAddOnly (
    boolean thesaurusAddOnly)
    throws SQLException
  {
    mAssertNotClosed ();
    mThesaurusAddOnly = thesaurusAddOnly;
  }

  public synchronized boolean isThesaurusEnabled ()
    throws SQLException
  {
    mAssertNotClosed ();
    return mThesaurusEnabled;
  }

  public synchronized void setThesaurusEnabled (
    boolean thesaurusEnabled)
    throws SQLException
  {
    mAssertNotClosed ();
    mThesaurusEnabled = thesaurusEnabled;
  }

  public synchronized boolean isThesaurusExactCase ()
    throws SQLException
  {
    mAssertNotClosed ();
    return mThesaurusExactCase;
  }

  public synchronized void setThesaurusExactCase (
    boolean thesaurusExactCase)
    throws SQLException
  {
    mAssertNotClosed ();
    mThesaurusExactCase = thesaurusExactCase;
  }

  public synchronized boolean isThesaurusKeepLead ()
    throws SQLException
  {
    mAssertNotClosed ();
    return mThesaurusKeepLead;
  }

  public synchronized void setThesaurusKeepLead (
    boolean thesaurusKeepLead)
    throws SQLException
  {
    mAssertNotClosed ();
    mThesaurusKeepLead = thesaurusKeepLead;
  }

  public synchronized boolean isThesaurusNotifyEnabled ()
    throws SQLException
  {
    mAssertNotClosed ();
    return mThesaurusNotifyEnabled;
  }

  public synchronized void setThesaurusNotifyEnabled (
    boolean thesaurusNotifyEnabled)
    throws SQLException
  {
    mAssertNotClosed ();
    mThesaurusNotifyEnabled = thesaurusNotifyEnabled;
  }

  public synchronized int getThesaurusMaxLevels ()
    throws SQLException
  {
    mAssertNotClosed ();
    return mThesaurusMaxLevels;
  }

  public synchronized void setThesaurusMaxLevels (
    int thesaurusMaxLevels)
    throws SQLException
  {
    mAssertNotClosed ();
    // No range check is made, unlike the other numeric setters.
    mThesaurusMaxLevels = thesaurusMaxLevels;
  }

  public synchronized String getThesaurusLanguage ()
    throws SQLException
  {
    mAssertNotClosed ();
    return mThesaurusLanguage;
  }

  public synchronized void setThesaurusLanguage (
    String thesaurusLanguage)
    throws SQLException
  {
    mAssertNotClosed ();
    mThesaurusLanguage = thesaurusLanguage;
  }

}
