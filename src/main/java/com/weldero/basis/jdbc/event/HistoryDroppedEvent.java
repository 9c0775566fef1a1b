/*
 * Reports a history drop issued through a statement, keeping its SQL text; accept dispatches to
 * the listener's historyDropped callback.
 */
package com.weldero.basis.jdbc.event;

import java.sql.Statement;

public class HistoryDroppedEvent extends DatabaseEvent {

  private String mSqlStatement;

  public HistoryDroppedEvent(Statement statement, String sqlStatement) {
    super(statement);
    mSqlStatement = sqlStatement;
  }

  @Override
  public void accept(DatabaseEventListener listener) {
    listener.historyDropped(this);
  }

  public String getSqlStatement() {
    return mSqlStatement;
  }
}
