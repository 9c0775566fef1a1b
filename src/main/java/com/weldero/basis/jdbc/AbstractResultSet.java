/*
 * Serves as the shared base for this package's read-only result sets: subclasses supply getObject
 * by column index, and every typed getter here fetches that raw value and hands it with the
 * column's declared SQL type to ColumnConverter. Label-based getters and updaters resolve the
 * label through findColumn against an upper-cased label-to-index map built by gGetColumnMap.
 * Cursor movement funnels through mAbsolute, which keeps mRow in the range 0 (before first) to
 * mMaxRows+1 (after last) and moves only through the overridable mGotoRow. Every update, insert
 * and delete operation throws a not-supported exception.
 */
package com.weldero.basis.jdbc;

import com.vizdom.util.Toolbox;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

abstract class AbstractResultSet extends CloseableResultSet {
    /**
     * Used only for trace logging of ignored custom type maps in the getObject overloads that take
     * a map.
     */
    private static final Logger gLog = Logger.getLogger ( AbstractResultSet.class );
    protected final BasisStatement mStatement;
    /**
     * Maps an upper-case column label to its 1-based column index, and is read only by findColumn.
     * Labels must be stored upper-case because findColumn upper-cases the label before the lookup.
     */
    protected final Map<String, Integer> mColumnMap;
    protected final ResultSetMetaData mMetaData;
    /**
     * Row count bound for the cursor: positions 1..mMaxRows are real rows, 0 is before the first
     * and mMaxRows+1 is after the last. It is not final, so subclasses can change it, and every
     * position check reads it fresh.
     */
    protected int mMaxRows;
    /**
     * Result set type constant; mAssertScrollable compares it, through getType, with
     * TYPE_FORWARD_ONLY to decide whether scrolling calls are allowed.
     */
    protected final int mType;
    protected final int mConcurrency;
    /**
     * No code here sets this to true; wasNull reports it and mClearColumnState resets it.
     */
    protected boolean mWasNull = false;
    /**
     * Current cursor position, starting at 0 (before the first row). It is changed only by
     * mGotoRow in this class.
     */
    protected int mRow = 0;

    /**
     * Declared volatile because their setters and getters are not synchronized, so a value stored
     * by one thread is seen by others. Only the getters read them back here.
     */
    protected volatile int mFetchDirection = ResultSet.FETCH_FORWARD,
            mFetchSize = 0;

    /**
     * Builds the label-to-index map for the constructor from column names that must already be
     * upper-case, which the assertion checks when assertions are enabled. Indexes are 1-based, so
     * names {"ID","NAME"} give ID->1 and NAME->2.
     */
    protected static Map<String, Integer> gGetColumnMap ( final String [] columnNames ){
        assert columnNames != null;

        // An empty name array yields the shared immutable empty map, so every findColumn on such a
        // result set fails with the unknown-label error.
        if ( columnNames.length == 0 )
            return Collections.emptyMap ();

        // Sizes the map at twice the column count, with a floor of 11, so it seldom needs to
        // rehash while being filled. For example, 3 columns give 11 and 10 columns give 20.
        final int mapSize = Math.max ( columnNames.length * 2, 11 );
        final Map<String, Integer> map = new HashMap<String, Integer> ( mapSize );

        // Iterate downward so that duplicate label elements are
        // referenced by the leftmost column
        for ( int i=columnNames.length-1; i>=0; i-- ){
            assert Toolbox.isUpperCase ( columnNames [i] ): columnNames [i];

            // For names {"A","B","A"} the loop stores A->3, then B->2, then overwrites A with 1,
            // so the duplicate label resolves to column 1.
            map.put ( columnNames [i], new Integer ( i+1 ) );
        }

        return map;
    }

    /**
     * The statement argument is stored without a null check, so getStatement can return null. Only
     * the column map and metadata are required.
     */
    protected AbstractResultSet ( final BasisStatement statement, final Map<String, Integer> columnMap, final ResultSetMetaData metaData, final int maxRows, final int type, final int concurrency ){
        if ( columnMap == null || metaData == null )
            throw new NullPointerException ();

        mStatement = statement;
        mColumnMap = columnMap;
        mMetaData = metaData;
        mMaxRows = maxRows;
        mType = type;
        mConcurrency = concurrency;
    }

    /**
     * Checks are ordered so that a closed set reports closure first, then a bad column index, and
     * only then the lack of a current row. Callers that need all three checks get the most basic
     * failure first.
     */
    protected void mAssertPreCondition ( final int columnIndex ) throws SQLException {
        mAssertNotClosed ();
        mAssertValidColumn ( columnIndex );
        mAssertCurrentRow ();
    }

    /**
     * Synchronized so the closed check uses the same lock as the synchronized cursor methods that
     * call it. Every public accessor here starts with this check, or reaches it through findColumn
     * or getType.
     */
    protected synchronized void mAssertNotClosed () throws SQLException {
        if ( isClosed () )
            throw new BasisSQLException ( 54253 );
    }

    /**
     * Valid indexes run from 1 to the metadata's column count inclusive. For example, in a
     * 4-column set both 0 and 5 raise error 54260 with the index as its argument.
     */
    protected void mAssertValidColumn ( final int columnIndex ) throws SQLException {
        if ( columnIndex < 1 || columnIndex > mMetaData.getColumnCount () )
            throw new BasisSQLException ( 54260, String.valueOf ( columnIndex ) );
    }

    /**
     * Rejects both the before-first position (0) and any position past mMaxRows. With mMaxRows 0,
     * every position fails, so an empty set never has a current row.
     */
    protected void mAssertCurrentRow () throws SQLException {
        if ( mRow == 0 || mRow > mMaxRows )
            throw new BasisSQLException ( 54270 );
    }

    @Override
    public synchronized boolean wasNull () throws SQLException {
        mAssertNotClosed ();
        return mWasNull;
    }

    /**
     * Resets the null flag that wasNull reports.
     */
    protected void mClearColumnState (){
        mWasNull = false;
    }

    @Override
    public String getString ( final int columnIndex ) throws SQLException {
        // Each typed getter below follows the same path: getObject runs first, since arguments are
        // evaluated left to right, so any checks it makes happen before the metadata is asked for
        // the column type. The raw value and that declared type then go to ColumnConverter.
        return ColumnConverter.getString ( getObject ( columnIndex ), mMetaData.getColumnType ( columnIndex ) );
    }

    @SuppressWarnings ( "unused" )
    @Override
    public String getNString ( final int columnIndex ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public byte getByte ( final int columnIndex ) throws SQLException {
        return ColumnConverter.getByte ( getObject ( columnIndex ), mMetaData.getColumnType ( columnIndex ) );
    }

    @Override
    public short getShort ( final int columnIndex ) throws SQLException {
        return ColumnConverter.getShort ( getObject ( columnIndex ), mMetaData.getColumnType ( columnIndex ) );
    }

    @Override
    public int getInt ( final int columnIndex ) throws SQLException {
        return ColumnConverter.getInt ( getObject ( columnIndex ), mMetaData.getColumnType ( columnIndex ) );
    }

    @Override
    public long getLong ( final int columnIndex ) throws SQLException {
        return ColumnConverter.getLong ( getObject ( columnIndex ), mMetaData.getColumnType ( columnIndex ) );
    }

    @Override
    public float getFloat ( final int columnIndex ) throws SQLException {
        return ColumnConverter.getFloat ( getObject ( columnIndex ), mMetaData.getColumnType ( columnIndex ) );
    }

    @Override
    public double getDouble ( final int columnIndex ) throws SQLException {
        return ColumnConverter.getDouble ( getObject ( columnIndex ), mMetaData.getColumnType ( columnIndex ) );
    }

    @Override
    public BigDecimal getBigDecimal ( final int columnIndex, final int scale ) throws SQLException {
        // Keeps the scale argument in the middle position, between the raw value and the column
        // type, when passing them to the converter.
        return ColumnConverter.getBigDecimal ( getObject ( columnIndex ), scale, mMetaData.getColumnType ( columnIndex ) );
    }

    @Override
    public BigDecimal getBigDecimal ( final int columnIndex ) throws SQLException {
        return ColumnConverter.getBigDecimal ( getObject ( columnIndex ), mMetaData.getColumnType ( columnIndex ) );
    }

    @Override
    public boolean getBoolean ( final int columnIndex ) throws SQLException {
        return ColumnConverter.getBoolean ( getObject ( columnIndex ), mMetaData.getColumnType ( columnIndex ) );
    }

    @Override
    public byte [] getBytes ( final int columnIndex ) throws SQLException {
        return ColumnConverter.getBytes ( getObject ( columnIndex ), mMetaData.getColumnType ( columnIndex ) );
    }

    @Override
    public Date getDate ( final int columnIndex ) throws SQLException {
        // Passes a null Calendar to the converter. The overloads that take a Calendar throw
        // instead of forwarding their calendar.
        return ColumnConverter.getDate ( getObject ( columnIndex ), mMetaData.getColumnType ( columnIndex ), null );
    }

    @SuppressWarnings ( "unused" )
    @Override
    public Date getDate ( final int columnIndex, final Calendar cal ) throws SQLException {
        throw BasisSQLException.notImplementedException ();
    }

    @Override
    public Time getTime ( final int columnIndex ) throws SQLException {
        return ColumnConverter.getTime ( getObject ( columnIndex ), mMetaData.getColumnType ( columnIndex ), null );
    }

    @SuppressWarnings ( "unused" )
    @Override
    public Time getTime ( final int columnIndex, final Calendar cal ) throws SQLException {
        throw BasisSQLException.notImplementedException ();
    }

    @Override
    public Timestamp getTimestamp ( final int columnIndex ) throws SQLException {
        return ColumnConverter.getTimestamp ( getObject ( columnIndex ), mMetaData.getColumnType ( columnIndex ), null );
    }

    @SuppressWarnings ( "unused" )
    @Override
    public Timestamp getTimestamp ( final int columnIndex, final Calendar cal ) throws SQLException {
        throw BasisSQLException.notImplementedException ();
    }

    @Override
    public InputStream getAsciiStream ( final int columnIndex ) throws SQLException {
        return ColumnConverter.getAsciiStream ( getObject ( columnIndex ), mMetaData.getColumnType ( columnIndex ) );
    }

    @Override
    public InputStream getUnicodeStream ( final int columnIndex ) throws SQLException {
        return ColumnConverter.getUnicodeStream ( getObject ( columnIndex ), mMetaData.getColumnType ( columnIndex ) );
    }

    @Override
    public InputStream getBinaryStream ( final int columnIndex ) throws SQLException {
        return ColumnConverter.getBinaryStream ( getObject ( columnIndex ), mMetaData.getColumnType ( columnIndex ) );
    }

    @Override
    public Reader getCharacterStream ( final int columnIndex ) throws SQLException {
        return ColumnConverter.getCharacterStream ( getObject ( columnIndex ), mMetaData.getColumnType ( columnIndex ) );
    }

    @SuppressWarnings ( "unused" )
    @Override
    public Reader getNCharacterStream ( final int columnIndex ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    /**
     * Builds the exception but does not throw it. Callers write "throw
     * mUnsupportedTypeException(...)", so the compiler sees that the method never returns. The
     * assertion states that the column is never actually of the requested SQL type, and reports
     * the column and its real type if it is.
     */
    private SQLException mUnsupportedTypeException ( final int columnIndex, final int sqlType ) throws SQLException {
        assert mMetaData.getColumnType ( columnIndex ) != sqlType: "Column " + columnIndex + ", type " + mMetaData.getColumnType ( columnIndex );

        return new BasisSQLException ( 54274 );
    }

    @Override
    public Clob getClob ( final int columnIndex ) throws SQLException {
        // Clob, Blob, Ref and URL access never calls getObject; each of them always fails with
        // error 54274, whatever the column holds.
        throw mUnsupportedTypeException ( columnIndex, Types.CLOB );
    }

    @Override
    public Blob getBlob ( final int columnIndex ) throws SQLException {
        throw mUnsupportedTypeException ( columnIndex, Types.BLOB );
    }

    @SuppressWarnings ( "unused" )
    @Override
    public NClob getNClob ( final int columnIndex ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public Array getArray ( final int columnIndex ) throws SQLException {
        // Unlike getClob and getBlob, arrays are left to the converter, so whether this succeeds
        // depends on the raw value and the column type.
        return ColumnConverter.getArray ( getObject ( columnIndex ), mMetaData.getColumnType ( columnIndex ) );
    }

    @Override
    public Ref getRef ( final int columnIndex ) throws SQLException {
        throw mUnsupportedTypeException ( columnIndex, Types.REF );
    }

    @SuppressWarnings ( "unused" )
    @Override
    public RowId getRowId ( final int columnIndex ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @SuppressWarnings ( "unused" )
    @Override
    public SQLXML getSQLXML ( final int columnIndex ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public URL getURL ( final int columnIndex ) throws SQLException {
        throw mUnsupportedTypeException ( columnIndex, Types.DATALINK );
    }

    @Override
    public abstract Object getObject ( final int columnIndex ) throws SQLException;

    @Override
    public Object getObject ( final int columnIndex, final Map<String, Class<?>> map ) throws SQLException {
        // The custom type map is logged at trace level and otherwise ignored; the value comes back
        // exactly as the plain getObject returns it.
        if ( gLog.isTraceEnabled () ) gLog.trace ( "Custom type map: " + map );

        return getObject ( columnIndex );
    }

    @SuppressWarnings ( "unused" )
    @Override
    public <T> T getObject ( final int columnIndex, final Class<T> type ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public byte getByte ( final String columnLabel ) throws SQLException {
        // Each label getter resolves the label with findColumn first, so an unknown label fails
        // with error 54259 before the index-based getter runs. This holds even for the getters
        // that always throw not-supported.
        return getByte ( findColumn ( columnLabel ) );
    }

    @Override
    public short getShort ( final String columnLabel ) throws SQLException {
        return getShort ( findColumn ( columnLabel ) );
    }

    @Override
    public int getInt ( final String columnLabel ) throws SQLException {
        return getInt ( findColumn ( columnLabel ) );
    }

    @Override
    public long getLong ( final String columnLabel ) throws SQLException {
        return getLong ( findColumn ( columnLabel ) );
    }

    @Override
    public float getFloat ( final String columnLabel ) throws SQLException {
        return getFloat ( findColumn ( columnLabel ) );
    }

    @Override
    public double getDouble ( final String columnLabel ) throws SQLException {
        return getDouble ( findColumn ( columnLabel ) );
    }

    @Override
    public BigDecimal getBigDecimal ( final String columnLabel, final int scale ) throws SQLException {
        return getBigDecimal ( findColumn ( columnLabel ), scale );
    }

    @Override
    public BigDecimal getBigDecimal ( final String columnLabel ) throws SQLException {
        return getBigDecimal ( findColumn ( columnLabel ) );
    }

    @Override
    public boolean getBoolean ( final String columnLabel ) throws SQLException {
        return getBoolean ( findColumn ( columnLabel ) );
    }

    @Override
    public String getString ( final String columnLabel ) throws SQLException {
        return getString ( findColumn ( columnLabel ) );
    }

    @Override
    public String getNString ( final String columnLabel ) throws SQLException {
        return getNString ( findColumn ( columnLabel ) );
    }

    @Override
    public byte [] getBytes ( final String columnLabel ) throws SQLException {
        return getBytes ( findColumn ( columnLabel ) );
    }

    @Override
    public Date getDate ( final String columnLabel ) throws SQLException {
        return getDate ( findColumn ( columnLabel ) );
    }

    @SuppressWarnings ( "unused" )
    @Override
    public Date getDate ( final String columnLabel, final Calendar cal ) throws SQLException {
        // The Calendar variants fail without resolving the label, so an unknown label still gets
        // the not-implemented error rather than the unknown-label error.
        throw BasisSQLException.notImplementedException ();
    }

    @Override
    public Time getTime ( final String columnLabel ) throws SQLException {
        return getTime ( findColumn ( columnLabel ) );
    }

    @SuppressWarnings ( "unused" )
    @Override
    public Time getTime ( final String columnLabel, final Calendar cal ) throws SQLException {
        throw BasisSQLException.notImplementedException ();
    }

    @Override
    public Timestamp getTimestamp ( final String columnLabel ) throws SQLException {
        return getTimestamp ( findColumn ( columnLabel ) );
    }

    @SuppressWarnings ( "unused" )
    @Override
    public Timestamp getTimestamp ( final String columnLabel, final Calendar cal ) throws SQLException {
        throw BasisSQLException.notImplementedException ();
    }

    @Override
    public InputStream getAsciiStream ( final String columnLabel ) throws SQLException {
        return getAsciiStream ( findColumn ( columnLabel ) );
    }

    @Override
    public InputStream getUnicodeStream ( final String columnLabel ) throws SQLException {
        return getUnicodeStream ( findColumn ( columnLabel ) );
    }

    @Override
    public InputStream getBinaryStream ( final String columnLabel ) throws SQLException {
        return getBinaryStream ( findColumn ( columnLabel ) );
    }

    @Override
    public Reader getCharacterStream ( final String columnLabel ) throws SQLException {
        return getCharacterStream ( findColumn ( columnLabel ) );
    }

    @Override
    public Reader getNCharacterStream ( final String columnLabel ) throws SQLException {
        return getNCharacterStream ( findColumn ( columnLabel ) );
    }

    @Override
    public Clob getClob ( final String columnLabel ) throws SQLException {
        return getClob ( findColumn ( columnLabel ) );
    }

    @Override
    public Blob getBlob ( final String columnLabel ) throws SQLException {
        return getBlob ( findColumn ( columnLabel ) );
    }

    @Override
    public NClob getNClob ( final String columnLabel ) throws SQLException {
        return getNClob ( findColumn ( columnLabel ) );
    }

    @Override
    public Array getArray ( final String columnLabel ) throws SQLException {
        return getArray ( findColumn ( columnLabel ) );
    }

    @Override
    public Ref getRef ( final String columnLabel ) throws SQLException {
        return getRef ( findColumn ( columnLabel ) );
    }

    @Override
    public RowId getRowId ( final String columnLabel ) throws SQLException {
        return getRowId ( findColumn ( columnLabel ) );
    }

    @Override
    public SQLXML getSQLXML ( final String columnLabel ) throws SQLException {
        return getSQLXML ( findColumn ( columnLabel ) );
    }

    @Override
    public URL getURL ( final String columnLabel ) throws SQLException {
        return getURL ( findColumn ( columnLabel ) );
    }

    @Override
    public Object getObject ( final String columnLabel ) throws SQLException {
        return getObject ( findColumn ( columnLabel ) );
    }

    @Override
    public Object getObject ( final String columnLabel, final Map<String, Class<?>> map ) throws SQLException {
        if ( gLog.isTraceEnabled () ) gLog.trace ( "Custom type map: " + map );

        // Same behavior as the index form: the map is only logged, and the label is resolved
        // before getObject.
        return getObject ( findColumn ( columnLabel ) );
    }

    @SuppressWarnings ( "unused" )
    @Override
    public <T> T getObject ( final String columnLabel, final Class<T> type ) throws SQLException {
        // Fails without resolving the label, so it never reports an unknown column.
        throw BasisSQLException.notSupportedException ();
    }

    /**
     * Accepts labels in any case: "name", "Name" and "NAME" all match a map key of NAME. A null
     * label throws NullPointerException from toUpperCase. The conversion uses the default locale,
     * which must produce the same upper-case form as the keys gGetColumnMap was given.
     */
    @Override
    public int findColumn ( final String columnLabel ) throws SQLException {
        mAssertNotClosed ();

        final Integer index = mColumnMap.get ( columnLabel.toUpperCase () );

        if ( index == null )
            throw new BasisSQLException ( 54259, columnLabel );

        // The Integer is auto-unboxed; it cannot be null here because of the check just above.
        return index;
    }

    @Override
    public SQLWarning getWarnings () throws SQLException {
        mAssertNotClosed ();

        // No warnings are ever collected, so an open set always reports none.
        return null;
    }

    @Override
    public void clearWarnings () throws SQLException {
        // Only enforces the closed check. Because mAbsolute calls this on every move, cursor
        // movement on a closed set fails here as well.
        mAssertNotClosed ();
    }

    @Override
    public String getCursorName () throws SQLException {
        mAssertNotClosed ();

        return null;
    }

    @Override
    public ResultSetMetaData getMetaData () throws SQLException {
        mAssertNotClosed ();

        return mMetaData;
    }

    @Override
    public Statement getStatement () throws SQLException {
        mAssertNotClosed ();

        return mStatement;
    }

    /**
     * Scroll-only query: forward-only sets get error 54285 after the closed check.
     */
    @Override
    public synchronized boolean isBeforeFirst () throws SQLException {
        mAssertNotClosed ();
        mAssertScrollable ();

        // The second test makes this false for an empty set: with mMaxRows 0, position 0 does not
        // count as before the first row.
        return mRow == 0 && mRow < mMaxRows;
    }

    @Override
    public synchronized boolean isAfterLast () throws SQLException {
        mAssertNotClosed ();
        mAssertScrollable ();

        // True only at position mMaxRows+1, the single value mAbsolute uses for positions beyond
        // the last row.
        return mRow > mMaxRows;
    }

    @Override
    public synchronized boolean isFirst () throws SQLException {
        mAssertNotClosed ();
        mAssertScrollable ();

        return mRow == 1;
    }

    @Override
    public synchronized boolean isLast () throws SQLException {
        mAssertNotClosed ();
        mAssertScrollable ();

        // The mMaxRows > 0 test keeps an empty set, where mRow and mMaxRows are both 0, from
        // reporting that it is on its last row.
        return mRow == mMaxRows && mMaxRows > 0;
    }

    @Override
    public void beforeFirst () throws SQLException {
        // beforeFirst, afterLast, first, last and previous all delegate to absolute or relative,
        // so they inherit its closed and scrollable checks.
        absolute ( 0 );
    }

    @Override
    public synchronized void afterLast () throws SQLException {
        // Synchronized so mMaxRows is read under the same lock that absolute takes. For mMaxRows
        // 5, this moves to position 6.
        absolute ( mMaxRows + 1 );
    }

    @Override
    public boolean first () throws SQLException {
        return absolute ( 1 );
    }

    @Override
    public boolean last () throws SQLException {
        // A row of -1 counts back from the end in mAbsolute: -1 becomes mMaxRows+1-1, which is the
        // last row.
        return absolute ( -1 );
    }

    @Override
    public boolean previous () throws SQLException {
        return relative ( -1 );
    }

    @Override
    public boolean relative ( final int rows ) throws SQLException {
        // Negative targets are clamped to 0 so that mAbsolute treats them as before-first, not as
        // counting back from the end. For example, from row 2, relative(-5) gives -3, which is
        // clamped to 0. Without the clamp, -3 would land on row mMaxRows-2.
        int newRow = mRow + rows;
        if ( newRow < 0 )
            newRow = 0;

        return absolute ( newRow );
    }

    /**
     * Skips the scrollable check so that forward-only sets can advance, and calls mAbsolute
     * directly because absolute would reject forward-only sets.
     */
    @Override
    public synchronized boolean next () throws SQLException {
        mAssertNotClosed ();

        // From the after-last position, mAbsolute(mMaxRows+2) clamps back to mMaxRows+1 and
        // returns false, so repeated next calls past the end stay put.
        return mAbsolute ( mRow + 1 );
    }
    
    @Override
    public synchronized boolean absolute ( int row ) throws SQLException {
        mAssertNotClosed ();
        mAssertScrollable ();

        return mAbsolute ( row );
    }

    /**
     * Returns true only when the cursor ends up on a real row. Callers must hold the lock, which
     * next and absolute do by being synchronized.
     */
    private boolean mAbsolute ( int row ) throws SQLException {
        clearWarnings ();

        // A target equal to the current position moves nothing. A negative row is compared before
        // it is converted, so absolute(-1) while already on the last row still calls mGotoRow.
        if ( row != mRow ){ 
            // Negative rows count back from the end
            if ( row < 0 )
                row = mMaxRows + 1 + row;

            if ( row < 1 ){
                // Anything below 1 lands at position 0 and reports no current row.
                mGotoRow ( 0 );

                return false;
            }

            if ( row > mMaxRows ){
                // Any target past the end is clamped to mMaxRows+1, so 7 or 100 in a 5-row set
                // both land on 6. This keeps isAfterLast and getRow consistent.
                mGotoRow ( mMaxRows+1 );

                return false;
            }

            mGotoRow ( row );

            return true;
        }

        // At the current position, this is true on a real row and false before the first or after
        // the last row, since getRow reports 0 for both of those.
        return getRow () != 0;
    }

    /**
     * Every position check reads mRow, so an override must still leave mRow equal to row.
     */
    protected void mGotoRow ( final int row ) throws SQLException {
        mRow = row;
    }

    @Override
    public synchronized int getRow () throws SQLException {
        mAssertNotClosed ();

        // After-last positions report 0, as before-first does. For example, with mMaxRows 5 and
        // mRow 6 this returns 0.
        return mRow <= mMaxRows ? mRow : 0;
    }

    @Override
    public void setFetchDirection ( final int mode ) throws SQLException {
        mAssertNotClosed ();

        // FETCH_FORWARD is accepted even on forward-only sets; the other two directions require a
        // scrollable type.
        switch ( mode ){
        case ResultSet.FETCH_FORWARD:
            mFetchDirection = mode;

            break;
        case ResultSet.FETCH_REVERSE:
        case ResultSet.FETCH_UNKNOWN:
            mAssertScrollable ();

            mFetchDirection = mode;

            break;
        default:
            // Any other value is rejected with error 54256, carrying the value and the literal "1"
            // as its arguments.
            throw new BasisSQLException ( 54256, new String [] { String.valueOf ( mode ), "1" } );
        }
    }

    @Override
    public int getFetchDirection () throws SQLException {
        mAssertNotClosed ();

        return mFetchDirection;
    }

    @Override
    public void setFetchSize ( final int rows ) throws SQLException {
        mAssertNotClosed ();

        // Zero is accepted. Only negative sizes are rejected, using the same error code as a bad
        // fetch direction.
        if ( rows < 0 )
            throw new BasisSQLException ( 54256, new String [] { String.valueOf ( rows ), "1" } );

        // The value is only stored and later returned by getFetchSize; no row-fetching code here
        // reads it.
        mFetchSize = rows;
    }

    @Override
    public int getFetchSize () throws SQLException {
        mAssertNotClosed ();

        return mFetchSize;
    }

    @Override
    public int getType () throws SQLException {
        mAssertNotClosed ();

        return mType;
    }

    @Override
    public int getConcurrency () throws SQLException {
        mAssertNotClosed ();

        return mConcurrency;
    }

    /**
     * Goes through getType, so a closed set reports closure before any scrollability error.
     */
    protected void mAssertScrollable () throws SQLException {
        if ( getType () == ResultSet.TYPE_FORWARD_ONLY )
            throw new BasisSQLException ( 54285 );
    }

    @Override
    public boolean rowUpdated () throws SQLException {
        // Rows are never changed through this result set, so the update, insert and delete checks
        // are constant false and do no closed check.
        return false;
    }

    @Override
    public boolean rowInserted () throws SQLException {
        return false;
    }

    @Override
    public boolean rowDeleted () throws SQLException {
        return false;
    }

    @Override
    public void updateNull ( final int columnIndex ) throws SQLException {
        // Every index-based update method throws not-supported without checking the column, the
        // row or whether the set is closed.
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateByte ( final int columnIndex, final byte x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateShort ( final int columnIndex, final short x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateInt ( final int columnIndex, final int x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateLong ( final int columnIndex, final long x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateFloat ( final int columnIndex, final float x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateDouble ( final int columnIndex, final double x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateBigDecimal ( final int columnIndex, final BigDecimal x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateBoolean ( final int columnIndex, final boolean x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateString ( final int columnIndex, final String x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateNString ( final int columnIndex, final String x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateBytes ( final int columnIndex, final byte [] x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateDate ( final int columnIndex, final Date x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateTime ( final int columnIndex, final Time x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateTimestamp ( final int columnIndex, final Timestamp x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateAsciiStream ( final int columnIndex, final InputStream x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateAsciiStream ( final int columnIndex, final InputStream x, @SuppressWarnings ( "unused" ) final int length ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateAsciiStream ( final int columnIndex, final InputStream x, @SuppressWarnings ( "unused" ) final long length ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateBinaryStream ( final int columnIndex, final InputStream x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateBinaryStream ( final int columnIndex, final InputStream x, @SuppressWarnings ( "unused" ) final int length ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateBinaryStream ( final int columnIndex, final InputStream x, @SuppressWarnings ( "unused" ) final long length ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateCharacterStream ( final int columnIndex, final Reader x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateCharacterStream ( final int columnIndex, final Reader x, @SuppressWarnings ( "unused" ) final int length ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateCharacterStream ( final int columnIndex, final Reader x, @SuppressWarnings ( "unused" ) final long length ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateNCharacterStream ( final int columnIndex, final Reader x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateNCharacterStream ( final int columnIndex, final Reader x, @SuppressWarnings ( "unused" ) final long length ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateClob ( final int columnIndex, final Clob x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateClob ( final int columnIndex, final Reader x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateClob ( final int columnIndex, final Reader x, @SuppressWarnings ( "unused" ) final long length ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateBlob ( final int columnIndex, final Blob x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateBlob ( final int columnIndex, final InputStream x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateBlob ( final int columnIndex, final InputStream x, @SuppressWarnings ( "unused" ) final long length ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateArray ( final int columnIndex, final Array x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateNClob ( final int columnIndex, final NClob x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateNClob ( final int columnIndex, final Reader x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateNClob ( final int columnIndex, final Reader x, @SuppressWarnings ( "unused" ) final long length ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateRef ( final int columnIndex, final Ref x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateRowId ( final int columnIndex, final RowId x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateSQLXML ( final int columnIndex, final SQLXML x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    public void updateURL ( final int columnIndex, @SuppressWarnings ( "unused" ) final URL x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateObject ( final int columnIndex, final Object x, @SuppressWarnings ( "unused" ) final int scaleOrLength ) throws SQLException {
        // Drops the scale or length and delegates to the two-argument form, which throws, so both
        // forms fail the same way.
        updateObject ( columnIndex, x );
    }

    @Override
    public void updateObject ( final int columnIndex, @SuppressWarnings ( "unused" ) final Object x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public synchronized void updateNull ( final String columnLabel ) throws SQLException {
        updateNull ( findColumn ( columnLabel ) );
    }

    @Override
    public synchronized void updateByte ( final String columnLabel, final byte x ) throws SQLException {
        updateByte ( findColumn ( columnLabel ), x );
    }

    @Override
    public synchronized void updateShort ( final String columnLabel, final short x ) throws SQLException {
        updateShort ( findColumn ( columnLabel ), x );
    }

    @Override
    public synchronized void updateInt ( final String columnLabel, final int x ) throws SQLException {
        updateInt ( findColumn ( columnLabel ), x );
    }

    @Override
    public synchronized void updateLong ( final String columnLabel, final long x ) throws SQLException {
        updateLong ( findColumn ( columnLabel ), x );
    }

    @Override
    public synchronized void updateFloat ( final String columnLabel, final float x ) throws SQLException {
        updateFloat ( findColumn ( columnLabel ), x );
    }

    @Override
    public synchronized void updateDouble ( final String columnLabel, final double x ) throws SQLException {
        updateDouble ( findColumn ( columnLabel ), x );
    }

    @Override
    public synchronized void updateBigDecimal ( final String columnLabel, final BigDecimal x ) throws SQLException {
        updateBigDecimal ( findColumn ( columnLabel ), x );
    }

    @Override
    public synchronized void updateBoolean ( final String columnLabel, final boolean x ) throws SQLException {
        updateBoolean ( findColumn ( columnLabel ), x );
    }

    @Override
    public synchronized void updateString ( final String columnLabel, final String x ) throws SQLException {
        updateString ( findColumn ( columnLabel ), x );
    }

    @Override
    public synchronized void updateNString ( final String columnLabel, final String x ) throws SQLException {
        updateNString ( findColumn ( columnLabel ), x );
    }

    @Override
    public synchronized void updateBytes ( final String columnLabel, final byte [] x ) throws SQLException {
        updateBytes ( findColumn ( columnLabel ), x );
    }

    @Override
    public synchronized void updateDate ( final String columnLabel, final Date x ) throws SQLException {
        updateDate ( findColumn ( columnLabel ), x );
    }

    @Override
    public synchronized void updateTime ( final String columnLabel, final Time x ) throws SQLException {
        updateTime ( findColumn ( columnLabel ), x );
    }

    @Override
    public synchronized void updateTimestamp ( final String columnLabel, final Timestamp x ) throws SQLException {
        updateTimestamp ( findColumn ( columnLabel ), x );
    }

    @Override
    public synchronized void updateAsciiStream ( final String columnLabel, final InputStream x ) throws SQLException {
        updateAsciiStream ( findColumn ( columnLabel ), x );
    }

    @Override
    public synchronized void updateAsciiStream ( final String columnLabel, final InputStream x, final int length ) throws SQLException {
        updateAsciiStream ( findColumn ( columnLabel ), x, length );
    }

    @Override
    public synchronized void updateAsciiStream ( final String columnLabel, final InputStream x, final long length ) throws SQLException {
        updateAsciiStream ( findColumn ( columnLabel ), x, length );
    }

    @Override
    public synchronized void updateBinaryStream ( final String columnLabel, final InputStream x ) throws SQLException {
        updateBinaryStream ( findColumn ( columnLabel ), x );
    }

    @Override
    public synchronized void updateBinaryStream ( final String columnLabel, final InputStream x, final int length ) throws SQLException {
        updateBinaryStream ( findColumn ( columnLabel ), x, length );
    }

    @Override
    public synchronized void updateBinaryStream ( final String columnLabel, final InputStream x, final long length ) throws SQLException {
        updateBinaryStream ( findColumn ( columnLabel ), x, length );
    }

    @Override
    public synchronized void updateCharacterStream ( final String columnLabel, final Reader x ) throws SQLException {
        updateCharacterStream ( findColumn ( columnLabel ), x );
    }

    @Override
    public synchronized void updateCharacterStream ( final String columnLabel, final Reader x, final int length ) throws SQLException {
        updateCharacterStream ( findColumn ( columnLabel ), x, length );
    }

    @Override
    public synchronized void updateCharacterStream ( final String columnLabel, final Reader x, final long length ) throws SQLException {
        updateCharacterStream ( findColumn ( columnLabel ), x, length );
    }

    @Override
    public synchronized void updateNCharacterStream ( final String columnLabel, final Reader x ) throws SQLException {
        updateNCharacterStream ( findColumn ( columnLabel ), x );
    }

    @Override
    public synchronized void updateNCharacterStream ( final String columnLabel, final Reader x, final long length ) throws SQLException {
        updateNCharacterStream ( findColumn ( columnLabel ), x, length );
    }

    @Override
    public synchronized void updateClob ( final String columnLabel, final Clob x ) throws SQLException {
        updateClob ( findColumn ( columnLabel ), x );
    }

    @Override
    public synchronized void updateClob ( final String columnLabel, final Reader x ) throws SQLException {
        updateClob ( findColumn ( columnLabel ), x );
    }

    @Override
    public synchronized void updateClob ( final String columnLabel, final Reader x, final long length ) throws SQLException {
        updateClob ( findColumn ( columnLabel ), x, length );
    }

    @Override
    public synchronized void updateBlob ( final String columnLabel, final Blob x ) throws SQLException {
        updateBlob ( findColumn ( columnLabel ), x );
    }

    @Override
    public synchronized void updateBlob ( final String columnLabel, final InputStream x ) throws SQLException {
        updateBlob ( findColumn ( columnLabel ), x );
    }

    @Override
    public synchronized void updateBlob ( final String columnLabel, final InputStream x, final long length ) throws SQLException {
        updateBlob ( findColumn ( columnLabel ), x, length );
    }

    @Override
    public synchronized void updateNClob ( final String columnLabel, final NClob x ) throws SQLException {
        updateNClob ( findColumn ( columnLabel ), x );
    }

    @Override
    public synchronized void updateNClob ( final String columnLabel, final Reader x ) throws SQLException {
        updateNClob ( findColumn ( columnLabel ), x );
    }

    @Override
    public synchronized void updateNClob ( final String columnLabel, final Reader x, final long length ) throws SQLException {
        updateNClob ( findColumn ( columnLabel ), x, length );
    }

    @Override
    public synchronized void updateArray ( final String columnLabel, final Array x ) throws SQLException {
        updateArray ( findColumn ( columnLabel ), x );
    }

    @Override
    public void updateRef ( final String columnLabel, @SuppressWarnings ( "unused" ) final Ref x ) throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateRowId ( final String columnLabel, final RowId x ) throws SQLException {
        updateRowId ( findColumn ( columnLabel ), x );
    }

    @Override
    public void updateSQLXML ( final String columnLabel, final SQLXML x ) throws SQLException {
        updateSQLXML ( findColumn ( columnLabel ), x );
    }

    public void updateURL ( final String columnLabel, @SuppressWarnings ( "unused" ) final URL x ) throws SQLException {
        // Fails immediately without a label lookup, the same as updateRef by label.
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public synchronized void updateObject ( final String columnLabel, final Object x, final int scaleOrLength ) throws SQLException {
        updateObject ( findColumn ( columnLabel ), x, scaleOrLength );
    }

    @Override
    public synchronized void updateObject ( final String columnLabel, final Object x ) throws SQLException {
        updateObject ( findColumn ( columnLabel ), x );
    }

    @Override
    public void insertRow () throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void updateRow () throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void deleteRow () throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void refreshRow () throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void cancelRowUpdates () throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void moveToInsertRow () throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public void moveToCurrentRow () throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @SuppressWarnings ( "unused" )
    public int size () throws SQLException {
        throw BasisSQLException.notSupportedException ();
    }

    @Override
    public int getHoldability () throws SQLException {
        mAssertNotClosed ();

        // Returns a fixed holdability after the closed check; the statement's own settings are not
        // consulted here.
        return ResultSet.HOLD_CURSORS_OVER_COMMIT;
    }
}
