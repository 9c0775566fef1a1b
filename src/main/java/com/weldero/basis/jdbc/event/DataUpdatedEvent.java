/*
 * Reports an update, sourced either from a statement with its SQL text or from a BasisResultSet;
 * accept dispatches to dataUpdated.
 */
package com.weldero.basis.jdbc.event;

import com.weldero.basis.jdbc.BasisResultSet;

import java.sql.Statement;

public class DataUpdatedEvent extends DatabaseEvent {

  private String mSqlStatement;

  public DataUpdatedEvent(Statement statement, String sqlStatement) {
    super(statement);
    mSqlStatement = sqlStatement;
  }

  /**
   * No SQL text is stored here, so getSqlStatement returns null.
   */
  public DataUpdatedEvent(BasisResultSet resultSet) {
    super(resultSet);
  }

  @Override
  public void accept(DatabaseEventListener listener) {
    listener.dataUpdated(this);
  }

  public String getSqlStatement() {
    return mSqlStatement;
  }
}
