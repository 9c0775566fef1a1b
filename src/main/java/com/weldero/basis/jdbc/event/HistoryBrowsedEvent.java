/*
 * Reports a history browse on a result set, carrying the SQL text and a size count supplied by the
 * caller; accept dispatches to historyBrowsed.
 */
package com.weldero.basis.jdbc.event;

import java.sql.ResultSet;

public class HistoryBrowsedEvent extends DatabaseEvent {

  private String mSqlStatement;
  private int mSize;

  public HistoryBrowsedEvent(ResultSet resultSet, String sqlStatement, int size) {
    super(resultSet);
    mSqlStatement = sqlStatement;
    mSize = size;
  }

  @Override
  public void accept(DatabaseEventListener listener) {
    listener.historyBrowsed(this);
  }

  public String getSqlStatement() {
    return mSqlStatement;
  }

  public int getSize() {
    return mSize;
  }
}
