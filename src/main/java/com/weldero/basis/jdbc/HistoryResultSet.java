package com.weldero.basis.jdbc;

import com.weldero.basis.util.Finalizers;
import com.vizdom.util.UnreachableCodeException;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.Map;

/**
 * Result set listing the result set history of a connection.
 */
class HistoryResultSet extends DatabaseResultSet {

    /* metadata */
    private static final String[] gColumnNameList = { //
            "SETNUM", //
            "MEMBERS", //
            "REFERENCES", //
            "STATEMENT", //
            "TABLES" //
    };

    /* metadata */
    private static final int[] gColumnTypeList = { //
            Types.SMALLINT, //
            Types.INTEGER, //
            Types.INTEGER, //
            Types.LONGVARCHAR, //
            Types.LONGVARCHAR //
    };

    /* metadata */
    private static final Map<String, Integer> gColumnMap = AbstractResultSet.gGetColumnMap(gColumnNameList);

    /**
     * A metadata object referencing this result set.
     */
    private static final ResultSetMetaData gMetaData = new MetaDataResultSetMetaData(gColumnNameList, gColumnTypeList);

    /**
     * The history (result sets) of the underlying connection.
     */
    private List<ResultSetProxy> mResultSets;

    /**
     * The current result set proxy object.
     */
    private ResultSetProxy mCurrentResultSet = null;

    /**
     * Creates a history-resultset.
     * @param aConnection the connection
     * @param aStatement the statement
     * @param aType the result set type
     * @param aHistory a list of result set proxy objects
     * @throws SQLException
     */
    HistoryResultSet(BasisConnection aConnection, BasisStatement aStatement, SQLResultSetType aType, List<ResultSetProxy> aHistory) throws SQLException {
        // The number of rows is the number of entries in aHistory at construction time. It is
        // passed both as the row count and as the maximum.
        super(aConnection, aStatement, gColumnMap, gMetaData, aHistory.size(), aHistory.size(), aType, ResultSetTypePolicy.SCROLL_SENSITIVE);
        mResultSets = aHistory;
        Finalizers.logConstructor(this);
    }

    @Override
    protected void mAssertCurrentRow() throws SQLException {
        super.mAssertCurrentRow();
        // A row whose proxy has been closed counts as deleted. Reading it raises error 54283
        // instead of returning data.
        if (this.rowDeleted()) {
            throw new BasisSQLException(54283);
        }
    }

    @Override
    protected void mGotoRow(int aRow) throws SQLException {
        // JDBC rows are 1-based, so row 1 maps to list index 0. Positions outside 1..mMaxRows keep
        // the previous current proxy.
        if (aRow > 0 && aRow <= mMaxRows) {
            mCurrentResultSet = mResultSets.get(aRow - 1);
        }
        super.mGotoRow(aRow);
    }

    @Override
    public void internalClose() {
        // This only drops references. The proxies themselves are not dereferenced here.
        mResultSets = null;
        mCurrentResultSet = null;
    }

    @Override
    public Object getObject(int aColumn) throws SQLException {
        mAssertPreCondition(aColumn);
        mClearColumnState();
        Object value;
        // Column numbers follow the order of gColumnNameList: SETNUM, MEMBERS, REFERENCES,
        // STATEMENT, TABLES.
        switch (aColumn) {
            case 1:
                value = new Integer(mCurrentResultSet.getResultSet());
                break;
            case 2:
                value = new Integer(mCurrentResultSet.getMemberCount());
                break;
            case 3:
                value = new Integer(mCurrentResultSet.getReferenceCount());
                break;
            case 4:
                value = truncate(mCurrentResultSet.getSQLStatement());
                break;
            case 5:
                value = truncate(mCurrentResultSet.getTables());
                break;
            default:
                throw new UnreachableCodeException();
        }
        mWasNull = value == null;
        return value;
    }

    /**
     * Removes the current result set from the connection's history.
     */
    @Override
    public synchronized void deleteRow() throws SQLException {
        mAssertNotClosed();
        mAssertCurrentRow();
        // This removes the entry from the connection's history by its result set number, while
        // mResultSets keeps the row. rowDeleted reports it once the proxy is closed.
        mConnection.mGetHistory().remove(mCurrentResultSet.getResultSet());
    }

    @Override
    public boolean rowDeleted() throws SQLException {
        mAssertNotClosed();
        return mCurrentResultSet.isClosed();
    }

    /**
     * Overridden method to determine the actual size of this result set.
     * @return the actual size of this result set
     * @throws SQLException
     */
    @Override
    public synchronized int size() throws SQLException {
        mAssertNotClosed();
        // The size comes from the list, not from the row count given at construction.
        return mResultSets.size();
    }

}
