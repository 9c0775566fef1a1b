/*
 * Reports an index browse on a result set, keeping its SQL text; accept dispatches to the
 * listener's indexBrowsed callback.
 */
package com.weldero.basis.jdbc.event;

import java.sql.ResultSet;

public class IndexBrowsedEvent extends DatabaseEvent {

  private String mSqlStatement;

  public IndexBrowsedEvent(ResultSet resultSet, String sqlStatement) {
    super(resultSet);
    mSqlStatement = sqlStatement;
  }

  @Override
  public void accept(DatabaseEventListener listener) {
    listener.indexBrowsed(this);
  }

  public String getSqlStatement() {
    return mSqlStatement;
  }
}
