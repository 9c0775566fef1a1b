package com.weldero.basis.jdbc;

import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * This object maintains a pool of retrieval cursors used for
 * browsing (indexes and thesaurus). Each cursor remembers whether it
 * was last allocated for use outside or inside a transaction.
 * 
 */
class BrowseCursorPool {

  private static final Logger gLog = Logger.getLogger(BrowseCursorPool.class);

  private static final int gVIRGIN = -1;

  private static final int gOUTSIDE = 0;

  private static final int gINSIDE = 1;
  
  public static final BrowseCursorPool getIndexCursors() {
    return new BrowseCursorPool(0, 60);
  }  

  public static final BrowseCursorPool getThesaurusCursors() {
    return new BrowseCursorPool(60, 60);
  }  

  private int mOffset;

  private int mSize;

  private boolean [] mIsAllocated;

  private int [] mAllocationType;

  private BrowseCursorPool(final int pOffset, final int pSize) {
    // Cursor numbers are 1-based: the pool (0, 60) hands out 1–60 and the pool (60, 60) hands out
    // 61–120, so index and thesaurus cursors never overlap.
    mOffset = pOffset + 1;
    mSize = pSize;
    mIsAllocated = new boolean[mSize];
    mAllocationType = new int[mSize];
    for(int index = 0; index < mSize; ++index) {
      mIsAllocated[index] = false;
      mAllocationType[index] = gVIRGIN;
    }
  }

  /**
   * Acquires a retrieval cursor in the pool. A free cursor last allocated
   * outside a transaction is not handed out for use inside a transaction;
   * any other free cursor can be used.
   *  
   * @param pThesaurusTransaction a <code>boolean</code> that tells if the
   * requested cursor is for a thesaurus transaction or not
   * @return an <code>int</code> that contains a new cursor identifier
   * @throws SQLException when maximum number of retrieval cursors is exceeded
   */
  public synchronized int acquire(boolean pThesaurusTransaction) throws SQLException {
    final int allocationType = pThesaurusTransaction ? gINSIDE : gOUTSIDE;
    for(int index = 0; index < mSize; ++index) {
      if (mIsAllocated[index]) {
        continue;
      }
      // Only an inside request skips cursors last used outside. Unused cursors and inside cursors
      // can serve either kind of request.
      if((mAllocationType[index] == gOUTSIDE) && (allocationType == gINSIDE)) {
        continue;
      }
      if (gLog.isDebugEnabled()) {
        gLog.debug("acquire in BrowseCursorPool:");
        gLog.debug("   thesaurus transaction cursor = " + pThesaurusTransaction);
        gLog.debug("   cursor number = " + (mOffset + index));
      }
      mIsAllocated[index] = true;
      mAllocationType[index] = allocationType;
      return mOffset + index;
    }
    // This is thrown when no free cursor qualifies. Free cursors typed as outside can still remain
    // when an inside request fails.
    throw new BasisSQLException(54286);
  }

  /**
   * Releases a retrieval cursor back into the pool.
   * @param pCursor an <code>int</code> value
   */
  public synchronized void release(int pCursor) {
    final int index = pCursor - mOffset;
    // pCursor must be a number from acquire that has not yet been released; a double release is
    // caught only when assertions are enabled.
    assert (0 <= index) && (index < mSize) && mIsAllocated [index] : index;
    mIsAllocated[index] = false;
  }

  @Override
  public synchronized String toString() {
    // The string has one character per slot, with '1' marking an allocated cursor.
    final StringBuilder result = new StringBuilder(mSize);
    for(int index = 0; index < mSize; ++index) {
      result.append(mIsAllocated[index] ? '1' : '0');
    }
    return result.toString();
  }
}
