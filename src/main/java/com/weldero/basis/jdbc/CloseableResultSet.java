/*
 * Base result set that only tracks a closed flag: close() sets it and isClosed() reports it, both
 * synchronized.
 */
package com.weldero.basis.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

abstract class CloseableResultSet extends SubclassWrapper implements
    ResultSet {
  private boolean mIsClosed = false;

  public CloseableResultSet() {
    super();
  }

  public synchronized boolean isClosed() throws SQLException {
    return mIsClosed;
  }

  public synchronized void close() throws SQLException {
    mIsClosed = true;
  }
}
