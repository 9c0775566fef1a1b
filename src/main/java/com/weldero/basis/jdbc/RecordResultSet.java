package com.weldero.basis.jdbc;

import com.weldero.basis.jdbc.event.BlobFetchedEvent;
import com.weldero.basis.jdbc.event.CheckoutCancelledEvent;
import com.weldero.basis.jdbc.event.ClobFetchedEvent;
import com.weldero.basis.jdbc.event.DataCheckedOutEvent;
import com.weldero.basis.jdbc.event.DataDeletedEvent;
import com.weldero.basis.jdbc.event.DataInsertedEvent;
import com.weldero.basis.jdbc.event.DataUpdatedEvent;
import com.weldero.basis.jdbc.event.RowFetchedEvent;
import com.weldero.basis.jdbc.text.ContentFilter;
import com.weldero.basis.opi.Opi;
import com.weldero.basis.opi.OpiConnection;
import com.weldero.basis.opi.OpiException;
import com.weldero.basis.opi.OpiField;
import com.weldero.basis.opi.OpiFieldList;
import com.weldero.basis.opi.OpiMember;
import com.weldero.basis.opi.OpiTagProperties;
import com.weldero.basis.opi.OpiViewBuffer;
import com.weldero.basis.opi.OpiViewField;
import com.weldero.basis.util.Finalizers;
import com.vizdom.util.Toolbox;
import com.vizdom.util.UnreachableCodeException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Default implementation of the {@link BasisResultSet} interface for JDBC.
 */
class RecordResultSet extends DatabaseResultSet implements BasisResultSet, TalliableResultSet {

  /*
   * CLASS VARIABLES
   */

  /**
   * Classwide Log4J logger.
   */
  private static final Logger gLog = Logger.getLogger(BasisResultSet.class);

  /**
   * Index of the default date pattern in the <tt>gDATE_PATTERNS</tt> array.
   * @see #gDATE_PATTERNS
   */
  private static final int gDEFAULT_DATE_PATTERN = 20;

  /**
   * Date formats selectable with the <tt>/DATE<i>n</i></tt> output picture
   * tag, where <i>n</i> is the one-based index into this array.
   * @see #gDEFAULT_DATE_PATTERN
   */
  private static final String[] gDATE_PATTERNS =
  {
    "MMM dd, yyyy",
    "MMMM dd, yyyy",
    "MMM dd yyyy",
    "MMMM dd yyyy",
    "dd-MMM-yyyy",
    "ddMMMyyyy",
    "ddMMMyy",
    "dd-MMM-yy",
    "dd MMM yy",
    "dd MMM yyyy",
    "MM/dd/yy",
    "MM/dd/yyyy",
    "EEEE MMMM dd yyyy",
    "EEEE MMMM dd, yyyy",
    "EEEE dd-MMMM-yyyy",
    "EEEE dd-MMM-yyyy",
    "E dd-MMM-yyyy",
    "E dd-MMM-yy",
    "yyyy-DDD",
    "yyDDD",
    /*
     * The index of the following "default" pattern must be
     * gDEFAULT_DATE_PATTERN.
     */
    "yyyyMMdd",
    "dd.MM.yy",
    "dd.MM.yyyy",
    "yyyy-MM-dd",
    "yyMMdd",
    "dd/MMM/yy",
    "dd/MMM/yyyy"
  };

  /**
   * Default date output pattern.
   */
  static final String gDATE_PATTERN = gDATE_PATTERNS[gDEFAULT_DATE_PATTERN];

  /**
   * Default time output pattern.
   */
  static final String gTIME_PATTERN = "HHmmss";

  /**
   * Default timestamp output pattern.
   */
  static final String gTIMESTAMP_PATTERN = "yyyyMMddHHmmss";

  /**
   * JDBC default number of rows to fetch.
   */
  static final int gDEFAULT_FETCH_SIZE = 1;

  /*
   * INSTANCE VARIABLES
   */

  /**
   * The set type at the time the result set was created.
   */
  private final SQLResultSetType mResultSetType;

  /**
   * The proxy referencing this set.
   */
  private final ResultSetProxy mResultSetProxy;

  /**
   * Result set number (from the Basis OPI).
   */
  private final int mResultSet;

  /**
   * Maximum members in the result set (from the Basis OPI).
   */
  private final int mMaxMembers;

  /**
   * The name of the cursor assigned to this set.
   */
  private final String mCursorName;

  /**
   * List of fields requested.
   */
  private final OpiFieldList mFieldList;

  /**
   * Array of <tt>FieldInfo</tt> objects for each column requested.
   */
  private final FieldInfo[] mFieldInfo;

  /**
   * Contains the rank of the current row - set by mFetchRow.
   */
  private String mWeight = "";

  /**
   * <i>Field group</i> of the row currently cached.
   * @invariant <code>mFieldGroup == null ||
   *                   mFieldGroupSize == mFieldGroup.length</code>
   * @see #mFieldGroupSize
   */
  private TextField[] mFieldGroup = null;

  /**
   * <i>Field group</i> size of these results.
   * @see #mFieldGroup
   */
  private final int mFieldGroupSize;

  /**
   * Mapping from <i>column index</i> to <i>field group index</i>.
   */
  private final int[] mFieldGroupIndexMap;

  /**
   * Cache of the JDBC types that convert the values of the result set.  Each
   * index corresponds to a column in the result set and is only
   * initialized when that column is first converted.
   * <p>This array is initialized dynamically.</p>
   */
  private JdbcType[] mJdbcTypes;

  /**
   * First row in member cache.
   */
  private int mCacheOffset;

  /**
   * Members (i.e. returned fields grouped by <tt>OpiFields</tt>) currently
   * cached.
   */
  private OpiMember[] mMembers = new OpiMember[0];

  /**
   * Indicates if the member cache is currently valid (as determined after
   * querying the current row).
   */
  private boolean mIsCacheHit;

  /**
   * Only true if a character stream value has been assigned.
   */
  private boolean mIsTextStreamUpdated = false;

  /**
   * Only true if a binary stream value has been assigned.
   */
  private boolean mIsBinaryStreamUpdated = false;

  /**
   * Last value passed to <code>updateXXXStream</code> for a character
   * stream; cleared when no longer needed.
   * @invariant <code>mIsTextStreamUpdated == true</code>
   */
  private Reader mTextReader = null;

  /**
   * Last value passed to <code>updateXXXStream</code> for a binary
   * stream; cleared when no longer needed.
   * @invariant <code>mIsBinaryStreamUpdated == true</code>
   */
  private InputStream mBinaryInputStream = null;

  /**
   * BasisClob, if any - only created on a clob fetch.
   */
  private BasisClob mClob = null;

  /**
   * BlobFile, if any - only created on a blob fetch.
   */
  private BlobFile mBlobFile = null;

  /**
   * Indicates if BLOB was used by current field.
   */
  private boolean mWasBlob = false;

  /**
   * Indicates whether the current row has been checked for deleted and
   * restricted status.
   */
  private boolean mIsRowChecked = false;

  /**
   * Indicates whether the current row is deleted.
   */
  private boolean mIsRowDeleted;

  /**
   * Indicates whether the current row is restricted.
   */
  private boolean mIsRowRestricted;

  /**
   * Keys of rows inserted in this result set, by row number.
   */
  private Map<Integer, KeyValueSpec> mInsertedKeys = null;

  /**
   * Indicates whether the user is on the <i>insert row</i> for this result
   * set.
   */
  private boolean mOnInsertRow;

  /**
   * Value specification of the insert row key value, if specified.
   */
  private KeyValueSpec mInsertRowKeyValueSpec;

  /**
   * Indicates if this result set is for internal use only.
   */
  private final boolean mIsStealth;

  /**
   * True if the user has only read-intent privileges on this database.
   */
  private final boolean mUserHasOnlyReadIntentPrivilege;

  /**
   * Indicates whether the current search results should have the search
   * phrases highlighted.
   */
  private volatile boolean mIsHitHighlighting = false;

  /**
   * The tag inserted before each hit.
   */
  private volatile String mHitStartTag = "<strong>";

  /**
   * The tag inserted after each hit.
   */
  private volatile String mHitEndTag = "</strong>";

  /**
   * Indicates if the current search results should have links between hits.
   * @see #getPreviousHitLink()
   * @see #getNextHitLink()
   */
  private volatile boolean mIsHitLinking = false;

  /**
   * Text of the link to the previous hit.
   * @see #mNextHitLink
   * @see #getPreviousHitLink()
   */
  private volatile String mPreviousHitLink = "[Previous Hit]";

  /**
   * Text of the link to the next hit.
   * @see #mPreviousHitLink
   * @see #getNextHitLink()
   */
  private volatile String mNextHitLink = "[Next Hit]";

  /**
   * An optional filter applied to field text as it is retrieved.
   * @see #getContentFilter
   * @see #setContentFilter
   */
  private volatile ContentFilter mContentFilter;


  /**
   * Keeps track of the properties that were given to the BasisConnection
   * when this object was opened, for the purpose of using them later to
   * create other objects which, like this one, need the properties to
   * perform properly.
   */
  private final Properties mProperties;

  /*
   * CONSTRUCTORS
   */

  /**
   * Creates a stealth result set without a proxy.
   * @param connection Associated connection.
   * @param statement The statement this result set comes from.
   * @param properties The JDBC properties passed into the BasisConnection.  These can
   * be used to make more objects besides just this one.
   * @param fieldList List of fields requested.
   * @param fieldInfo Array of <tt>FieldInfo</tt> objects, one for each
   * column in the result set.
   * @param resultSetType The set type at the time this result set was
   * created.
   * @param isStealth Indicates whether this result set is for internal use
   * only, in which case the connection's event listeners are not notified.
   * @throws SQLException
   */
  RecordResultSet(BasisConnection connection, BasisStatement statement,
    Properties properties,
    OpiFieldList fieldList,
    FieldInfo[] fieldInfo,
    SQLResultSetType resultSetType,
    boolean isStealth) throws SQLException {
    // The stealth form has no proxy, set number 0 and no members. The proxy accessors such as
    // getSetNumber then throw IllegalStateException.
    this(connection, statement, properties, fieldList, fieldInfo,
      resultSetType, isStealth, 0, null, 0, 0);
    assert resultSetType.getType() == ResultSet.TYPE_FORWARD_ONLY;
    assert resultSetType.getConcurrency() == ResultSet.CONCUR_UPDATABLE;
    assert isStealth;
  } // end of 7-parameter constructor RecordResultSet()

  /**
   * Creates a result set referenced by the given proxy.
   * @param connection Associated connection.
   * @param statement The statement this result set comes from.
   * @param properties The JDBC properties passed into the BasisConnection.  These can
   * be used to make more objects besides just this one.
   * @param fieldList List of fields requested.
   * @param fieldInfo Array of <tt>FieldInfo</tt> objects, one for each
   * column in the result set.
   * @param resultSetType The set type at the time this result set was
   * created.
   * @param isStealth Indicates whether this result set is for internal use
   * only, in which case the connection's event listeners are not notified.
   * @param options Options with which this set was opened.
   * @param resultSetProxy The proxy referencing this set.
   * @throws SQLException
   */
  RecordResultSet(BasisConnection connection,
    BasisStatement statement,
    Properties properties,
    OpiFieldList fieldList,
    FieldInfo[] fieldInfo,
    SQLResultSetType resultSetType,
    boolean isStealth,
    int options,
    ResultSetProxy resultSetProxy) throws SQLException {
    // The proxy must be non-null. It provides the set number and the member count that becomes the
    // row limit.
    this(connection, statement, properties, fieldList, fieldInfo,
      resultSetType, isStealth, options, resultSetProxy,
      resultSetProxy.getResultSet(), resultSetProxy.getMemberCount());
    if (gLog.isDebugEnabled()) {
      int memberCount = resultSetProxy.getMemberCount();
      gLog.debug("Result set " + mResultSet + " has " +
        resultSetProxy.getReferenceCount() +
        " references to " + memberCount + " members.");
      // Rows past mMaxRows cannot be reached, even though the server holds them.
      if (mMaxRows < memberCount) {
        gLog.debug("   Max rows = " + mMaxRows + "; dropping " +
          (memberCount - mMaxRows) + " rows.");
      } // if
    } // if
  } // end of constructor RecordResultSet()

  /*
   * INTERNAL HELPER METHODS, PROPERTIES, AND ACCESSORS
   */

  /**
   * Creates a result set.
   * @param connection Associated connection.
   * @param statement The statement this result set comes from.
   * @param properties The JDBC properties passed into the BasisConnection.  These can
   * be used to make more objects besides just this one.
   * @param fieldList List of fields requested.
   * @param fieldInfo Array of <tt>FieldInfo</tt> objects, one for each
   * column in the result set.
   * @param resultSetType The set type at the time this result set was
   * created.
   * @param isStealth Indicates whether this result set is for internal use
   * only, in which case the connection's event listeners are not notified.
   * @param options Options with which this set was opened.
   * @param resultSetProxy The proxy referencing this set.
   * @param resultSet The Basis result set number, which must be passed
   * along with <code>maxMembers</code> in case
   * <code>resultSetProxy</code> is null.
   * @param maxMembers The maximum number of members requested.
   * @throws SQLException
   */
  private RecordResultSet(BasisConnection connection, BasisStatement statement,
      Properties properties, OpiFieldList fieldList, FieldInfo[] fieldInfo,
      SQLResultSetType resultSetType, boolean isStealth, int options,
      ResultSetProxy resultSetProxy, int resultSet,
      int maxMembers) throws SQLException {

    // The column map capacity is twice the column count but at least 11. Three columns give 11,
    // and twenty give 40.
    super(connection,
        statement,
        new HashMap<String, Integer>(Math.max(fieldInfo.length*2, 11)),
        new BasisResultSetMetaData(fieldInfo),
        maxMembers,
        gDEFAULT_FETCH_SIZE,
        resultSetType,
        ResultSetTypePolicy.SCROLL_SENSITIVE);

    mFieldList = fieldList;
    mFieldInfo = fieldInfo;

    /*
     * Map each column index to its field (and field group) index.
     */
    mFieldGroupIndexMap = new int[fieldInfo.length];
    // Each column gets a slot in mFieldGroup, or -1 when it has none. BLOB and rank columns get -1
    // and use no slot. A CLOB column gets -1 but still uses up a slot, so later columns skip past
    // its field. For example, columns VARCHAR, CLOB, INTEGER, BLOB, rank map to 0, -1, 2, -1, -1,
    // and the group size is 3.
    int groupCount = 0;
    for (int index=0; index < fieldInfo.length; index++) {
      String columnName = fieldInfo[index].getColumnName();
      // Column names are stored as given, so they must already be upper case.
      assert Toolbox.isUpperCase(columnName) : columnName;
      // With duplicate column names, the first column keeps the name. The stored index is
      // one-based.
      if (!mColumnMap.containsKey(columnName)) {
        mColumnMap.put(columnName, new Integer(index + 1));
      } // if
      switch (fieldInfo[index].getColumnType()) {
      case Types.BLOB:
        mFieldGroupIndexMap[index] = -1;
        break;
      case Types.CLOB:
        mFieldGroupIndexMap[index] = -1;
        groupCount++;
        break;
      default:
        // The rank column has no field.
        if (fieldInfo[index].getInternalDataType() == FieldInfo.WEIGHT) {
          mFieldGroupIndexMap[index] = -1;
        } else {
          mFieldGroupIndexMap[index] = groupCount++;
        } // if
        break;
      } // switch
    } // for
    mFieldGroupSize = groupCount;

    mResultSetType = resultSetType;
    mIsStealth = isStealth;
    // Read intent alone applies when neither the modify nor the delete bit is set in options.
    // Stealth sets pass 0 and so always fetch with read intent.
    mUserHasOnlyReadIntentPrivilege = ((options & (Opi.PRIV_MASK_MODIFY | Opi.PRIV_MASK_DELETE)) == 0);
    mResultSetProxy = resultSetProxy;
    mResultSet = resultSet;
    mMaxMembers = maxMembers;

    /*
     * Create a cursor if the set is updatable or if the statement set a
     * cursor name.
     */
    String cursorName = statement.mGetCursorName();
    // An updatable set with no statement cursor name gets one built from the set number. Set 7
    // becomes "SQL_CUR7".
    if (cursorName == null && mConcurrency == ResultSet.CONCUR_UPDATABLE) {
      cursorName = "SQL_CUR" + resultSet;
    } // if
    if (cursorName == null) {
      mCursorName = null;
    } else {
      // The name that the cursor registry returns is kept, and internalClose deletes it. The
      // returned name may differ from the one requested.
      mCursorName = connection.mGetCursors().addCursor(cursorName, this);
    } // if
    assert properties != null;
    mProperties = properties;
    Finalizers.logConstructor(this);
  } // end of 11-parameter constructor RecordResultSet()

  /**
   * Retrieves the number of columns in the field group.
   * @return The number of columns in the field group.
   */
  final int mGetFieldGroupSize() {
    return mFieldGroupSize;
  } // end of mGetFieldGroupSize()

  /**
   * Retrieves the actual number of members (rows) currently cached.
   * @return The actual number of members currently cached.
   */
  final int mGetMembersReturned() {
    return mMembers.length;
  } // end of mGetMembersReturned()

  /**
   * Retrieves whether the current member fetched was a <i>cache hit</i>.
   * @return <tt>true</tt> if this was a cache hit.
   * @see #mFetchRow(String)
   */
  final boolean mGetIsCacheHit() {
    return mIsCacheHit;
  } // end of mGetIsCacheHit()

  /**
   * Fetches the row indicated by the key value specification, or the
   * current row if the specification is empty.  This sets the <i>is cache
   * hit</i> property.
   * @param keySpec The value specification of the key field(s), which is
   * "" for the current row.
   * @throws SQLException Error fetching the row.
   * @see #mGetIsCacheHit()
   */
  private void mFetchRow(String keySpec)
    throws SQLException {
    if (mFieldGroupSize == 0) {
      // With no field-group columns (for example only BLOB or rank columns), an empty array marks
      // the row as acquired. No server call is made.
      mFieldGroup = new TextField[0]; // so if (mFieldGroup == null) is false
      mIsCacheHit = true;
    } else {

      /*
       * For the current row, see if the data are in the cache.  If so,
       * it's a cache hit; otherwise fetch from the server.
       */
      int index = mRow - mCacheOffset;
      // A keyed fetch always goes to the server, because the member cache is indexed by row number
      // and not by key.
      if (keySpec.length() == 0 && index >= 0
        && index < mGetMembersReturned()) {
        mIsCacheHit = true;
      } else {
        mIsCacheHit = false;
        mFetchRowHelper(keySpec);
        // The index is recomputed because mFetchRowHelper has moved mCacheOffset to the start of
        // the new window.
        index = mRow - mCacheOffset;
      } // if

      OpiField[] fields = mMembers[index].getFields();
      mFieldGroup = new TextField[mFieldGroupSize];
      for (int fieldIndex=0; fieldIndex < mFieldGroupSize; fieldIndex++) {
        mFieldGroup[fieldIndex] = new TextField(fields[fieldIndex]);
      } // for

      // The weight is kept as a string for the rank column. mReleaseCurrentRow resets it to "".
      mWeight = Integer.toString(mMembers[index].getWeight());

      // Members fetched by key are not the positional rows, so they are not kept in the cache.
      if (keySpec.length() != 0) {
        mReleaseCache();
      } // if

    } // if
  } // end of mFetchRow()

  /**
   * Fetches the row indicated by the key value specification using the OPI
   * <code>getData</code> call.  This may include additional rows before and
   * after the row indicated, depending on the fetch direction and size.
   * @param keySpec The value specification of the key field(s), which is ""
   * for the current row.
   * @throws SQLException Error fetching the row.
   */
  private void mFetchRowHelper(String keySpec) throws SQLException {
    try {
      OpiConnection connection = mConnection.mGetOpiConnection();

      /*
       * Fetch intent (2) only for an updatable set when the user has more
       * than read-intent privileges; otherwise read intent.
       */
      int intent;
      // Fetch intent is requested only when the set can be updated and the user has more than
      // read-intent rights.
      if (mConcurrency == ResultSet.CONCUR_READ_ONLY ||
        mUserHasOnlyReadIntentPrivilege) {
        intent = Opi.INTENT_QREAD;
      } else {
        intent = 2;
      } // if
      int firstRow;
      int fetchSize;
      switch (mFetchDirection) {
      case ResultSet.FETCH_FORWARD:
        // The window starts at the current row and runs forward for the full fetch size.
        firstRow = mRow;
        fetchSize = actualFetchSize;
        break;
      case ResultSet.FETCH_REVERSE:
        // The window ends on the current row. With a fetch size of 5, row 10 fetches rows 6
        // through 10. Row 3 fetches only rows 1 through 3, because the window cannot start before
        // row 1.
        if (mRow < actualFetchSize) {
          firstRow = 1;
          fetchSize = mRow;
        } else {
          firstRow = mRow - actualFetchSize + 1;
          fetchSize = actualFetchSize;
        } // if
        break;
      case ResultSet.FETCH_UNKNOWN:
        // The window is split around the current row, with the larger half before it. With a fetch
        // size of 5, leftFetchSize is 3, so row 10 fetches rows 8 through 12. Row 2 is below 3, so
        // it fetches from row 1 with size 2 + 5/2 = 4, which is rows 1 through 4.
        int leftFetchSize = (actualFetchSize + 1)/2;
        if (mRow < leftFetchSize) {
          firstRow = 1;
          fetchSize = mRow + actualFetchSize/2;
        } else {
          firstRow = mRow - leftFetchSize + 1;
          fetchSize = actualFetchSize;
        } // if
        break;
      default:
        throw new UnreachableCodeException(mFetchDirection);
      } // switch

      if (gLog.isDebugEnabled()) {
        if (keySpec.length() == 0) {
          gLog.debug("Fetching data from result set " + mResultSet +
            ", members " + firstRow + " through " + (firstRow + fetchSize - 1));
        } else {
          gLog.debug("Fetching data from " + keySpec);
        } // if
        gLog.trace("concurrency = " + mConcurrency);
        gLog.trace("getData intent = " + intent);
      } // if

      try {
        assert mFieldList != null;
        // Every branch above must produce a window that contains mRow. mFetchRow reads
        // mMembers[mRow - mCacheOffset], so a window that misses the row would index outside the
        // members returned.
        assert mRow >= firstRow && mRow <= (firstRow + fetchSize - 1);
        mMembers = connection.getData(mFieldList, mResultSet, firstRow,
          keySpec,
          0,
          fetchSize,
          mConnection.getWait(),
          intent);
        // Server warnings are collected after every OPI call.
        mAddWarning(connection);
      } catch (OpiException ex) {

        /*
         * A checked-out record cannot be fetched with fetch intent; try
         * again with read intent.
         */
        if (ex.getStatus() == 48503 && intent != Opi.INTENT_QREAD) {
          // The fetch is retried only once, with read intent. If the retry also fails, that error
          // propagates.
          gLog.debug("Checked-out record; trying again with intent=QREAD");
          mMembers = connection.getData(mFieldList, mResultSet, firstRow,
            keySpec, 0, fetchSize, mConnection.getWait(), Opi.INTENT_QREAD);
          mAddWarning(connection);
        } else {
          throw ex;
        } // if
      } // try
      assert mMembers != null;
      // The offset is set only after getData succeeds. If getData fails, mMembers and mCacheOffset
      // still describe the previous window together.
      mCacheOffset = firstRow;
    } catch (OpiException ex) {
      throw new BasisSQLException(ex);
    } // try
  } // end of mFetchRowHelper()

  /**
   * Refreshes (retrieves) the data at the current row.  No event is fired
   * if the <code>RecordResultSet</code> is stealth.
   * @throws SQLException
   */
  private void mFetchCurrentRow() throws SQLException {
    if (mOnInsertRow) {
      if (mInsertRowKeyValueSpec == null) {

        /*
         * Fetching the "empty" insert row.
         */
        gLog.debug("Fetching insert row");
        // The empty insert row fires no fetch event.
        mFieldGroup = new TextField[mFieldGroupSize];
        for (int index=0; index < mFieldGroupSize; index++) {
          mFieldGroup[index] = new TextField();
        } // for
      } else {
        if (gLog.isDebugEnabled()) {
          gLog.debug("Fetching inserted row, key = " +
            mInsertRowKeyValueSpec);
        } // if

        /*
         * The insert is done already, so fetch the row back using the
         * key value returned by the insert.
         */
        mFetchRow(mInsertRowKeyValueSpec.toString());
        if (!mIsStealth && mConnection.mWantsEvents()) {
          mConnection.mFireEvent(new RowFetchedEvent(this));
        }
      } // if
    } else {

      /*
       * The key value specification is empty unless the row was inserted.
       */
      mFetchRow(mGetKeyValueSpec());
      if (!mIsStealth && mConnection.mWantsEvents()) {
        mConnection.mFireEvent(new RowFetchedEvent(this));
      }
    } // if
  } // end of mFetchCurrentRow()

  /**
   * Ensures that the current row has been fetched.
   * @throws SQLException There is no current row, or the fetch failed.
   * @see #mGetFieldGroupSize()
   */
  private void mAcquireCurrentRow() throws SQLException {
    if (mFieldGroup == null) {
      // The range check is skipped on the insert row. The range includes rows appended by
      // insertRow.
      if ((mRow < 1 || mRow > mMaxRows) && !mOnInsertRow) {
        throw new BasisSQLException(54270);
      } // if
      mFetchCurrentRow();
    } // if
  } // end of mAcquireCurrentRow()

  /**
   * Releases the current row in preparation for a move.
   */
  private void mReleaseCurrentRow() {
    // A LOB reference is released first, then any LOB left over is freed. The stream flags are
    // cleared, so staged stream updates are dropped on a move.
    mClearColumnState();
    mFreeBlob();
    mFieldGroup = null;
    mIsTextStreamUpdated = false;
    mIsBinaryStreamUpdated = false;
    mIsRowChecked = false;
    mWeight = "";
  } // end of mReleaseCurrentRow()

  /**
   * Releases the current results cache in preparation for a move.
   */
  private void mReleaseCache() {
    // An empty array, rather than null, keeps mGetMembersReturned at 0, so the next row access
    // misses the cache.
    mMembers = new OpiMember[0];
    mCacheOffset = 0;
  } // end of mReleaseCache()

  /**
   * Asserts the precondition that the user has specified a valid row and
   * column and performs a <i>fetch</i> if necessary.
   * @param column The one-based column index.
   * @throws SQLException The result set is closed, the column is not valid,
   * or the row is not valid.
   */
  protected void mAssertPreCondition(int column) throws SQLException {
    mAssertNotClosed();
    mAssertValidColumn(column);
    mAcquireCurrentRow();
  } // end of mAssertPreCondition()

  /**
   * Retrieves the <tt>TextField</tt> object for the current row of the
   * specified column index.
   * @param column The one-based column index.
   * @return The <tt>TextField</tt> for the current row of the specified
   * column index.
   * @invariant <code>column >= 1 && column <= getMetaData().getColumnCount()</code>
   * @invariant <code>mFieldGroupIndexMap[column - 1] >= 0 &&
   *                  mFieldGroupIndexMap[column - 1] < mFieldGroup.length</code>*/
  private TextField mGetField(int column) {
    // BLOB, CLOB and rank columns map to -1 and must be read through their own paths, never
    // through this method.
    int groupIndex = mFieldGroupIndexMap[column - 1];
    assert groupIndex >= 0 && groupIndex < mFieldGroupSize :
      groupIndex + " is out of range [0," +
        mFieldGroupSize + ")";
    return mFieldGroup[groupIndex];
  } // end of mGetField()

  /**
   * Saves the character <code>Reader</code> of a LOB object, which will be
   * written to the Basis server when the <code>updateRow</code> method is
   * called.
   * @param column The column.
   * @param reader The character stream.
   */
  private void mUpdateTextStream(int column, Reader reader) {
    mIsTextStreamUpdated = true;
    mTextReader = reader;
  } // end of mUpdateTextStream()

  /**
   * Saves the binary <code>InputStream</code> of a LOB object,
   * which will be written to the Basis server when the <code>updateRow</code>
   * method is called.
   * @param column The column.
   * @param stream The stream, in binary format.
   */
  private void mUpdateBinaryStream(int column, InputStream stream) {
    mIsBinaryStreamUpdated = true;
    mBinaryInputStream = stream;
  } // end of mUpdateBinaryStream()

  /**
   * Retrieves a <code>BasisClob</code> object which refers to the
   * file associated with the current <code>CLOB</code> column of the
   * current row in this result set.
   * @param column The column of the <code>CLOB</code>.
   * @return The <code>Clob</code>.
   * @throws SQLException Error generating clob.
   */
  private Clob mGetBasisClob(int column) throws SQLException {
    // Every public getter clears the column state first, which frees mClob. A new TextStreamClob
    // is therefore built for each call, positioned on the current row or key.
    if (mClob == null) {
      String opiFieldName = mFieldInfo[column - 1].getOpiFieldName();
      HitProperties hitProps =
          new HitProperties(
              mIsHitHighlighting, mHitStartTag, mHitEndTag,
              mIsHitLinking, mPreviousHitLink, mNextHitLink);
      mClob = new TextStreamClob(mConnection, opiFieldName, mResultSet,
        mRow, mGetKeyValueSpec(), hitProps, mContentFilter);
    } // if
    mWasNull = mClob.mIsNull();
    return mClob;
  } // end of mGetBasisClob()

  /**
   * Retrieves a <code>BlobFile</code> object which refers to the
   * file associated with the current <code>BLOB</code> column of the
   * current row in this result set.
   * @param column The column of the <code>BLOB</code>.
   * @return The <code>BlobFile</code>.
   * @throws SQLException Error generating blob.
   */
  private BlobFile mGetBasisBlob(int column) throws SQLException {
    // A BlobFile that survived mReleaseBlob is reused with one more reference rather than
    // reopened.
    if (mBlobFile == null) {
      String opiViewName = mFieldInfo[column - 1].getOpiViewName();
      mBlobFile = new BlobFile(mConnection, mStatement, opiViewName,
        mResultSet, mRow, mGetKeyValueSpec());
    } else {
      mBlobFile.addReference();
    } // if
    // wasNull reflects the BLOB itself, not a text value.
    mWasNull = mBlobFile.isNull();
    mWasBlob = true;
    return mBlobFile;
  } // end of mGetBasisBlob()

  /**
   * Gets the object value in the Basis database that corresponds to the given
   * one-based column index.
   * @param column The one-based column index.
   * @return Object for the value in the Basis database that
   * corresponds to the given column index.
   * @throws SQLException Error generating field value.
   */
  private Object mGetBasisValue(int column) throws SQLException {
    // The rank column has no field. Its value is the weight string stored by the last mFetchRow.
    if (mFieldInfo[column - 1].getInternalDataType() == FieldInfo.WEIGHT) {
      return mWeight;
    } // if
    int columnType = mGetColumnType(column);
    switch (columnType) {
    case Types.BIT:
    case Types.TINYINT:
    case Types.SMALLINT:
    case Types.INTEGER:
    case Types.BIGINT:
    case Types.FLOAT:
    case Types.REAL:
    case Types.DECIMAL:
    case Types.DOUBLE:
    case Types.NUMERIC:
    case Types.VARCHAR:
    case Types.CHAR:
    case Types.LONGVARCHAR:
    case Types.DATE:
    case Types.TIME:
    case Types.TIMESTAMP:
    case Types.OTHER:

      /* Returned as a String; the column's JdbcType converts it. */
      String string = JdbcValue.getString(mGetField(column),
        mIsHitHighlighting, mHitStartTag, mHitEndTag, mContentFilter);
      mWasNull = (string == null);
      return string;
    case Types.BINARY:
    case Types.VARBINARY:
    case Types.LONGVARBINARY:
      byte[] buffer = JdbcValue.getBytes(mGetField(column));
      mWasNull = (buffer == null);
      return buffer;
    case Types.ARRAY:
      switch (getBaseColumnType(column)) {
      case Types.BIT:
      case Types.TINYINT:
      case Types.SMALLINT:
      case Types.INTEGER:
      case Types.BIGINT:
      case Types.FLOAT:
      case Types.REAL:
      case Types.DECIMAL:
      case Types.DOUBLE:
      case Types.NUMERIC:
      case Types.VARCHAR:
      case Types.CHAR:
      case Types.LONGVARCHAR:
      case Types.DATE:
      case Types.TIME:
      case Types.TIMESTAMP:
        String[] strings = JdbcValue.getStringArray(mGetField(column),
            mIsHitHighlighting, mHitStartTag, mHitEndTag, mContentFilter);
        mWasNull = (strings == null);
        return strings;
      case Types.BINARY:
      case Types.VARBINARY:
      case Types.LONGVARBINARY:
        byte[][] buffers = JdbcValue.getBytesArray(mGetField(column));
        mWasNull = (buffers == null);
        return buffers;
      default:
        throw new UnreachableCodeException(getBaseColumnType(column));
      } // switch
    case Types.BLOB:
      return mGetBasisBlob(column);
    case Types.CLOB:
      return mGetBasisClob(column);
    default:
      throw new UnreachableCodeException(columnType);
    } // switch
  } // end of mGetBasisValue()

  /**
   * Gets the JDBC type that handles the given column.
   * @param column The one-based column index.
   * @return The JDBC type that handles the given column.
   * @throws SQLException Cannot instantiate converter.
   */
  private JdbcType mGetJdbcType(int column) throws SQLException {

    /*
     * The cache is allocated lazily.
     */
    if (mJdbcTypes == null) {
      // The cache is sized to the column count on first use. Each slot is filled once per column
      // and reused for every row.
      mJdbcTypes = new JdbcType[mMetaData.getColumnCount()];
    } // if
    if (mJdbcTypes[column - 1] == null) {
      mJdbcTypes[column - 1] = mGetJdbcTypeHelper(column);
    } // if
    return mJdbcTypes[column - 1];
  } // end of mGetJdbcType()

  /**
   * Creates the JDBC type that handles the given column.  This method is
   * only invoked if the JDBC type for the given column index has not been
   * cached yet.
   * @param column The one-based column index.
   * @return A subclass of <code>JdbcType</code> to perform conversions.
   * @exception SQLException Cannot instantiate converter.
   * @see #mGetJdbcType
   */
  private JdbcType mGetJdbcTypeHelper(int column)
      throws SQLException {
    int columnType = mGetColumnType(column);
    switch (columnType) {
    case Types.BIT:
    case Types.TINYINT:
    case Types.SMALLINT:
    case Types.INTEGER:
    case Types.BIGINT:
    case Types.FLOAT:
    case Types.REAL:
    case Types.DECIMAL:
    case Types.DOUBLE:
    case Types.NUMERIC:
      return JdbcNumericType.getInstance(columnType);
    case Types.DATE:
      return JdbcDateTimeType.getInstance(columnType,
        mGetDateFormatPattern(column));
    case Types.TIMESTAMP:
      return JdbcDateTimeType.getInstance(columnType, gTIMESTAMP_PATTERN);
    case Types.TIME:
      return JdbcDateTimeType.getInstance(columnType, gTIME_PATTERN);
    case Types.OTHER:
      return JdbcCharType.getInstance(mGetDateFormatPattern(column),
        gTIME_PATTERN, gTIMESTAMP_PATTERN);
    case Types.ARRAY:
      String subfieldDelimiter = mFieldInfo[column - 1].getSubfieldDelimiter();
      switch (getBaseColumnType(column)) {
      case Types.BIT:
      case Types.TINYINT:
      case Types.SMALLINT:
      case Types.INTEGER:
      case Types.BIGINT:
      case Types.FLOAT:
      case Types.REAL:
      case Types.DECIMAL:
      case Types.DOUBLE:
      case Types.NUMERIC:
      case Types.VARCHAR:
      case Types.CHAR:
      case Types.LONGVARCHAR:
      case Types.BINARY:
      case Types.VARBINARY:
      case Types.LONGVARBINARY:
        return JdbcArrayType.getInstance(getBaseColumnType(column),
          subfieldDelimiter);
      case Types.DATE:
        return JdbcArrayType.getInstance(Types.DATE,
          mGetDateFormatPattern(column), subfieldDelimiter);
      case Types.TIME:
        return JdbcArrayType.getInstance(Types.TIME,
          gTIME_PATTERN, subfieldDelimiter);
      case Types.TIMESTAMP:
        return JdbcArrayType.getInstance(Types.TIMESTAMP,
          gTIMESTAMP_PATTERN, subfieldDelimiter);
      default:
        throw new UnreachableCodeException(getBaseColumnType(column));
      } // switch
    case Types.VARCHAR:
    case Types.CHAR:
    case Types.LONGVARCHAR:
      return JdbcCharType.getInstance(mGetDateFormatPattern(column),
        gTIME_PATTERN, gTIMESTAMP_PATTERN);
    case Types.BINARY:
    case Types.VARBINARY:
    case Types.LONGVARBINARY:
      return JdbcBinaryType.getInstance();
    case Types.BLOB:
      return JdbcBlobType.getInstance();
    case Types.CLOB:
      return JdbcClobType.getInstance();
    default:
      throw new UnreachableCodeException(columnType);
    } // switch
  } // end of mGetJdbcTypeHelper()

  /*
   * ACCESSORS
   */

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.DatabaseResultSet#internalClose()
   */
  public void internalClose() {
    // Caches are dropped first so that nothing reads row data while the cursor and field list are
    // being freed.
    mFieldGroup = null;
    mJdbcTypes = null;
    mInsertedKeys = null;
    mMembers = null;
    mClearColumnState();
    mFreeBlob();
    mClearWarnings();

    // Free cursor.
    if (mCursorName != null) {
      // Each release step logs its failure instead of throwing, so the later steps still run.
      try {
        mConnection.mGetCursors().deleteCursor(mCursorName);
      } catch (Throwable cause) {
        gLog.warn("Exception deleting cursor", cause);
      } // try
    } // if

    // Free fields.
    try {
      if (mFieldList != null) {
        mFieldList.close();
      } // if
    } catch (Throwable cause) {
      gLog.warn("Exception closing field list", cause);
    } // try

    // Release the reference on the proxy.
    if (mResultSetProxy != null) {
      // This releases the reference taken when the set was created, or in mGetTallyValues for a
      // companion set.
      mResultSetProxy.deleteReference();
    }
    try {
      // A non-stealth set must be the statement's current result set, and a stealth set must not
      // be.
      assert (mStatement.getResultSet() == this) != mIsStealth;
    } catch (SQLException cause) {
      throw new UnreachableCodeException(cause);
    } // try
  } // end of internalClose()

  /**
   * Frees and releases the BLOB representation, if any.
   */
  private void mFreeBlob() {
    if (mBlobFile != null) {
      try {
        mBlobFile.free();
      } catch (SQLException cause) {
        gLog.warn("Exception closing BLOB", cause);
      } finally {
        // The field is cleared even if free() fails, so a failing BlobFile is never freed twice.
        mBlobFile = null;
      } // try
    } // if
  } // end of mFreeBlob()

  /**
   * Decrements reference count on <code>mBlobFile</code>.  If it goes to
   * zero, <code>mBlobFile</code> is de-referenced.
   * @invariant <code>mBlobFile != null</code>
   */
  private void mReleaseBlob() {
    // mWasBlob ensures a reference is dropped only if the last get handed one out, so mBlobFile is
    // non-null here.
    if (mWasBlob) {
      mWasBlob = false;
      try {
        // When the last reference goes, the field is cleared so the next get builds a new
        // BlobFile.
        if (mBlobFile.deleteReference()) {
          mBlobFile = null;
        } // if
      } catch (SQLException cause) {
        gLog.warn("Exception releasing BLOB", cause);
      } // try
    } // if
  } // end of mReleaseBlob()

  /**
   * Releases memory allocated for CLOB representations.
   */
  private void mFreeClob() {
    if (mClob != null) {
      try {
        mClob.free();
      } catch (SQLException cause) {
        gLog.warn("Exception closing CLOB", cause);
      } finally {
        // The field is cleared even if free() fails.
        mClob = null;
      } // try
    } // if
  } // end of mFreeClob()

  /**
   * Clears column-specific state, such as released and previously
   * allocated BLOB/CLOB.
   */
  protected void mClearColumnState() {
    mWasNull = false;
    mReleaseBlob();
    mFreeClob();
  } // end of mClearColumnState()

  /**
   * Gets the column type (JDBC type constant) for the indicated column.
   * @param column The indicated column.
   * @return The column type for the indicated column.
   */
  private int mGetColumnType(int column) {
    return mFieldInfo[column - 1].getColumnType();
  } // end of mGetColumnType()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#getBaseColumnType(int)
   */
  public int getBaseColumnType(int column) {
    return mFieldInfo[column - 1].getBaseColumnType();
  } // end of getBaseColumnType()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#getSetNumber()
   */
  public int getSetNumber() {
    // Stealth sets have no proxy, so these accessors cannot answer.
    if (mResultSetProxy == null) {
      throw new IllegalStateException();
    } else {
      return mResultSetProxy.getResultSet();
    } // if
  } // end of getSetNumber()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#getMemberCount()
   */
  public int getMemberCount() {
    if (mResultSetProxy == null) {
      throw new IllegalStateException();
    } else {
      return mResultSetProxy.getMemberCount();
    } // if
  } // end of getMemberCount()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#getReferenceCount()
   */
  public int getReferenceCount() {
    if (mResultSetProxy == null) {
      throw new IllegalStateException();
    } else {
      return mResultSetProxy.getReferenceCount();
    } // if
  } // end of getReferenceCount()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#getSQLStatement()
   */
  public String getSQLStatement() {
    if (mResultSetProxy == null) {
      throw new IllegalStateException();
    } else {
      return mResultSetProxy.getSQLStatement();
    } // if
  } // end of getSQLStatement()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#getFindCommand()
   */
  public String getFindCommand() {
    if (mResultSetProxy == null) {
      throw new IllegalStateException();
    } else {
      return mResultSetProxy.getFindCommand();
    } // if
  } // end of getFindCommand()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#getTables()
   */
  public String getTables() {
    if (mResultSetProxy == null) {
      throw new IllegalStateException();
    } else {
      return mResultSetProxy.getTables();
    } // if
  } // end of getTables()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#getResultSetTitle()
   */
  public String getResultSetTitle() {
    if (mResultSetProxy == null) {
      throw new IllegalStateException();
    } else {
      return mResultSetProxy.getResultSetTitle();
    } // if
  } // end of getResultSetTitle()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#isHitHighlighting()
   */
  public boolean isHitHighlighting() {
    return mIsHitHighlighting;
  } // end of isHitHighlighting()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#setHitHighlighting(boolean)
   */
  public void setHitHighlighting(boolean isHitHighlighting) {
    mIsHitHighlighting = isHitHighlighting;
  } // end of setHitHighlighting()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#getHitStartTag()
   */
  public String getHitStartTag() {
    return mHitStartTag;
  } // end of getHitStartTag()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#setHitStartTag()
   */
  public void setHitStartTag(String hitStartTag) {
    mHitStartTag = hitStartTag;
  } // end of setHitStartTag()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#getHitEndTag()
   */
  public String getHitEndTag() {
    return mHitEndTag;
  } // end of getHitEndTag()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#setHitEndTag()
   */
  public void setHitEndTag(String hitEndTag) {
    mHitEndTag = hitEndTag;
  } // end of setHitEndTag()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#isHitLinking()
   */
  public boolean isHitLinking() {
    return mIsHitLinking;
  } // end of isHitLinking()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#setHitLinking(boolean)
   */
  public void setHitLinking(boolean isHitLinking) {
    mIsHitLinking = isHitLinking;
  } // end of setHitLinking()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#getPreviousHitLink()
   */
  public String getPreviousHitLink() {
    return mPreviousHitLink;
  } // end of getPreviousHitLink()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#setPreviousHitLink(
   *   java.lang.String)
   */
  public void setPreviousHitLink(String previousHitLink) {
    mPreviousHitLink = previousHitLink;
  } // end of setPreviousHitLink()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#getNextHitLink()
   */
  public String getNextHitLink() {
    return mNextHitLink;
  } // end of getNextHitLink()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#setNextHitLink(
   *   java.lang.String)
   */
  public void setNextHitLink(String nextHitLink) {
    mNextHitLink = nextHitLink;
  } // end of setNextHitLink()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#getContentFilter()
   */
  public ContentFilter getContentFilter() {
    return mContentFilter;
  } // end of getContentFilter()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#setContentFilter(
   *   ContentFilter)
   */
  public void setContentFilter(ContentFilter contentFilter) {
    mContentFilter = contentFilter;
  } // end of setContentFilter()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getByte(int)
   */
  public synchronized byte getByte(int column) throws SQLException {
    mAssertPreCondition(column);
    // Column state is cleared before the value is read. The previous column's LOB is released and
    // wasNull is reset, then mGetBasisValue sets wasNull for this column.
    mClearColumnState();
    Object value = mGetBasisValue(column);
    return mGetJdbcType(column).getByte(value);
  } // end of getByte()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getShort(int)
   */
  public synchronized short getShort(int column) throws SQLException {
    mAssertPreCondition(column);
    mClearColumnState();
    Object value = mGetBasisValue(column);
    return mGetJdbcType(column).getShort(value);
  } // end of getShort()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getInt(int)
   */
  public synchronized int getInt(int column) throws SQLException {
    mAssertPreCondition(column);
    mClearColumnState();
    Object value = mGetBasisValue(column);
    return mGetJdbcType(column).getInt(value);
  } // end of getInt()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getLong(int)
   */
  public synchronized long getLong(int column) throws SQLException {
    mAssertPreCondition(column);
    mClearColumnState();
    Object value = mGetBasisValue(column);
    return mGetJdbcType(column).getLong(value);
  } // end of getLong()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getFloat(int)
   */
  public synchronized float getFloat(int column) throws SQLException {
    mAssertPreCondition(column);
    mClearColumnState();
    Object value = mGetBasisValue(column);
    return mGetJdbcType(column).getFloat(value);
  } // end of getFloat()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getDouble(int)
   */
  public synchronized double getDouble(int column) throws SQLException {
    mAssertPreCondition(column);
    mClearColumnState();
    Object value = mGetBasisValue(column);
    return mGetJdbcType(column).getDouble(value);
  } // end of getDouble()

  /**
   * Returns a <code>BigDecimal</code> for the given column, with the full
   * precision of the stored value.
   * @param column The one-based column index.
   * @param scale The number of digits to the right of the decimal point.
   * (This parameter is ignored.)
   * @return A <code>BigDecimal</code> for the given column.
   * @deprecated
   */
  public synchronized BigDecimal getBigDecimal(int column, int scale)
      throws SQLException {
    // The scale argument is ignored; the value keeps its stored precision.
    return getBigDecimal(column);
  } // end of getBigDecimal()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getBigDecimal(int)
   */
  public synchronized BigDecimal getBigDecimal(int column) throws SQLException {
    mAssertPreCondition(column);
    mClearColumnState();
    Object value = mGetBasisValue(column);
    return mGetJdbcType(column).getBigDecimal(value);
  } // end of getBigDecimal()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getBoolean(int)
   */
  public synchronized boolean getBoolean(int column) throws SQLException {
    mAssertPreCondition(column);
    mClearColumnState();
    Object value = mGetBasisValue(column);
    return mGetJdbcType(column).getBoolean(value);
  } // end of getBoolean()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getString(int)
   */
  public synchronized String getString(int column) throws SQLException {
    mAssertPreCondition(column);
    mClearColumnState();
    Object value = mGetBasisValue(column);
    // The column's JdbcType limits the returned value by mMaxFieldSize.
    return mGetJdbcType(column).getString(value, mMaxFieldSize);
  } // end of getString()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getBytes(int)
   */
  public synchronized byte[] getBytes(int column) throws SQLException {
    mAssertPreCondition(column);
    mClearColumnState();
    Object value = mGetBasisValue(column);
    return mGetJdbcType(column).getBytes(value, mMaxFieldSize);
  } // end of getBytes()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getDate(int)
   */
  public synchronized Date getDate(int column) throws SQLException {
    mAssertPreCondition(column);
    mClearColumnState();
    Object value = mGetBasisValue(column);
    return mGetJdbcType(column).getDate(value);
  } // end of getDate()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getTime(int)
   */
  public synchronized Time getTime(int column) throws SQLException {
    mAssertPreCondition(column);
    mClearColumnState();
    Object value = mGetBasisValue(column);
    return mGetJdbcType(column).getTime(value);
  } // end of getTime()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getTimestamp(int)
   */
  public synchronized Timestamp getTimestamp(int column) throws SQLException {
    mAssertPreCondition(column);
    mClearColumnState();
    Object value = mGetBasisValue(column);
    return mGetJdbcType(column).getTimestamp(value);
  } // end of getTimestamp()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getAsciiStream(int)
   */
  public synchronized InputStream getAsciiStream(int column)
      throws SQLException {
    mAssertPreCondition(column);
    mClearColumnState();
    Object value = mGetBasisValue(column);
    return mGetJdbcType(column).getAsciiStream(value);
  } // end of getAsciiStream()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getUnicodeStream(int)
   */
  public synchronized InputStream getUnicodeStream(int column)
      throws SQLException {
    mAssertPreCondition(column);
    mClearColumnState();
    Object value = mGetBasisValue(column);
    return mGetJdbcType(column).getUnicodeStream(value);
  } // end of getUnicodeStream()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getBinaryStream(int)
   */
  public synchronized InputStream getBinaryStream(int column)
      throws SQLException {
    mAssertPreCondition(column);
    mClearColumnState();
    Object value = mGetBasisValue(column);
    return mGetJdbcType(column).getBinaryStream(value);
  } // end of getBinaryStream()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getCharacterStream(int)
   */
  public synchronized Reader getCharacterStream(int column)
      throws SQLException {
    mAssertPreCondition(column);
    mClearColumnState();
    Object value = mGetBasisValue(column);
    return mGetJdbcType(column).getCharacterStream(value);
  } // end of getCharacterStream()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getClob(int)
   */
  public synchronized Clob getClob(int column) throws SQLException {
    mAssertPreCondition(column);
    mClearColumnState();
    Object value = mGetBasisValue(column);
    Clob clob = mGetJdbcType(column).getClob(value);
    if (mConnection.mWantsEvents()) {
      mConnection.mFireEvent(new ClobFetchedEvent(this, clob));
    }
    return clob;
  } // end of getClob()

  /**
   * Retrieves a <code>BasisClob</code> object which refers to the
   * file associated with the current <code>CLOB</code> column of the
   * current row in this result set.
   * @param column The column of the <code>CLOB</code>.
   * @return The <code>BasisClob</code>.
   * @throws SQLException Error generating clob.
   * @deprecated
   */
  @Deprecated
  public synchronized BasisClob getBasisClob(int column) throws SQLException {
    return (BasisClob) getClob(column);
  } // end of getBasisClob()

  /**
   * Retrieves a <code>BasisClob</code> object which refers to the
   * file associated with the current <code>CLOB</code> column of the
   * current row in this result set.
   * @param columnName The name of the <code>CLOB</code> column.
   * @return The <code>BasisClob</code>.
   * @throws SQLException Error generating clob.
   * @deprecated
   */
  @Deprecated
  public BasisClob getBasisClob(String columnName) throws SQLException {
    return getBasisClob(findColumn(columnName));
  } // end of getBasisClob()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getBlob(int)
   */
  public synchronized Blob getBlob(int column) throws SQLException {
    mAssertPreCondition(column);
    mClearColumnState();
    Object value = mGetBasisValue(column);
    Blob blob = mGetJdbcType(column).getBlob(value);
    if (mConnection.mWantsEvents()) {
      mConnection.mFireEvent(new BlobFetchedEvent(this, blob));
    }
    return blob;
  } // end of getBlob()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getArray(int)
   */
  public synchronized Array getArray(int column) throws SQLException {
    mAssertPreCondition(column);
    mClearColumnState();
    Object value = mGetBasisValue(column);
    return mGetJdbcType(column).getArray(value);
  } // end of getArray()

  /**
   * Gets a <code>BasisArray</code> object for the current
   * <code>ARRAY</code> column of the current row in this result set.
   * @param column The column of the <code>ARRAY</code>.
   * @return A reference to the <code>BasisArray</code>, whose
   * <code>getArray()</code> method returns the values in the Basis
   * database.
   * @throws SQLException Error generating array.
   * @deprecated
   */
  @Deprecated
  public synchronized BasisArray getBasisArray(int column) throws SQLException {
    return (BasisArray) getArray(column);
  } // end of getBasisArray()

  /**
   * Retrieves a <code>BasisArray</code> object for the current
   * <code>ARRAY</code> column of the current row in this result set.
   * @param columnName The name of the <code>ARRAY</code> column.
   * @return A reference to the <code>BasisArray</code>, whose
   * <code>getArray()</code> method returns the values in the Basis
   * database.
   * @throws SQLException Error generating array.
   * @deprecated
   */
  @Deprecated
  public BasisArray getBasisArray(String columnName) throws SQLException {
    return getBasisArray(findColumn(columnName));
  } // end of getBasisArray()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getObject(int)
   */
  public synchronized Object getObject(int column) throws SQLException {
    mAssertPreCondition(column);
    mClearColumnState();
    Object value = mGetBasisValue(column);
    return mGetJdbcType(column).getObject(value, mMaxFieldSize);
  } // end of getObject()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#getSafeComparable(int)
   */
  public synchronized Object getSafeComparable(int column)
      throws SQLException {
    mAssertPreCondition(column);
    mClearColumnState();
    Object value = mGetBasisValue(column);
    return mGetJdbcType(column).getSafeComparable(value, mMaxFieldSize);
  } // end of getSafeComparable()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#createRankProperties()
   */
  public BasisRankProperties createRankProperties() throws SQLException {
    return mConnection.createRankProperties();
  } // end of createRankProperties()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#count(int)
   */
  public int count(int column) throws SQLException {
    return count(column, null);
  } // end of count()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#count(int,
   *   com.weldero.basis.jdbc.BasisRankProperties)
   */
  public synchronized int count(int column,
    BasisRankProperties properties) throws SQLException {
    mAssertNotClosed();
    TallyValues values = mGetTallyValues(column);
    // Null properties fall back to the connection's defaults.
    if (properties == null) {
      properties = createRankProperties();
    } // if
    return gGetCount(values, properties);
  } // end of count()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#count(java.lang.String)
   */
  public int count(String columnName) throws SQLException {
    return count(findColumn(columnName), null);
  } // end of count()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#count(java.lang.String,
   *   com.weldero.basis.jdbc.BasisRankProperties)
   */
  public int count(String columnName,
    BasisRankProperties properties) throws SQLException {
    return count(findColumn(columnName), properties);
  } // end of count()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#tally(int)
   */
  public ResultSet tally(int column) throws SQLException {
    return tally(column, null);
  } // end of tally()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#tally(int,
   *   com.weldero.basis.jdbc.BasisRankProperties)
   */
  public synchronized ResultSet tally(int column,
    BasisRankProperties properties) throws SQLException {
    mAssertNotClosed();
    return mGetTallyResultSet(column, properties, null);
  } // end of tally()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#tally(java.lang.String)
   */
  public ResultSet tally(String columnName) throws SQLException {
    return tally(findColumn(columnName), null);
  } // end of tally()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#tally(java.lang.String,
   *   com.weldero.basis.jdbc.BasisRankProperties)
   */
  public ResultSet tally(String columnName,
    BasisRankProperties properties) throws SQLException {
    return tally(findColumn(columnName), properties);
  } // end of tally()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#rank(int)
   */
  public ResultSet rank(int column) throws SQLException {
    return rank(column, null);
  } // end of rank()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#rank(int,
   *   com.weldero.basis.jdbc.BasisRankProperties)
   */
  public synchronized ResultSet rank(int column,
    BasisRankProperties properties) throws SQLException {
    mAssertNotClosed();
    // Ranking orders the tally with a comparator. A plain tally passes null, which leaves the
    // order undefined.
    return mGetTallyResultSet(column, properties, new RankComparator<>());
  } // end of rank()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#rank(java.lang.String)
   */
  public ResultSet rank(String columnName) throws SQLException {
    return rank(findColumn(columnName), null);
  } // end of rank()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#rank(java.lang.String,
   *   com.weldero.basis.jdbc.BasisRankProperties)
   */
  public ResultSet rank(String columnName,
    BasisRankProperties properties) throws SQLException {
    return rank(findColumn(columnName), properties);
  } // end of rank()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#getNotifyTermCount()
   */
  public int getNotifyTermCount() throws SQLException {
    mAssertNotClosed();
    return mResultSetProxy.getNotifyTermCount();
  } // end of getNotifyTermCount()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#getNotifyTerms()
   */
  public ResultSet getNotifyTerms() throws SQLException {
    mAssertNotClosed();
    return mResultSetProxy.getNotifyTerms();
  } // end of getNotifyTerms()

  /**
   * Determines if the column is an LOB column.
   * @param column The one-based column index.
   * @return <tt>true</tt> if the column is an LOB column.
   */
  private boolean mIsStream(int column) {
    return mFieldInfo[column - 1].isLob();
  } // end of mIsStream()

  /**
   * Determines if the column is a <code>CLOB</code> column.
   * @param column The one-based column index.
   * @return <tt>true</tt> if the column is a <code>CLOB</code>
   * column.
   */
  private boolean mIsTextStream(int column) {
    return (mFieldInfo[column - 1].getColumnType() ==
      Types.CLOB);
  } // end of mIsTextStream()

  /**
   * Determines if the column is a <code>BLOB</code> column.
   * @param column The one-based column index.
   * @return <tt>true</tt> if the column is a <code>BLOB</code>
   * column.
   */
  private boolean mIsBinaryStream(int column) {
    return (mFieldInfo[column - 1].getColumnType() ==
      Types.BLOB);
  } // end of mIsBinaryStream()

  /**
   * Determines if the column is an array column.
   * @param column The one-based column index.
   * @return <code>true</code> if the column is an array column,
   * <code>false</code> otherwise.
   * @see FieldInfo#isArray()
   */
  private boolean mIsArray(int column) {
    return mFieldInfo[column - 1].isArray();
  } // end of mIsArray()

  /**
   * Determines and returns the <tt>String</tt> date format pattern,
   * which is one of the constants of the
   * <tt>RecordResultSet.gDATE_PATTERNS</tt> array, based on the
   * <tt>/DATE<i>n</i></tt> tag of the field's output picture.
   * @param column The one-based column index.
   * @return The date format pattern.
   * @throws SQLException Error determining date format.
   */
  private String mGetDateFormatPattern(int column) throws SQLException {
    String pattern;
    // Without formatted output, the field's output picture is ignored and the default pattern
    // always applies.
    if (mConnection.isOutputFormatted()) {
      String outputPicture = mFieldInfo[column - 1].getOutputPicture();
      String datePrefix = "/DATE";
      // The search ignores case, so "/date5" also matches. Only the first occurrence of the tag
      // counts.
      int dateTagIndex = outputPicture.toUpperCase().indexOf(datePrefix);
      // The /DATE tag is one-based, so the default is stored as index + 1. With the default index
      // of 20 this is 21, which maps back to "yyyyMMdd".
      int dateFormat = gDEFAULT_DATE_PATTERN + 1;
      if (dateTagIndex != -1) {
        // One digit is always taken after "/DATE", and a second one only if it is a digit.
        // "/DATE12" gives 12 ("MM/dd/yyyy"), and "/DATE3X" gives 3 ("MMM dd yyyy").
        String dateFormatStr =
          outputPicture.substring(
           dateTagIndex + datePrefix.length(),
           dateTagIndex + datePrefix.length() + 1);
        if (dateTagIndex + datePrefix.length() + 1 < outputPicture.length()
            && Character.isDigit(outputPicture.charAt(
            dateTagIndex + datePrefix.length() + 1))) {
          dateFormatStr += outputPicture.substring(
            dateTagIndex + datePrefix.length() + 1,
            dateTagIndex + datePrefix.length() + 2);
        } // if
        // A non-digit such as "/DATEX" makes parseInt fail. The value then stays at the default
        // 21, and no warning is logged.
        try {
          dateFormat = Integer.parseInt(dateFormatStr);
        } catch (NumberFormatException cause) {
          // Use default date pattern if unrecognized number.
        } // try
      } // if
      // Only 1 through 27 select a pattern. "/DATE0" or "/DATE28" falls back to the default and
      // logs a warning.
      if (dateFormat < 1 || dateFormat > gDATE_PATTERNS.length) {

        /*
         * Use the default.
         */
        pattern = gDATE_PATTERN;
        if (gLog.isEnabledFor(Level.WARN)) {
          gLog.warn("Unknown date format: " + dateFormat);
        } // if
      } else {
        pattern = gDATE_PATTERNS[dateFormat - 1];
      } // if
    } else {
      pattern = gDATE_PATTERN;
    } // if
    return pattern;
  } // end of mGetDateFormatPattern()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#size()
   */
  public synchronized int size() throws SQLException {
    mAssertNotClosed();
    // The size includes rows appended by insertRow.
    return mMaxRows;
  } // end of size()

  /**
   * Retrieves the number of rows in this <code>ResultSet</code> object.
   * @return The number of rows in this <code>ResultSet</code> object.
   * @throws SQLException Error determining row count.
   * @deprecated Use <tt>size()</tt>.
   */
  @Deprecated
  public int getRowCount() throws SQLException {
      return size();
  } // end of getRowCount()

  /**
   * Moves to the given row number in this <code>ResultSet</code>
   * object.  This method passes along the request to its superclass but
   * first leaves the insert row, if on it, and releases the current row.
   * @param row The row number to go to.
   * @throws SQLException The result set is closed.
   */
  protected void mGotoRow(int row)
    throws SQLException {
    // Leaving the insert row and releasing the current row must come before the move. The member
    // cache is kept, so nearby rows can be served without a server call.
    mMoveToCurrentRow();
    mReleaseCurrentRow();
    super.mGotoRow(row);
  } // end of mGotoRow()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getCursorName()
   */
  public String getCursorName() throws SQLException {
    mAssertNotClosed();
    return mCursorName;
  } // end of getCursorName()

  /**
   * Asserts that the result set is an updatable result set.
   * @throws SQLException Result set is not updatable.
   * @invariant <code>getConcurrency() == CONCUR_UPDATABLE</code>
   */
  private void mAssertUpdatable() throws SQLException {
    if (getConcurrency() != ResultSet.CONCUR_UPDATABLE) {
      SQLException cause = new BasisSQLException(54273);
      // The chained exception carries the set type's read-only reason.
      cause.setNextException(mResultSetType.getReadOnlyException());
      throw cause;
    } // if
  } // end of mAssertUpdatable()

  /*
   * INTERNAL METHODS FOR TALLYING AND RANKING
   */

  /**
   * Counts the distinct values (array members counted individually) over
   * the given values, which are closed afterwards.
   * @param values The values to count.
   * @param properties Rank properties representing count characteristics.
   * @return The number of distinct values.
   * @throws SQLException Error reading values, or an array member is null.
   */
  static int gGetCount(TallyValues values, BasisRankProperties properties)
    throws SQLException {
    try {
      // A TreeSet keeps values distinct by the comparator, not by equals(). When case does not
      // matter, "abc" and "ABC" count once.
      Set set = new TreeSet(gGetTallyComparator(
        values.getBaseColumnType(), properties.isCaseSensitive()));
      while (values.next()) {
        if (!values.rowDeleted()) {
          switch (values.getColumnType()) {
          case Types.BINARY:
          case Types.VARBINARY:
          case Types.LONGVARBINARY:

            /* These are not compared as byte[] but as java.lang.String. */
            byte[] buffer = values.getBytes();
            if (values.wasNull()) {
              set.add(null);
            } else try {
              // ISO-8859-1 maps every byte value to one char. Byte arrays compare equal exactly
              // when their strings do, so they can share the String comparators.
              set.add(new String(buffer, "ISO8859_1"));
            } catch (UnsupportedEncodingException cause) {
              throw new UnreachableCodeException(cause);
            } // try
            break;
          case Types.ARRAY:
            Array array = values.getArray();
            if (values.wasNull()) {
              set.add(null);
            } else {
              values.getBaseColumnType();
              Object[] members = JdbcArrayType.getObjectArray(array.getArray());
              for (int index=0; index < members.length; index++) {
                // A null array member cannot be counted and fails the whole count. A null value
                // for the entire row is counted as one null entry instead.
                if (members[index] == null) {
                  throw new BasisSQLException(54301);
                } // if
                if (members[index] instanceof byte[]) {
                  try {
                    set.add(new String((byte[]) members[index], "ISO8859_1"));
                  } catch (UnsupportedEncodingException cause) {
                    throw new UnreachableCodeException(cause);
                  } // try
                } else {
                  set.add(members[index].toString());
                } // if
              } // for
            } // if
            break;
          default:
            set.add(values.getString());
            break;
          } // switch
        } // if
      } // while
      return set.size();
    } finally {
      // The values (and the companion set behind them) are closed even when counting throws.
      values.close();
    } // try
  } // end of gGetCount()

  /**
   * Gets a set of values (all values of a column) to be tallied, based on
   * the given column index.
   * @param column The indicated column to be tallied.
   * @return The set of values that are to be tallied.
   * @throws SQLException The column cannot be tallied, or the field list
   * cannot be created.
   */
  private TallyValues mGetTallyValues(int column)
    throws BasisSQLException, SQLException {

    // Raise an exception if column type is CLOB, BLOB or OTHER.
    int columnType = mGetColumnType(column);
    // These types have no tally comparator (gGetTallyComparator rejects them), so they are refused
    // before any field list or companion set is created.
    if (columnType == Types.CLOB || columnType == Types.BLOB ||
      columnType == Types.OTHER) {
      throw new BasisSQLException(54300);
    } // if

    /*
     * Create a stealth result set over just the indicated field.
     */
    try {
      OpiConnection connection = mConnection.mGetOpiConnection();
      String fieldName =
        ((BasisResultSetMetaData) mMetaData).getOpiFieldName(column);
      OpiFieldList fieldList =
        connection.makeFieldList(
          new String[] { fieldName }, 2);
      mAddWarning(connection);
      FieldInfo[] fieldInfo = new FieldInfo[] { mFieldInfo[column - 1] };
      // The companion is stealth and passes options 0, so it fires no events and fetches with read
      // intent. It reads the same Basis set number over a single-field field list.
      RecordResultSet recordResultSet = new RecordResultSet(mConnection,
        mStatement,
        mProperties,
        fieldList,
        fieldInfo,
        mResultSetType,
        true,
        0,
        mResultSetProxy,
        mResultSet,
        mMaxMembers);
      // The fetch size is set to the full member count so the column can be read in as few getData
      // calls as possible.
      recordResultSet.setFetchSize(mMaxMembers);
      // The companion set's internalClose calls deleteReference on this same proxy. This extra
      // reference keeps the proxy's count balanced when the tally values are closed.
      mResultSetProxy.addReference();

      return new RecordTallyValues(recordResultSet);
    } catch (OpiException cause) {
      throw new BasisSQLException(cause);
    } // try
  } // end of mGetTallyValues()

  /**
   * Gets the tally <code>ResultSet</code> (i.e. the list of distinct field
   * values and their counts) for the given column.
   * @param column The indicated column to be tallied.
   * @param properties Rank properties, or <tt>null</tt> if the default rank
   * properties are to be used.
   * @param comparator The comparator to order the result set.  If
   * <tt>null</tt>, the order is undefined.
   * @return Tally <code>ResultSet</code>.
   * @throws SQLException Error generating tally result set.
   */
  private ResultSet mGetTallyResultSet(int column,
    BasisRankProperties properties, RankComparator<TallyFrequency> comparator)
    throws SQLException {
    if (properties == null) {
      properties = createRankProperties();
    } // if
    Map<Object, TallyFrequency[]> map = mGetTallyMap(column, properties);
    return mGetMapResultSet(column, properties, map, comparator);
  } // end of mGetTallyResultSet()

  /**
   * Gets the tally map for the given column.
   * @param column The indicated column to be tallied.
   * @param properties Properties specifying tally characteristics.
   * @return The mapping between distinct field values and their counts
   * (frequency).
   * @throws SQLException Cannot call <tt>getSafeComparable(tally)</tt> on
   * an array field with a null member.
   */
  Map<Object, TallyFrequency[]> mGetTallyMap(int column,
    BasisRankProperties properties) throws SQLException {
    return gGetTallyMap(mGetTallyValues(column), properties);
  } // end of mGetTallyMap()

  /**
   * Gets the tally <code>ResultSet</code> for the given map.
   * @param column The indicated column to be tallied.
   * @param properties Rank properties.
   * @param tallyMap The tally map.
   * @param comparator The comparator to order the result set.  If
   * <tt>null</tt>, the order is undefined.
   * @return <code>MapResultSet</code>-based tally result set.
   * @throws SQLException Error generating tally result set.
   */
  ResultSet mGetMapResultSet(int column, BasisRankProperties properties,
    Map<Object, TallyFrequency[]> tallyMap,
    RankComparator<TallyFrequency> comparator) throws SQLException {
    String columnName = mMetaData.getColumnName(column);
    String[] columnNames =
      new String[] {columnName, "FREQUENCY", "MEMBERS"};
    FieldInfo[] fieldInfo;
    // An array column is tallied per member, so its field info is wrapped to describe single
    // members.
    if (mGetColumnType(column) == Types.ARRAY) {
      fieldInfo = new FieldInfo[] {
        new TallyFieldInfo(mFieldInfo[column - 1]),
        TallyFieldInfo.FREQUENCY, TallyFieldInfo.MEMBERS};
    } else {
      fieldInfo = new FieldInfo[] {
        mFieldInfo[column - 1],
        TallyFieldInfo.FREQUENCY, TallyFieldInfo.MEMBERS};
    } // if
    return new MapResultSet<>(columnNames, fieldInfo, tallyMap, comparator,
      properties.getMaxRows());
  } // end of mGetMapResultSet()

  /**
   * Gets the tally map for the given parameters.
   * @param values The list of values to tally over.
   * @param properties Rank properties representing tally characteristics.
   * @return The mapping between distinct field values and their counts
   * (frequency).
   * @throws SQLException Cannot call <tt>getSafeComparable(tally)</tt>
   * on an array field with a null member.
   */
  static SortedMap<Object, TallyFrequency[]> gGetTallyMap(TallyValues values,
    BasisRankProperties properties) throws SQLException {
    try {
      TreeMap<Object, TallyFrequency[]> tallyMap =
        new TreeMap<>(
          gGetTallyComparator(values.getBaseColumnType(),
          properties.isCaseSensitive()));
      while (values.next()) {
        if (!values.rowDeleted()) {
          // The map is keyed by identity and rebuilt for each row. Each row cell is therefore
          // incremented at most once per row, whatever equals() TallyFrequency defines.
          Map<TallyFrequency, Object> scanned = new IdentityHashMap<>();
          Object safeComparable = values.getSafeComparable();
          if (values.getColumnType() == Types.ARRAY &&
            safeComparable != null) {
            // For array columns, the safe comparable is an Object[] of the members. Each member is
            // tallied on its own, and a null member is rejected.
            Object[] elements = (Object[]) safeComparable;
            for (int index=0; index < elements.length; index++) {
              Object element = elements[index];
              if (element == null) {
                throw new BasisSQLException(54301);
              } // if
              gTallyValue(tallyMap, element, scanned);
            } // for
          } else {
            gTallyValue(tallyMap, safeComparable, scanned);
          } // if
          // Row counts are raised only after all elements of the row are tallied. If a null
          // element throws partway through, no row count for that row has been raised.
          for (TallyFrequency tallyFrequency : scanned.keySet()) {
            tallyFrequency.increment();
          } // for
        } // if
      } // while
      return tallyMap;
    } finally {
      values.close();
    } // try
  } // end of gGetTallyMap()

  /**
   * Tally value into tally map based on given parameters.
   * @param tallyMap Tally map.
   * @param safeComparable The object after conversion with
   * <code>getSafeComparable</code>.
   * @param scanned The tally frequencies already scanned within the range of
   * the current row.
   */
  private static void gTallyValue(Map<Object, TallyFrequency[]> tallyMap,
    Object safeComparable, Map<TallyFrequency, Object> scanned) {
    // For each distinct value, cell 0 counts every occurrence and cell 1 counts the rows that hold
    // the value at least once. Array rows ["a","a","b"] and ["a"] give "a" = [3, 2] and "b" = [1,
    // 1].
    TallyFrequency[] tallyCells = tallyMap.get(safeComparable);
    if (tallyCells == null) {
      // The row cell starts at 0 because it is raised only after the whole row has been scanned,
      // through the scanned map.
      tallyCells = new TallyFrequency[] {
        new TallyFrequency(1), new TallyFrequency(0)
      };
      tallyMap.put(safeComparable, tallyCells);
    } else {
      tallyCells[0].increment();
    } // if
    // Recording the row cell here, rather than incrementing it, is what makes a value repeated
    // inside one array count once for the row.
    scanned.put(tallyCells[1], null);
  } // end of gTallyValue()

  /**
   * Gets the default ordering of a tally result set for the given column type
   * and case sensitivity.
   * @param columnType The base column type of the column to be tallied.
   * @param isCaseSensitive Whether character values compare case
   * sensitively.
   * @return The default ordering comparator of a tally result set.
   */
  private static Comparator gGetTallyComparator(int columnType,
    boolean isCaseSensitive) {

    Comparator comparator;

    switch (columnType) {
    case Types.VARCHAR:
    case Types.CHAR:
    case Types.LONGVARCHAR:
      if (isCaseSensitive) {
        comparator = new GenericComparator<>();
      } else {
        // Character columns yield Strings, so String's case-insensitive order applies.
        comparator = java.lang.String.CASE_INSENSITIVE_ORDER;
      } // if
      break;
    case Types.BLOB:
    case Types.CLOB:
    case Types.OTHER:
      throw new UnreachableCodeException(columnType);
    default:
      comparator = new GenericComparator<>();
      break;
    } // switch
    // gGetCount adds null for null values, so the wrapper must accept null keys.
    return new NullComparator<>(comparator);
  } // end of gGetTallyComparator()

  /*
   * STATUS-RELATED METHODS (PUBLIC AND PRIVATE)
   */

  /**
   * Checks and updates the status of the current row.
   * @throws SQLException
   */
  private void mCheckRow() throws SQLException {
    if (!mIsRowChecked) {
      // The row is marked checked before the fetch. A row found deleted or restricted is not
      // fetched again until mReleaseCurrentRow resets the flag.
      mIsRowChecked = true;
      mIsRowDeleted = false;
      mIsRowRestricted = false;
      try {
        mAcquireCurrentRow();
      } catch (SQLException ex) {
        switch (ex.getErrorCode()) {
        // Deleted and restricted rows are reported through the flags rather than thrown.
        case Opi.STAT_MEMBER_DELETED:
        case Opi.STAT_REC_NOT_FOUND:
          mIsRowDeleted = true;
          break;
        case Opi.STAT_VIEW_RESTRICT:
          mIsRowRestricted = true;
          break;
        // 54270 is what mAcquireCurrentRow throws when there is no current row. The flag is
        // cleared so that a check after moving to a valid row fetches again.
        case 54270:
          mIsRowChecked = false;
          throw ex;
        default:
          throw ex;
        } // switch
      } // try
    } // if
  } // end of mCheckRow()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#rowDeleted()
   */
  public synchronized boolean rowDeleted() throws SQLException {
    mAssertNotClosed();
    mAssertUpdatableRow();
    mCheckRow();
    return mIsRowDeleted;
  } // end of rowDeleted()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#rowInserted()
   */
  public synchronized boolean rowInserted() throws SQLException {
    mAssertNotClosed();
    mAssertUpdatableRow();
    // Only appended rows are numbered past the server's member count.
    return (mRow > mMaxMembers);
  } // end of rowInserted()

  /** Determine if a row is restricted (fetch authorized, but no read rights). */
  public synchronized boolean rowRestricted() throws SQLException {
    mAssertNotClosed();
    mAssertUpdatableRow();
    mCheckRow();
    return mIsRowRestricted;
  } // end of rowRestricted()

  /*
   * UPDATE METHODS
   */

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateNull(int)
   */
  public synchronized void updateNull(int column) throws SQLException {
    mAssertPreCondition(column);
    mAssertUpdatable();
    // Null goes through updateString so that each column type's null handling applies.
    updateString(column, null);
  } // end of updateNull()

  /**
   * Updates a <code>String</code> field.
   * @param column The column of the value to update.
   * @param value The new value.
   * @throws SQLException Error updating field.
   */
  private void mUpdateField(int column, String value) throws SQLException {
    if (mIsBinaryStream(column)) {
      // String.getBytes() uses the platform default charset.
      mUpdateBinaryStream(column, (value == null) ? null :
        new ByteArrayInputStream(value.getBytes()));
    } else if (mIsTextStream(column)) {
      mUpdateTextStream(column, (value == null) ? null : new StringReader(value));
    } else {
      JdbcValue.updateString(mGetField(column), value);
    } // if
  } // end of mUpdateField()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateByte(int, byte)
   */
  public synchronized void updateByte(int column, byte value)
      throws SQLException {
    mAssertPreCondition(column);
    mAssertUpdatable();
    mUpdateField(column, ColumnConverter.updateByte(value, mGetColumnType(column)));
  } // end of updateByte()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateShort(int, short)
   */
  public synchronized void updateShort(int column, short value)
      throws SQLException {
    mAssertPreCondition(column);
    mAssertUpdatable();
    mUpdateField(column,
      ColumnConverter.updateShort(value, mGetColumnType(column)));
  } // end of updateShort()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateInt(int, int)
   */
  public synchronized void updateInt(int column, int value)
      throws SQLException {
    mAssertPreCondition(column);
    mAssertUpdatable();
    mUpdateField(column,
      ColumnConverter.updateInt(value, mGetColumnType(column)));
  } // end of updateInt()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateLong(int, long)
   */
  public synchronized void updateLong(int column, long value)
      throws SQLException {
    mAssertPreCondition(column);
    mAssertUpdatable();
    mUpdateField(column,
      ColumnConverter.updateLong(value, mGetColumnType(column)));
  } // end of updateLong()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateFloat(int, float)
   */
  public synchronized void updateFloat(int column, float value)
      throws SQLException {
    mAssertPreCondition(column);
    mAssertUpdatable();
    mUpdateField(column,
        ColumnConverter.updateFloat(value, mGetColumnType(column)));
  } // end of updateFloat()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateDouble(int, double)
   */
  public synchronized void updateDouble(int column, double value)
      throws SQLException {
    mAssertPreCondition(column);
    mAssertUpdatable();
    mUpdateField(column,
      ColumnConverter.updateDouble(value, mGetColumnType(column)));
  } // end of updateDouble()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateBigDecimal(int, java.math.BigDecimal)
   */
  public synchronized void updateBigDecimal(int column, BigDecimal value)
      throws SQLException {
    mAssertPreCondition(column);
    mAssertUpdatable();
    mUpdateField(column,
      ColumnConverter.updateBigDecimal(value, mGetColumnType(column)));
  } // end of updateBigDecimal()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateBoolean(int, boolean)
   */
  public synchronized void updateBoolean(int column, boolean value)
      throws SQLException {
    mAssertPreCondition(column);
    mAssertUpdatable();
    mUpdateField(column,
      ColumnConverter.updateBoolean(value, mGetColumnType(column)));
  } // end of updateBoolean()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateString(int, java.lang.String)
   */
  public synchronized void updateString(int column, String value)
      throws SQLException {
    mAssertPreCondition(column);
    mAssertUpdatable();
    switch (mGetColumnType(column)) {
    case Types.BINARY:
    case Types.VARBINARY:
    case Types.LONGVARBINARY:
      JdbcValue.updateBytes(mGetField(column),
        (value == null) ? null : value.getBytes());
      break;
    case Types.ARRAY:
      if (value == null) {
        mUpdateField(column, null);
      } else {
        // A string for an array column is split on the field's subfield delimiter.
        mUpdateArray(column,
          Toolbox.toStringArray(value,
            mFieldInfo[column - 1].getSubfieldDelimiter()));
      } // if
      break;
    case Types.BLOB:
      mUpdateBinaryStream(column,
        (value == null) ? null : new ByteArrayInputStream(value.getBytes()));
      break;
    default:
      mUpdateField(column, value);
      break;
    } // switch
  } // end of updateString()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateBytes(int, byte[])
   */
  public synchronized void updateBytes(int column, byte[] value)
      throws SQLException {
    mAssertPreCondition(column);
    mAssertUpdatable();
    switch (mGetColumnType(column)) {
    case Types.BINARY:
    case Types.VARBINARY:
    case Types.LONGVARBINARY:
      JdbcValue.updateBytes(mGetField(column), value);
      break;
    case Types.BLOB:
      mUpdateBinaryStream(column, (value == null) ? null :
        new ByteArrayInputStream(value));
      break;
    default:
      throw new BasisSQLException(54274);
    } // switch
  } // end of updateBytes()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateDate(int, java.sql.Date)
   */
  public synchronized void updateDate(int column, Date value)
      throws SQLException {
    mAssertPreCondition(column);
    mAssertUpdatable();
    int columnType = mGetColumnType(column);
    // A DATE value written into a TIMESTAMP column uses the timestamp pattern. Otherwise the fixed
    // default date pattern applies, never the column's /DATE picture.
    mUpdateField(column,
      ColumnConverter.updateDate(value, columnType,
        (columnType == Types.TIMESTAMP) ?
        gTIMESTAMP_PATTERN : gDATE_PATTERNS[gDEFAULT_DATE_PATTERN]));
  } // end of updateDate()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateTime(int, java.sql.Time)
   */
  public synchronized void updateTime(int column, Time value)
      throws SQLException {
    mAssertPreCondition(column);
    mAssertUpdatable();
    int columnType = mGetColumnType(column);
    mUpdateField(column,
      ColumnConverter.updateTime(value, columnType,
        (columnType == Types.TIMESTAMP) ?
        gTIMESTAMP_PATTERN : gTIME_PATTERN));
  } // end of updateTime()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateTimestamp(int, java.sql.Timestamp)
   */
  public synchronized void updateTimestamp(int column, Timestamp value)
      throws SQLException {
    mAssertPreCondition(column);
    mAssertUpdatable();
    int columnType = mGetColumnType(column);
    // A timestamp written into a DATE column is formatted with the default date pattern, which
    // keeps only the date.
    mUpdateField(column,
      ColumnConverter.updateTimestamp(value, columnType,
        (columnType == Types.DATE) ?
        gDATE_PATTERNS[gDEFAULT_DATE_PATTERN] : gTIMESTAMP_PATTERN));
  } // end of updateTimestamp()

  /**
   * Updates a field from a character stream.
   * @param column The column of the value to update.
   * @param reader The new value.
   * @throws SQLException Error updating field.
   */
  private void mUpdateXXXStream(int column, Reader reader)
      throws SQLException {
    if (mIsTextStream(column)) {
      mUpdateTextStream(column, reader);
    } else {
      // The whole stream is read into memory now, not at updateRow. A CountedIOException maps to
      // 54282 and any other IOException to 54254.
      StringWriter writer = new StringWriter();
      try {
        Streams.copy(reader, writer);
      } catch (CountedIOException cause) {
        throw new BasisSQLException(54282,
          cause);
      } catch (IOException cause) {
        throw new BasisSQLException(54254,
          cause);
      } // try
      JdbcValue.updateString(mGetField(column), writer.toString());
    } // if
  } // end of mUpdateXXXStream()

  /**
   * Updates a field from a binary stream.
   * @param column The column of the value to update.
   * @param stream The new value.
   * @throws SQLException Error updating field.
   */
  private void mUpdateXXXStream(int column, InputStream stream)
      throws SQLException {
    if (mIsBinaryStream(column)) {
      mUpdateBinaryStream(column, stream);
    } else {
      // The whole stream is read into memory now, not at updateRow.
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      try {
        Streams.copy(stream, baos);
      } catch (CountedIOException cause) {
        throw new BasisSQLException(54282,
          cause);
      } catch (IOException cause) {
        throw new BasisSQLException(54254,
          cause);
      } // try
      JdbcValue.updateBytes(mGetField(column), baos.toByteArray());
    } // if
  } // end of mUpdateXXXStream()

  /**
   * Updates a binary or character field from an encoded byte stream.
   * @param column The column of the value to update.
   * @param stream The new value.
   * @param encoding The encoding.
   * @throws SQLException Error updating field.
   */
  private void mUpdateXXXStream(int column, InputStream stream, String encoding)
      throws SQLException {
    switch (mGetColumnType(column)) {
    case Types.BINARY:
    case Types.VARBINARY:
    case Types.LONGVARBINARY:
    case Types.BLOB:
      mUpdateXXXStream(column, stream);
      break;
    case Types.CHAR:
    case Types.VARCHAR:
    case Types.LONGVARCHAR:
    case Types.CLOB:
      mUpdateXXXStream(column, Streams.getReader(stream, encoding));
      break;
    default:
      throw new BasisSQLException(54274);
    } // switch
  } // end of mUpdateXXXStream()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateAsciiStream(int, java.io.InputStream)
   */
  public synchronized void updateAsciiStream(int column, InputStream stream)
      throws SQLException {
    mAssertPreCondition(column);
    mAssertUpdatable();
    mUpdateXXXStream(column, stream, "ASCII");
  } // end of updateAsciiStream()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateAsciiStream(int, java.io.InputStream, int)
   */
  public synchronized void updateAsciiStream(int column, InputStream stream,
      int length) throws SQLException {
    updateAsciiStream(column, new CountedInputStream(stream, length));
  } // end of updateAsciiStream()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateAsciiStream(int, java.io.InputStream, long)
   */
  public synchronized void updateAsciiStream(int column, InputStream stream,
    long length) throws SQLException {
    // The long length is narrowed first, then the int overload wraps the stream in a
    // CountedInputStream.
    updateAsciiStream(column, stream, gCheckStreamLength(length));
  } // end of updateAsciiStream()

  /**
   * Checks that <code>length</code> does not exceed the standard Java
   * representation of length for input streams and readers, which is a
   * signed 4-byte integer.
   * @param length The length in bytes or characters.
   * @return The length int-converted if legal.
   * @throws SQLException Requested length is not supported.
   */
  static/* package-private*/ int gCheckStreamLength(long length)
      throws SQLException {
    // For example, 3000000000L is refused. Negative lengths pass through unchanged.
    if (length > Integer.MAX_VALUE) {
      throw new BasisSQLException(54308,
        Long.toString(length));
    } else {
      return (int) length;
    } // if
  } // end of gCheckStreamLength()

  /**
   * Updates the given field from a UTF-8 encoded stream.
   * @param column The column for the value to be updated.
   * @param stream The stream containing the value to be updated.
   * @param length The number of bytes in the stream.
   * @throws SQLException
   * @deprecated Use one of the <code>updateCharacterStream()</code> methods
   * instead of this method.
   */
  @Deprecated
  public synchronized void updateUnicodeStream(int column, InputStream stream,
      int length) throws SQLException {
    mAssertPreCondition(column);
    mAssertUpdatable();
    mUpdateXXXStream(column, new CountedInputStream(stream, length), "UTF8");
  } // end of updateUnicodeStream()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateBinaryStream(int, java.io.InputStream, int)
   */
  public synchronized void updateBinaryStream(int column, InputStream stream,
      int length) throws SQLException {
    updateBinaryStream(column, new CountedInputStream(stream, length));
  } // end of updateBinaryStream()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateBinaryStream(int, java.io.InputStream, long)
   */
  public synchronized void updateBinaryStream(int column, InputStream stream,
    long length) throws SQLException {
    updateBinaryStream(column, stream, gCheckStreamLength(length));
  } // end of updateBinaryStream()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateBinaryStream(int, java.io.InputStream)
   */
  public synchronized void updateBinaryStream(int column, InputStream stream)
      throws SQLException {
    mAssertPreCondition(column);
    mAssertUpdatable();
    switch (mGetColumnType(column)) {
    case Types.BINARY:
    case Types.VARBINARY:
    case Types.LONGVARBINARY:
    case Types.BLOB:
      mUpdateXXXStream(column, stream);
      break;
    default:
      throw new BasisSQLException(54274);
    } // switch
  } // end of updateBinaryStream()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateCharacterStream(int, java.io.Reader, int)
   */
  public synchronized void updateCharacterStream(int column, Reader reader,
      int length) throws SQLException {
    updateCharacterStream(column, new CountedReader(reader, length));
  } // end of updateCharacterStream()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateCharacterStream(int, java.io.Reader)
   */
  public synchronized void updateCharacterStream(int column, Reader reader)
      throws SQLException {
    mAssertPreCondition(column);
    mAssertUpdatable();
    switch (mGetColumnType(column)) {
    case Types.BINARY:
    case Types.VARBINARY:
    case Types.LONGVARBINARY:
    case Types.BLOB:
      mUpdateXXXStream(column, Streams.getInputStream(reader));
      break;
    case Types.CHAR:
    case Types.VARCHAR:
    case Types.LONGVARCHAR:
    case Types.CLOB:
      mUpdateXXXStream(column, reader);
      break;
    default:
      throw new BasisSQLException(54274);
    } // switch
  } // end of updateCharacterStream()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateCharacterStream(int, java.io.Reader, long)
   */
  public synchronized void updateCharacterStream(int column, Reader reader,
      long length) throws SQLException {
    updateCharacterStream(column,
      new CountedReader(reader, gCheckStreamLength(length)));
  } // end of updateCharacterStream()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateClob(int, java.sql.Clob)
   */
  public synchronized void updateClob(int column, Clob value)
      throws SQLException {
    updateClob(column, value.getCharacterStream());
  } // end of updateClob()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateClob(int, java.io.Reader)
   */
  public synchronized void updateClob(int column, Reader reader)
      throws SQLException {
    mAssertPreCondition(column);
    mAssertUpdatable();
    mUpdateTextStream(column, reader);
  } // end of updateClob()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateClob(int, java.io.Reader, long)
   */
  public synchronized void updateClob(int column, Reader reader, long length)
      throws SQLException {
    updateClob(column, new CountedReader(reader, gCheckStreamLength(length)));
  } // end of updateClob()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateBlob(int, java.sql.Blob)
   */
  public synchronized void updateBlob(int column, Blob value)
      throws SQLException {
    updateBlob(column, value.getBinaryStream());
  } // end of updateBlob()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateBlob(int, java.io.InputStream)
   */
  public synchronized void updateBlob(int column, InputStream stream)
      throws SQLException {
    mAssertPreCondition(column);
    mAssertUpdatable();
    mUpdateBinaryStream(column, stream);
  } // end of updateBlob()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateBlob(int, java.io.InputStream, long)
   */
  public synchronized void updateBlob(int column, InputStream stream,
    long length) throws SQLException {
    updateBlob(column, new CountedInputStream(stream, gCheckStreamLength(length)));
  } // end of updateBlob()

  /**
   * Updates an <code>Array</code> value in the field identified by the given
   * column.  The Java array object at issue must be of one of the following
   * types:
   * <ul>
   *   <li><code>byte[]</code></li>
   *   <li><code>short[]</code></li>
   *   <li><code>int[]</code></li>
   *   <li><code>long[]</code></li>
   *   <li><code>float[]</code></li>
   *   <li><code>double[]</code></li>
   *   <li><code>BigDecimal[]</code></li>
   *   <li><code>boolean[]</code></li>
   *   <li><code>String[]</code></li>
   *   <li><code>java.sql.Date[]</code></li>
   *   <li><code>java.sql.Time[]</code></li>
   *   <li><code>java.sql.Timestamp[]</code></li>
   *   <li><code>byte[][]</code></li>
   * </ul>
   * @param column The column to update.
   * @param value The Java array to convert.
   * @throws SQLException The value or column type is invalid.
   */
  private void mUpdateArray(int column, Object value)
      throws SQLException {
    if (!mIsArray(column)) {
      throw new BasisSQLException(54274);
    } // if
    if (value == null) {
      updateNull(column);
    } else {
      int baseColumnType = getBaseColumnType(column);
      if (value instanceof byte[][]) {

        /* Checks that binary values suit the base column type. */
        ColumnConverter.updateBytes(null, baseColumnType);
        JdbcValue.updateByteArray(mGetField(column), (byte[][]) value);
      } else {
        // Reflection gives the length of primitive and object arrays alike.
        String[] strings =
          new String[java.lang.reflect.Array.getLength(value)];
        if (value instanceof byte[]) {
          byte[] array = (byte[]) value;
          for (int index=0; index < strings.length; index++) {
            strings[index] = ColumnConverter.updateByte(array[index], baseColumnType);
          } // for
        } else if (value instanceof short[]) {
          short[] array = (short[]) value;
          for (int index=0; index < strings.length; index++) {
            strings[index] = ColumnConverter.updateShort(array[index], baseColumnType);
          } // for
        } else if (value instanceof int[]) {
          int[] array = (int[]) value;
          for (int index=0; index < strings.length; index++) {
            strings[index] = ColumnConverter.updateInt(array[index], baseColumnType);
          } // for
        } else if (value instanceof long[]) {
          long[] array = (long[]) value;
          for (int index=0; index < strings.length; index++) {
            strings[index] = ColumnConverter.updateLong(array[index], baseColumnType);
          } // for
        } else if (value instanceof float[]) {
          float[] array = (float[]) value;
          for (int index=0; index < strings.length; index++) {
            strings[index] = ColumnConverter.updateFloat(array[index], baseColumnType);
          } // for
        } else if (value instanceof double[]) {
          double[] array = (double[]) value;
          for (int index=0; index < strings.length; index++) {
            strings[index] = ColumnConverter.updateDouble(array[index], baseColumnType);
          } // for
        } else if (value instanceof BigDecimal[]) {
          BigDecimal[] array = (BigDecimal[]) value;
          for (int index=0; index < strings.length; index++) {
            strings[index] = ColumnConverter.updateBigDecimal(array[index], baseColumnType);
          } // for
        } else if (value instanceof boolean[]) {
          boolean[] array = (boolean[]) value;
          for (int index=0; index < strings.length; index++) {
            strings[index] = ColumnConverter.updateBoolean(array[index], baseColumnType);
          } // for
        } else if (value instanceof String[]) {
          // A String[] is stored as given, without per-element conversion.
          strings = (String[]) value;
        } else if (value instanceof Date[]) {
          Date[] array = (Date[]) value;
          for (int index=0; index < strings.length; index++) {
            strings[index] = ColumnConverter.updateDate(array[index], baseColumnType,
              gDATE_PATTERN);
          } // for
        } else if (value instanceof Time[]) {
          Time[] array = (Time[]) value;
          for (int index=0; index < strings.length; index++) {
            strings[index] = ColumnConverter.updateTime(array[index], baseColumnType,
              gTIME_PATTERN);
          } // for
        } else if (value instanceof Timestamp[]) {
          Timestamp[] array = (Timestamp[]) value;
          for (int index=0; index < strings.length; index++) {
            strings[index] = ColumnConverter.updateTimestamp(array[index], baseColumnType,
              gTIMESTAMP_PATTERN);
          } // for
        } else {
          throw new BasisSQLException(54276);
        } // if
        JdbcValue.updateStringArray(mGetField(column), strings);
      } // if
    } // if
  } // end of mUpdateArray()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateArray(int, java.sql.Array)
   */
  public synchronized void updateArray(int column, Array value)
      throws SQLException {
    mAssertPreCondition(column);
    mAssertUpdatable();
    mUpdateArray(column, value.getArray());
  } // end of updateArray()

  /**
   * Updates the given column from a parameter value, which may wrap a
   * stream together with its stream type and length.
   * @param column The column to update.
   * @param value The parameter value.
   * @throws SQLException Error updating field.
   */
  private void mUpdateSQLParameterValue(int column, SQLParameterValue value)
      throws SQLException {
    // Without a known length, each stream type goes to its unbounded path. The checks were already
    // made by updateObject.
    if (value.getValue() instanceof InputStream) {
      InputStream stream = (InputStream) value.getValue();
      switch (value.getStreamType()) {
      case SQLParameterValue.ASCII_STREAM:
        if (value.hasLength()) {
          updateAsciiStream(column, stream, value.getLength());
        } else {
          updateAsciiStream(column, stream);
        } // if
        break;
      case SQLParameterValue.UNICODE_STREAM:
        if (value.hasLength()) {
          updateUnicodeStream(column, stream, value.getLength());
        } else {
          mUpdateXXXStream(column, stream, "UTF8");
        } // if
        break;
      case SQLParameterValue.BINARY_STREAM:
        if (value.hasLength()) {
          updateBinaryStream(column, stream, value.getLength());
        } else {
          updateBinaryStream(column, stream);
        } // if
        break;
      default:
        throw new UnreachableCodeException(value.getStreamType());
      } // switch
    } else if (value.getValue() instanceof Reader) {
      Reader reader = (Reader) value.getValue();
      if (value.hasLength()) {
        updateCharacterStream(column, reader, value.getLength());
      } else {
        updateCharacterStream(column, reader);
      } // if
    } else {
      updateObject(column, value.getValue());
    } // if
  } // mUpdateSQLParameterValue()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateObject(int, java.lang.Object, int)
   */
  public synchronized void updateObject(int column, Object value, int scale)
      throws SQLException {
    updateObject(column, value);
  } // end of updateObject()

  /* (non-Javadoc)
   * @see java.sql.ResultSet#updateObject(int, java.lang.Object)
   */
  public synchronized void updateObject(int column, Object value)
      throws SQLException {
    mAssertPreCondition(column);
    mAssertUpdatable();
    if (value == null) {
      updateNull(column);
    } else if (value instanceof String) {

      /* String */
      updateString(column, (String) value);
    } else if (value instanceof SQLParameterValue) {

      /* A value wrapped with its stream type and length. */
      mUpdateSQLParameterValue(column, (SQLParameterValue) value);
    } else if (value instanceof Boolean) {

      /* Boolean */
      updateBoolean(column, ((Boolean) value).booleanValue());
    } else if (value instanceof BigDecimal) {

      /* BigDecimal */
      updateBigDecimal(column, (BigDecimal) value);
    } else if (value instanceof Integer) {

      /* Integer */
      updateInt(column, ((Integer) value).intValue());
    } else if (value instanceof Long) {

      /* Long */
      updateLong(column, ((Long) value).longValue());
    } else if (value instanceof Float) {

      /* Float */
      updateFloat(column, ((Float) value).floatValue());
    } else if (value instanceof Double) {

      /* Double */
      updateDouble(column, ((Double) value).doubleValue());
    } else if (value instanceof byte[]) {
      // For ARRAY columns a byte[] is treated as an array of byte members. For any other column
      // type it is a binary value.
      if (mGetColumnType(column) == Types.ARRAY) {

        /* Byte array */
        mUpdateArray(column, value);
      } else {

        /* Binary */
        updateBytes(column, (byte[]) value);
      } // if
    } else if (value instanceof Date) {

      /* Date */
      updateDate(column, (Date) value);
    } else if (value instanceof Time) {

      /* Time */
      updateTime(column, (Time) value);
    } else if (value instanceof Timestamp) {

      /* Timestamp */
      updateTimestamp(column, (Timestamp) value);
    } else if (value.getClass().isArray()) {

      /* Other arrays */
      mUpdateArray(column, value);
    } else if (value instanceof Array) {
      // A java.sql.Array is not a Java array, so it reaches this branch and not the isArray branch
      // above.
      updateArray(column, (Array) value);
    } else if (value instanceof Blob) {
      updateBlob(column, (Blob) value);
    } else if (value instanceof Clob) {
      updateClob(column, (Clob) value);
    } else {
      if (gLog.isEnabledFor(Level.WARN)) {
        gLog.warn("Invalid Java object type passed to updateObject: " +
          value.getClass().getName());
      }
      throw new BasisSQLException(54276);
    } // if
  } // end of updateObject()

  /**
   * Gets the <code>View</code> name of the current row.
   * @return The <code>View</code>, used in constructing a view reference.
   */
  private String mGetQualifiedViewName() {
    // The view of the first column stands for the whole row, so every column must come from one
    // view and there must be at least one column.
    return mFieldInfo[0].getOpiViewName();
  } // end of mGetQualifiedViewName()

  /**
   * Gets the <code>RecordResultSet</code> reference specification of
   * the current row.
   * @return The result set reference specification, used in constructing a
   * view reference.
   * @throws SQLException
   */
  private String mGetReferenceSpec() throws SQLException {
    String referenceSpec;
    // Rows from the server are addressed by position. Set 7, row 12 gives "[7,12]" followed by the
    // view name.
    if (mRow <= mMaxMembers) {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder
        .append('[')
        .append(mResultSet)
        .append(',')
        .append(getRow())
        .append(']');
      referenceSpec = stringBuilder.toString();
    } else {
      referenceSpec = mInsertedKeys.get(new Integer(getRow())).toString();
    } // if
    return referenceSpec;
  } // end of mGetReferenceSpec()

  /**
   * Gets the view reference of the current row.
   * @return <code>ResultSet</code> reference + <code>View</code>
   * string, used in constructing a view reference.
   * @throws SQLException
   */
  private String mGetViewReference() throws SQLException {
    return mGetReferenceSpec() + mGetQualifiedViewName();
  } // end of mGetViewReference()

  /**
   * Gets the key value specification of the current row, which is empty
   * unless the row was inserted in this result set.
   * @return The value specification of the key field.
   * @throws SQLException
   */
  private String mGetKeyValueSpec() throws SQLException {
    assert mOnInsertRow || getRow() != 0;
    // Only rows numbered past mMaxMembers were added by insertRow or mSetInsertedKeys. They must
    // have an entry in mInsertedKeys, and they are addressed by key rather than by position.
    return (mOnInsertRow || mRow <=  mMaxMembers) ? "" :
      mInsertedKeys.get(new Integer(getRow())).toString();
  } // end of mGetKeyValueSpec()

  /**
   * Enforces invariant that the user is on the <i>insert row</i>, for
   * updatable result sets.
   * @throws SQLException The user is not on the insert row.
   */
  private void mAssertInsertRow() throws SQLException {
    if (!mOnInsertRow) {
      throw new BasisSQLException(54271);
    } // if
  } // end of mAssertInsertRow()

  /**
   * Enforces invariant that the user is on a row other than the <i>insert
   * row</i>, for updatable result sets.
   * @throws SQLException The user is on the insert row, or on an invalid
   * row.
   */
  private void mAssertUpdatableRow() throws SQLException {
    if (mOnInsertRow || getRow() == 0) {
      throw new BasisSQLException(54272);
    } // if
  } // end of mAssertUpdatableRow()

  /**
   * Inserts the specified field values while on the <i>insert row</i> into
   * the Basis database, and records the key of the new row.
   * @throws SQLException Error inserting row.
   */
  public synchronized void insertRow() throws SQLException {
    mAssertNotClosed();
    mAssertUpdatable();
    mAssertInsertRow();

    String keyValueSpec = mUpdateRow();
    mInsertRowKeyValueSpec = new KeyValueSpec(keyValueSpec);
    if (mInsertedKeys == null) {
      mInsertedKeys = new LinkedHashMap<>(11);
    } // if

    // Inserted rows get row numbers after the current end. With 100 members, the first insert
    // becomes row 101 and the next 102. The LinkedHashMap keeps mGetInsertedKeys in insertion
    // order.
    mInsertedKeys.put(new Integer(++mMaxRows), mInsertRowKeyValueSpec);

    // With a valid key, the cached insert-row fields are dropped. The next access then refetches
    // the stored row by that key through mFetchCurrentRow.
    if (mInsertRowKeyValueSpec.isValid()) {
      mReleaseCurrentRow();
    } // if
    if (mConnection.mWantsEvents() && !mIsStealth) {
      // Listeners receive a null key when the insert did not return a valid key.
      mConnection.mFireEvent(new DataInsertedEvent(this,
        mInsertRowKeyValueSpec.isValid() ? keyValueSpec : null));
    } // if
  } // end of insertRow()

  /**
   * Retrieves the key value specifications of the rows inserted in this
   * result set.
   * @return The key value specifications of the rows inserted in this
   * result set.
   */
  Collection<KeyValueSpec> mGetInsertedKeys() {
    // An empty list is returned instead of null when nothing was inserted.
    return mInsertedKeys == null ? Collections.<KeyValueSpec>emptyList() :
      mInsertedKeys.values();
  } // end of mGetInsertedKeys()

  /**
   * Sets the key value specifications of the rows inserted in this
   * result set.
   * @param insertedKeys The key value specifications of the rows inserted in
   * this result set.
   */
  void mSetInsertedKeys(Collection<KeyValueSpec> insertedKeys) {
    // An empty collection drops every recorded key, but it does not lower mMaxRows.
    if (insertedKeys.isEmpty()) {
      mInsertedKeys = null;
    } else {
      if (mInsertedKeys == null) {
        mInsertedKeys = new LinkedHashMap<>(11);
      } // if
      for (KeyValueSpec insertedKey : insertedKeys) {
        // Keys handed over from elsewhere are numbered after the current mMaxRows, just as
        // insertRow numbers its own.
        mInsertedKeys.put(new Integer(++mMaxRows), insertedKey);
      } // for
    } // if
  } // end of mSetInsertedKeys()

  /**
   * Updates the underlying database with the new contents of the current row
   * of this <code>ResultSet</code> object, asserting the constraint that
   * this row is not on the <i>insert row</i>.
   * @throws SQLException
   */
  public synchronized void updateRow() throws SQLException {
    mAssertNotClosed();
    mAssertUpdatable();
    mAssertUpdatableRow();
    // LOB objects are released before writing so that no open BlobFile refers to the old row data.
    mClearColumnState();
    mFreeBlob();
    mUpdateRow();
    // The row and cache are both dropped so the next read refetches the updated record and its
    // neighbours from the server.
    mReleaseCurrentRow();
    mReleaseCache();

    if (mConnection.mWantsEvents() && !mIsStealth) {
      mConnection.mFireEvent(new DataUpdatedEvent(this));
    } // if
  } // end of updateRow()

  /**
   * Deletes the current row from the underlying database.
   * @throws SQLException
   */
  public synchronized void deleteRow() throws SQLException {
    mAssertNotClosed();
    mAssertUpdatable();
    mAssertUpdatableRow();
    mClearColumnState();
    mFreeBlob();
    mDeleteRow();
    if (mConnection.mWantsEvents() && !mIsStealth) {
      // The view reference is still built from the same row position after the delete.
      mConnection.mFireEvent(new DataDeletedEvent(this, mGetViewReference()));
    } // if
  } // end of deleteRow()

  /**
   * Refreshes the current row with its most recent value in the database.
   * <p>This invalidates the cache, causing a server fetch to occur the next
   * time a row is accessed.</p>
   * @throws SQLException
   * @see #mFetchCurrentRow()
   */
  public synchronized void refreshRow() throws SQLException {
    mAssertNotClosed();
    mAssertUpdatableRow();
    // No server call is made here. The next row access triggers the fetch.
    mReleaseCurrentRow();
    mReleaseCache();
  } // end of refreshRow()


  /**
   * Cancels the updates made to a row.  This method may be called after
   * calling an <code>updateXXX</code> method and before calling the method
   * <code>updateRow</code> to roll back the updates made to a row.
   * @throws SQLException
   */
  public synchronized void cancelRowUpdates() throws SQLException {
    mAssertNotClosed();
    mAssertUpdatable();
    mAssertUpdatableRow();
    // Edited fields are discarded. The next read rebuilds them from the member cache when the row
    // is cached, and otherwise from the server.
    mReleaseCurrentRow();
  } // end of cancelRowUpdates()

  /**
   * Moves the cursor to the <i>insert row</i>.  The current cursor position
   * is remembered while the cursor is on the insert row.
   * @throws SQLException
   */
  public synchronized void moveToInsertRow() throws SQLException {
    mAssertNotClosed();
    mAssertUpdatable();
    mReleaseCurrentRow();
    // The insert row starts with no key, so the next access builds empty fields instead of
    // fetching.
    mOnInsertRow = true;
    mInsertRowKeyValueSpec = null;
    clearWarnings();
  } // end of moveToInsertRow()

  /**
   * Leaves the insert row, if on it.
   * @see #moveToCurrentRow()
   */
  private void mMoveToCurrentRow() throws SQLException {
    if (mOnInsertRow) {
      mReleaseCurrentRow();
      mOnInsertRow = false;
      mInsertRowKeyValueSpec = null;
      clearWarnings();
    } // if
  } // end of mMoveToCurrentRow()

  /**
   * Moves the cursor to the remembered cursor position, usually the current
   * row.  This method has no effect if the cursor is not on the insert row.
   * @throws SQLException
   */
  public synchronized void moveToCurrentRow() throws SQLException {
    mAssertNotClosed();
    mAssertUpdatable();
    mMoveToCurrentRow();
  } // end of moveToCurrentRow()

  /**
   * Updates current row and returns key value specification of current row.
   * If a text or binary stream was updated, a BNF file is used; otherwise
   * a view buffer.
   * @throws SQLException
   */
  private String mUpdateRow() throws SQLException {
    // The row is acquired so that mGetField has TextFields for every column, even if no value was
    // read before updating.
    mAcquireCurrentRow();
    String keyValueSpec;
    try {
      // Any staged LOB stream forces the BNF import path, because the view buffer skips stream
      // columns.
      if (mIsTextStreamUpdated || mIsBinaryStreamUpdated) {
        try {
          keyValueSpec = mUpdateRowWithBnfFile();
        } catch (IOException cause) {
          throw new BasisSQLException(54254,
            cause);
        } // try
      } else {
        keyValueSpec = mUpdateRowWithViewBuffer();
      } // if
      return keyValueSpec;
    } catch (OpiException cause) {
      throw new BasisSQLException(cause);
    } // try
  } // end of mUpdateRow()

  /**
   * Gets a view buffer that contains the field data for updating the current
   * row.
   * @param subfieldDelimiter Subfield delimiter.
   * @return View buffer containing clean contents, and subfield delimiter.
   * @throws SQLException View data fetch failed.
   * @throws OpiException View data fetch failed.
   */
  private OpiViewBuffer mGetViewBuffer(String subfieldDelimiter)
    throws SQLException, OpiException {
    int fieldCount;
    // The insert row has no server record to read, so the buffer holds only the result set's
    // columns.
    if (mOnInsertRow) {
      fieldCount = mFieldInfo.length;
    } else {
      // When updating an existing row, the buffer is sized to every field of the updatable table,
      // not just the selected columns, because getViewData fills the whole record.
      fieldCount =
        ((BasisDatabaseMetaData) mConnection.getMetaData())
          .mGetViewInfo(
            mFieldInfo[0].getUpdatableSchemaName(),
            mFieldInfo[0].getUpdatableTableName()).
            getNumberOfFields();
    } // if
    OpiConnection connection = mConnection.mGetOpiConnection();
    OpiViewBuffer viewBuffer =
      connection.makeViewBuffer(mGetQualifiedViewName(), fieldCount);
    mAddWarning(connection);
    viewBuffer.setConverter(mStatement.getConverter());
    viewBuffer.setSubfieldDelimiter(subfieldDelimiter);
    // The same delimiter separates subfields and text-image lines in the buffer.
    viewBuffer.setTextImageDelimiter(subfieldDelimiter);

    if (!mOnInsertRow) {
      gLog.debug("Retrieving view data fields...");
      connection.getViewData(viewBuffer,
        mResultSet, mRow, mGetKeyValueSpec(), 0, mConnection.getWait());
      mAddWarning(connection);
    } // if
    return viewBuffer;
  } // end of mGetViewBuffer()

  /**
   * Updates current row with a view buffer and returns the key value
   * specification of the current row.  Fields which have been modified are
   * transferred from the cache to the view buffer.
   * @return Key value specification of current row.
   * @throws SQLException
   * @throws OpiException
   */
  private String mUpdateRowWithViewBuffer()
    throws SQLException, OpiException {

    // Server-side read/write buffer.
    gLog.debug("Updating fields...");
    String subfieldDelimiter = "\r\n";
    OpiViewBuffer viewBuffer = mGetViewBuffer(subfieldDelimiter);

    String lastColumnName = null;
    int dirtyColumns = 0;
    // Update view buffer with contents of record cache.
    for (int index=0; index < mFieldInfo.length; index++) {
      String columnName = mFieldInfo[index].getColumnName();
      if (mFieldInfo[index].isReadOnly() || mIsStream(index + 1)) {
        if (gLog.isDebugEnabled()) {
          gLog.debug("Skipping read-only field: " + columnName);
        } // if
      } else {
        TextField textField = mGetField(index + 1);
        if (textField.isDirty()) {
          String value = JdbcValue.getBasisUpdateString(textField,
              viewBuffer.getSubfieldDelimiter(), mFieldInfo[index]);
          viewBuffer.putViewField(columnName, value);
          if (gLog.isDebugEnabled()) {
            gLog.debug("Updated field: " + columnName + " " + value);
          } // if
          dirtyColumns++;
        } else {
          if (gLog.isDebugEnabled()) {
            gLog.debug("Skipping unmodified field: " + columnName);
          } // if
        } // if
        // This records the last writable non-stream column whether it is dirty or not. An
        // otherwise empty insert can then still name a field.
        lastColumnName = columnName;
      } // if
    } // for
    if (mOnInsertRow && dirtyColumns == 0 && lastColumnName != null) {

      /*
       * Add a blank value so that an empty record is still inserted.
       */
       viewBuffer.putViewField(lastColumnName, "");
    } // if

    // Add the new field values to the db.
    int intent;
    if (mOnInsertRow) {
      intent = 1;
    } else {
      intent = 2;
    } // if

    gLog.debug("Calling putViewData....");
    OpiConnection connection = mConnection.mGetOpiConnection();
    String keyValueSpec =
      connection.putViewData(viewBuffer,
                             mResultSet,
                             mRow,
                             mGetKeyValueSpec(),
                             intent,
                             mConnection.getWait());
    mAddWarning(connection);
    gLog.debug("   done.");
    return keyValueSpec;
  } // end of mUpdateRowWithViewBuffer()

  /**
   * Writes a field start tag to the BNF file.
   * @param writer BNF file writer.
   * @param tagProperties Tag properties of the file.
   * @param fieldName Field name.
   * @throws IOException
   */
  private void mWriteFieldStartTag(
    Writer writer, OpiTagProperties tagProperties, String fieldName)
    throws IOException {
    writer.write(tagProperties.getStartTagOpen());
    writer.write(tagProperties.getFieldTag());
    writer.write(" NAME = ");
    writer.write(fieldName);
    writer.write(tagProperties.getTagClose());
  } // end of mWriteFieldStartTag()

  /**
   * Writes a field end tag to the BNF file.
   * @param writer BNF file writer.
   * @param tagProperties Tag properties of the file.
   * @throws IOException Error writing field end tag.
   */
  private void mWriteFieldEndTag(Writer writer, OpiTagProperties tagProperties)
    throws IOException {
    writer.write(tagProperties.getEndTagOpen());
    writer.write(tagProperties.getFieldTag());
    writer.write(tagProperties.getTagClose());
    writer.write('\n');
  } // end of mWriteFieldEndTag()

  /**
   * Gets all clean and modified field values as a map of string key/value
   * pairs.
   * @param valueMap Map to fill with the field values.
   * @return Stream field name, or <tt>null</tt> if there is no stream field.
   * @throws SQLException Field data fetch failed.
   * @throws OpiException Field data fetch failed.
   */
  private String mGetFieldValues(Map<String, String> valueMap)
    throws SQLException, OpiException {
    Set multipleValuedFields =
      ((BasisDatabaseMetaData) mConnection.getMetaData())
      .mGetSerColumns(
        mFieldInfo[0].getUpdatableSchemaName(),
        mFieldInfo[0].getUpdatableTableName());
    String streamFieldName = null;

    // Collect the modified values from the record cache.
    for (int index = 0; index < mFieldInfo.length; index++) {
      String columnName = mFieldInfo[index].getColumnName();
      if (mFieldInfo[index].isReadOnly()) {
        if (gLog.isDebugEnabled()) {
          gLog.debug("Skipping field: " + columnName);
        } // if
      } else if (mIsStream(index + 1)) {
        if (streamFieldName == null) {
          String fieldName = mFieldInfo[index].getOpiFieldName();
          // Only the first LOB column names the stream field, and its qualifier is stripped.
          // "DOCS.TEXT" becomes "TEXT".
          int lastPeriod = fieldName.lastIndexOf('.');
          assert lastPeriod != -1;
          streamFieldName = fieldName.substring(lastPeriod + 1);
        } // if
      } else {
        TextField textField = mGetField(index + 1);
        if (textField.isDirty()) {
          String subfieldDelimiter;
          // Dirty serial (multi-valued) fields are joined with ";", and all other dirty fields
          // with "\n".
          if (multipleValuedFields.isEmpty()
            || !multipleValuedFields.contains(columnName)) {
            subfieldDelimiter = "\n";
          } else {
            subfieldDelimiter = ";";
          } // if
          String value =
              JdbcValue.getBasisUpdateString(textField, subfieldDelimiter,
                  mFieldInfo[index]);
          if (gLog.isDebugEnabled()) {
            gLog.debug("Reading field: " + columnName + " = " + value);
          } // if
          valueMap.put(columnName, value);
        } else if (gLog.isTraceEnabled()) {
          gLog.trace("Skipping unmodified field: " + columnName);
        } // if
      } // if
    } // for

    if (!mOnInsertRow) {
      // Clean values are fetched with "\n" as the subfield delimiter. This matches the non-serial
      // join above, before serial fields are rewritten.
      OpiViewBuffer viewBuffer = mGetViewBuffer("\n");

      Enumeration fieldEnumeration = viewBuffer.getFields();
      while (fieldEnumeration.hasMoreElements()) {
        OpiViewField viewField = (OpiViewField) fieldEnumeration.nextElement();
        String fieldName = viewField.getFieldName();
        String fieldValue = viewField.getFieldValue();

        if (gLog.isDebugEnabled()) {
          gLog.debug("Reading clean field: " + fieldName + " = " + fieldValue);
        } // if
        // Dirty values were put in the map first, so the server's clean copy never overwrites a
        // value the caller changed.
        if (!valueMap.containsKey(fieldName)) {
          // A clean serial value "a\nb" from the view buffer becomes "a;b", which matches the
          // delimiter used for dirty serial fields above.
          if (multipleValuedFields.contains(fieldName)) {

            /* Change any newlines in serial fields to semicolons. */
            fieldValue = Toolbox.replace(fieldValue, "\n", ";");
          } // if
          if (gLog.isTraceEnabled()) {
            gLog.trace("Adding clean field: " + fieldName);
          } // if
          valueMap.put(fieldName, fieldValue);
        } else if (gLog.isTraceEnabled()) {
          gLog.trace("Skipping clean field: " + fieldName);
        } // if
      } // while
    } // if
    return streamFieldName;
  } // end of mGetFieldValues()

  /**
   * Writes the regular (non-stream) field values to the BNF file.
   * @param valueMap Fields values by name.
   * @param writer BNF file writer.
   * @param tagProperties Tag properties of the file.
   * @throws IOException
   */
  private void mWriteFieldValues(Map<String,String> valueMap,
    Writer writer, OpiTagProperties tagProperties) throws IOException {

    Iterator iterator = valueMap.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry) iterator.next();
      if (gLog.isDebugEnabled()) {
        gLog.debug(
            "mWriteFieldvalues Writing field: " + (String) entry.getKey() + " = " + (String) entry.getValue());
      }
      mWriteFieldStartTag(writer, tagProperties, (String) entry.getKey());
      writer.write((String) entry.getValue());
      mWriteFieldEndTag(writer, tagProperties);
    } // while
  } // end of mWriteFieldValues()

  /**
   * Writes the binary (<code>BLOB</code>) stream to the BNF file.
   * <p>If the binary stream was updated, it is written to
   * <code>dptFile</code> and the file name (or a &quot;NO PHYSICAL
   * FILE&quot; marker) is written to the BNF file.  Otherwise, for an
   * existing row, the current data are exported to <code>txtFile</code> and
   * copied into the BNF file.</p>
   * @param connection OPI connection.
   * @param viewName Valid view name.
   * @param writer BNF file writer.
   * @param tagProperties Tag properties of the file.
   * @param streamFieldName Stream field name.
   * @param dptFile The binary stream temporary DPT file.
   * @param txtFile The temporary TXT export file.
   * @throws SQLException Error writing binary stream.
   * @throws OpiException Error writing binary stream.
   * @throws IOException Error writing binary stream.
   */
  private void mWriteBinaryStream(OpiConnection connection, String viewName,
    Writer writer, OpiTagProperties tagProperties, String streamFieldName,
    RemoteFile dptFile, RemoteFile txtFile) throws SQLException, OpiException,
    IOException {
    if (mIsBinaryStreamUpdated) {
      mWriteFieldStartTag(writer, tagProperties, streamFieldName);
      if (mBinaryInputStream == null) {
        writer.write("NO PHYSICAL FILE");
      } else {
        boolean complete = false;
        try {
          dptFile.write(mBinaryInputStream);
          complete = true;
        } catch (CountedIOException cause) {
          throw new BasisSQLException(54282, cause);
        } finally {
          try {
            if (dptFile != null) {
              dptFile.close();
            } // if
          } catch (IOException cause) {
            gLog.warn("Error closing blobOutputStream: " + cause, cause);
          } // try
          // The staged stream is consumed here, so it is cleared whether or not the write
          // finished. A partial .dpt file is deleted.
          mBinaryInputStream = null;
          if (!complete) {
            dptFile.delete();
          } // if
        } // try
        // The BNF file names the uploaded .dpt file rather than holding the bytes.
        writer.write(dptFile.getFilename());
      } // if
      mWriteFieldEndTag(writer, tagProperties);
    } else if (!mOnInsertRow) {
      boolean isCompleted = false;
      BufferedReader reader = null;
      try {
        connection.exportFile(txtFile.getFilename(), viewName, mResultSet,
          mRow, mGetKeyValueSpec(), 1,
          4,
          mStatement.getConverter(), mConnection.getWait());
        mAddWarning(connection);
        reader = new BufferedReader(txtFile.getReader());
        if (connection.useUtf8ForServerFiles()) {
          // Skip the byte order mark.
          int first = reader.read();
          // When UTF-8 files are in use, the first char is dropped only if it is the byte-order
          // mark U+FEFF. Any other first char is kept.
          if (first != 0xFEFF) {
            writer.write(first);
          } // if
        } // if
        int character;
        while ((character = reader.read()) != -1) {
          // All CR and LF chars are removed from the exported data. A single newline is added
          // after the data.
          if (character != '\r' && character != '\n') {
            writer.write(character);
          } // if
        } // while

        /*
         * Add a newline after the field data.
         */
        writer.write('\n');
        isCompleted = true;
      } catch (CountedIOException cause) {
        throw new BasisSQLException(54282, cause);
      } finally {
        try {
          if (reader != null) {
            reader.close();
          } // if
          txtFile.delete();
        } catch (IOException cause) {
          gLog.warn("Error closing blobOutputStream: " + cause, cause);
        } // try
        if (!isCompleted) {
          dptFile.delete();
        } // if
      } // try
    } else {
      mWriteFieldStartTag(writer, tagProperties, streamFieldName);
      writer.write("NO PHYSICAL FILE");
      mWriteFieldEndTag(writer, tagProperties);
    } // if
  } // end of mWriteBinaryStream()


  /**
   * Writes the text (<code>CLOB</code>) stream to the BNF file.
   * <p>If the text stream was updated, it is copied into the BNF file.
   * Otherwise, for an existing row, the current text is exported to
   * <code>txtFile</code> and copied into the BNF file.</p>
   * @param connection OPI connection.
   * @param viewName Valid view name.
   * @param writer BNF file writer.
   * @param tagProperties Tag properties of the file.
   * @param streamFieldName Stream field name.
   * @param txtFile The temporary TXT export file.
   * @throws SQLException Error writing text stream.
   * @throws OpiException Error writing text stream.
   * @throws IOException Error writing text stream.
   */
  private void mWriteTextStream(OpiConnection connection, String viewName,
    Writer writer, OpiTagProperties tagProperties, String streamFieldName,
    RemoteFile txtFile) throws SQLException, OpiException, IOException {
    if (mIsTextStreamUpdated) {
      mWriteFieldStartTag(writer, tagProperties, streamFieldName);
      try {
        if (mTextReader != null) {
          Streams.copy(mTextReader, writer);
        } // if
      } catch (CountedIOException cause) {
        throw new BasisSQLException(54282, cause);
      } finally {
        // The reader is cleared after one use, so a later updateRow does not copy it again.
        mTextReader = null;
      } // try
      mWriteFieldEndTag(writer, tagProperties);
    } else if (!mOnInsertRow) {
      Reader txtFileReader = null;
      try {
        connection.exportFile(txtFile.getFilename(), viewName, mResultSet,
          mRow, mGetKeyValueSpec(), 1,
          64,
          mStatement.getConverter(), mConnection.getWait());
        mAddWarning(connection);
        txtFileReader = txtFile.getReader();
        BufferedReader reader = new BufferedReader(txtFileReader);
        // The first line of the exported text is discarded, and the rest is copied as is.
        reader.readLine();
        Streams.copy(reader, writer);
      } catch (CountedIOException cause) {
        throw new BasisSQLException(54282, cause);
      } finally {
        try {
          if (txtFileReader != null) {
            txtFileReader.close();
          } // if
          txtFile.delete();
        } catch (IOException cause) {
          gLog.warn("Error closing textReader: " + cause, cause);
        } // try
      } // try
    } // if

  } // end of mWriteTextStream()

  /**
   * Updates the current row by importing a BNF file that holds both
   * non-stream field data and stream data, and returns the key value
   * specification of the current row.
   * @throws SQLException Error updating row.
   * @throws OpiException Error updating row.
   * @throws IOException Error updating row.
   * @invariant <code>mIsTextStreamUpdated || mIsBinaryStreamUpdated</code>
   */
  private String mUpdateRowWithBnfFile()
    throws SQLException, OpiException, IOException {
    assert mIsTextStreamUpdated || mIsBinaryStreamUpdated;

    OpiConnection connection = mConnection.mGetOpiConnection();
    String viewName = mGetQualifiedViewName();

    Map<String,String> valueMap = new HashMap<>();
    String streamFieldName = mGetFieldValues(valueMap);
    // A stream flag is set, so at least one LOB column must exist to receive it.
    if (streamFieldName == null) {
      throw new UnreachableCodeException();
    } // if

    OpiTagProperties tagProperties = connection.getTagProperties();

    // Write the BNF file.
    RemoteFile bnfFile;
    if (connection.useUtf8ForServerFiles()) {
      bnfFile =
        new RemoteFile(mConnection, StandardCharsets.UTF_8.name());
      // The UTF-8 marker is written before any field data.
      bnfFile.writeUtf8MarkerToWriter();
    } else {
      bnfFile =
          new RemoteFile(mConnection, connection.getCharacterEncoding());
    }
    // The .dpt and .txt files share the BNF file's base name.
    RemoteFile dptFile = bnfFile.addFileExtension(".dpt");
    RemoteFile txtFile = bnfFile.addFileExtension(".txt");
    try {
      // The field values, the binary stream and the text stream all go to the same writer, in that
      // order.
      try {
        mWriteFieldValues(valueMap,
          bnfFile.getWriter(), tagProperties);

        mWriteBinaryStream(connection, viewName,
          bnfFile.getWriter(), tagProperties,
          streamFieldName, dptFile, txtFile);

        mWriteTextStream(connection, viewName,
          bnfFile.getWriter(), tagProperties,
          streamFieldName, txtFile);
      } finally {
        // The BNF file must be closed before importFile reads it.
        bnfFile.close();
      } // try

      int intent;
      if (mOnInsertRow) {
        intent = 2;
      } else {
        intent = 3;
      } // if
      String keyValueSpec = connection.importFile(
        bnfFile.getFilename(), viewName, mResultSet,
        mRow, mGetKeyValueSpec(), intent, mStatement.getConverter(),
        mConnection.getWait());
      mAddWarning(connection);
      return keyValueSpec;
    } finally {
      // The BNF and .dpt files are deleted even when the import fails. The .txt file is deleted by
      // the stream writers.
      bnfFile.delete();
      dptFile.delete();
    } // try
  } // end of mUpdateRowWithBnfFile()

  /**
   * Checks out the current row.
   * @throws SQLException Error checking out the row.
   * @see #cancelRowCheckout()
   */
  public synchronized void checkoutRow() throws SQLException {
    mAssertNotClosed();
    mAssertUpdatable();
    mAssertUpdatableRow();
    try {
      OpiConnection connection = mConnection.mGetOpiConnection();
      String viewName = mGetQualifiedViewName();

      RemoteFile remoteFile = new RemoteFile(mConnection, connection.useUtf8ForServerFiles() ? StandardCharsets.UTF_8.name() : connection.getCharacterEncoding());

      // The exported file is not read; it is deleted right after the call.
      connection.exportFile(remoteFile.getFilename(), viewName, mResultSet, mRow,
        mGetKeyValueSpec(), 5, 8,
        "SYS_BLOB_HARD_INDIRECT", mConnection.getWait());

      // Delete the export file.
      remoteFile.delete();
    } catch (OpiException cause) {
      throw new BasisSQLException(cause);
    } // try
    if (mConnection.mWantsEvents() && !mIsStealth) {
      mConnection.mFireEvent(new DataCheckedOutEvent(this));
    } // if
  } // end of checkoutRow()


  /**
   * Cancels the checkout of the current row and refreshes the row.
   * @throws SQLException Error cancelling the checkout.
   * @see #checkoutRow()
   */
  public synchronized void cancelRowCheckout() throws SQLException {
    mAssertNotClosed();
    mAssertUpdatable();
    mAssertUpdatableRow();
    try {
      OpiConnection connection = mConnection.mGetOpiConnection();
      connection.queueDiscardDoc(mGetViewReference(), mConnection.getWait());
      mAddWarning(connection);
      // After the checkout is discarded, the row is refreshed so the next read comes from the
      // server.
      refreshRow();
    } catch (OpiException cause) {
      throw new BasisSQLException(cause);
    } // try
    if (mConnection.mWantsEvents() && !mIsStealth) {
      mConnection.mFireEvent(new CheckoutCancelledEvent(this));
    } // if
  } // end of cancelRowCheckout()

  /**
   * Deletes the current row from the database and refreshes it.  A row that
   * is already deleted is ignored.
   * @throws SQLException Error deleting the row.
   * @see #deleteRow()
   */
  private void mDeleteRow() throws SQLException {
    try {
      OpiConnection connection = mConnection.mGetOpiConnection();
      connection.deleteDoc(mGetViewReference(), mConnection.getWait());
      mAddWarning(connection);
      refreshRow();
    } catch (OpiException cause) {
      // Statuses that mCheckRow treats as deleted are ignored here. Deleting a row that is already
      // gone is then not an error, and the refresh is skipped.
      switch (cause.getStatus()) {
      case Opi.STAT_MEMBER_DELETED:
      case Opi.STAT_REC_NOT_FOUND:
        break;
      default:
        throw new BasisSQLException(cause);
      } // switch
    } // try
  } // end of mDeleteRow()

  /**
   * Stores this result set to a temporary remote file and returns a stream
   * over it; the file is deleted when the stream is closed.
   * @param options Store options.
   * @return Stream over the stored result set.
   * @throws SQLException Error storing the result set.
   */
  public synchronized InputStream store(String options) throws SQLException {
    mAssertNotClosed();
    try {
      OpiConnection connection = mConnection.mGetOpiConnection();
      RemoteFile storedResultSetFileRemote =
        new StoredSetRemoteFile(mConnection);
      connection.storeResultSet(getSetNumber(),
        storedResultSetFileRemote.getFilename(), options);
      mAddWarning(connection);
      InputStream inputStream = storedResultSetFileRemote.getInputStream();
      // The remote file is removed when the caller closes the returned stream.
      connection.deleteRemoteFileOnClose(inputStream);
      mAddWarning(connection);
      return inputStream;
    } catch (OpiException cause) {
      throw new BasisSQLException(cause);
    } // try
  } // end of store()

  /* (non-Javadoc)
   * @see com.weldero.basis.jdbc.BasisResultSet#store(java.lang.String,
   *   java.lang.String)
   */
  public synchronized void store(String options, String fileName)
    throws SQLException {
    mAssertNotClosed();
    try {
      OpiConnection connection = mConnection.mGetOpiConnection();
      connection.storeResultSet(getSetNumber(), fileName, options);
      mAddWarning(connection);
    } catch (OpiException cause) {
      throw new BasisSQLException(cause);
    } // try
  } // end of store()

  /*
   * INNER CLASSES
   */

  /**
   * A wrapper that performs tallying over entire columns.
   */
  private static class RecordTallyValues extends TallyValues {

    /**
     * A companion record result set used for reading field values.
     */
    private final RecordResultSet mRecordResultSet;

    /**
     * Creates a wrapper to perform tallying over an entire column.
     * @param recordResultSet A companion record result set used for reading
     * field values.
     * @throws SQLException Error when calling internal methods.
     */
    public RecordTallyValues(RecordResultSet recordResultSet)
      throws SQLException {
      super(recordResultSet);
      mRecordResultSet = recordResultSet;
    } // end of constructor()

    /* (non-Javadoc)
     * @see com.weldero.basis.jdbc.TallyValues#rowDeleted()
     */
    public boolean rowDeleted() throws SQLException {
      return mRecordResultSet.rowDeleted() || mRecordResultSet.rowRestricted();
    } // end of rowDeleted()
  } // end of class RecordTallyValues

} // end of class RecordResultSet
