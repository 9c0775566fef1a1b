package com.weldero.basis.jdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Map;

/**
 * Base class for result sets that browse terms (indexes or thesaurus)
 * using a cursor acquired from a <code>BrowseCursorPool</code>.
 * 
 */
abstract class BrowseResultSet extends
    DatabaseResultSet {

  /**
   * The pool from which mCursor is acquired and to which it is released on close.
   */
  protected BrowseCursorPool mCursorPool;
  protected int mCursor;

  protected int mTermIndex = -1;
  protected int mTermBufferLength = 0;

  /**
   * Create a <code>BrowseResultSet</code> object.
   * @param pConnection a <code>BasisConnection</code>
   * @param pStatement a <code>BasisStatement</code> that can produce this result set
   * @param pColumnMap a Map from column name to column index
   * @throws SQLException when no cursor can be acquired from the pool
   */
  BrowseResultSet(final BasisConnection pConnection, final BasisStatement pStatement,
      final Map<String, Integer> pColumnMap, final ResultSetMetaData pMetaData,
      final BrowseCursorPool pCursorPool, final int pFetchSize, SQLResultSetType pType,
      ResultSetTypePolicy pTypePolicy) throws SQLException {
    super(pConnection, pStatement, pColumnMap, pMetaData, Integer.MAX_VALUE, pFetchSize, pType,
        pTypePolicy);
    mCursorPool = pCursorPool;
    // The transaction state at construction decides which cursors qualify.
    mCursor = pCursorPool.acquire(pConnection.mInOpiTransaction());
  }

  @Override
  public boolean next() throws SQLException {
    mAssertNotClosed();
    // Once the end has been found, mRow equals mMaxRows + 1, so later calls return false without
    // fetching again. A statement's max rows can cap mMaxRows before the terms run out; the row
    // after the cap is then the end.
    if (mRow >= mMaxRows) {
      mRow = mMaxRows + 1;
      return false;
    }
    ++mRow;
    // The buffer is used up when mTermIndex is at its last entry.
    if ((mTermIndex + 1) == mTermBufferLength) {
      mFillBuffer();
    }
    // If the refill still leaves no unread entry, for example zero terms with the index reset to
    // -1, the end has been reached and the row count is fixed.
    if ((mTermIndex + 1) == mTermBufferLength) {
      mMaxRows = mRow - 1;
      return false;
    }
    ++mTermIndex;
    return true;
  }

  /**
   * Fills the result set with the next buffer of terms.
   * @throws SQLException when an error occurs 
   */
  protected abstract void mFillBuffer() throws SQLException;

  final int mGetTermsReturned() {
    return mTermBufferLength;
  }

  @Override
  public void internalClose() {
    // This returns the cursor to its pool. Calling it twice trips the release assert.
    mCursorPool.release(mCursor);
  }
}
