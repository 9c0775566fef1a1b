/*
 * Reports a select run against a result set, keeping its SQL text; accept dispatches to the
 * listener's selectExecuted callback.
 */
package com.weldero.basis.jdbc.event;

import java.sql.ResultSet;

public class SelectExecutedEvent extends DatabaseEvent {

  private String mSqlStatement;

  public SelectExecutedEvent(ResultSet resultSet, String sqlStatement) {
    super(resultSet);
    mSqlStatement = sqlStatement;
  }

  @Override
  public void accept(DatabaseEventListener listener) {
    listener.selectExecuted(this);
  }

  public String getSqlStatement() {
    return mSqlStatement;
  }
}
