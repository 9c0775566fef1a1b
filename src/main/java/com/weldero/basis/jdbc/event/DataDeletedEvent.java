/*
 * Reports a deletion, built either from a statement with its SQL text or from a BasisResultSet
 * with a view reference; accept dispatches to dataDeleted.
 */
package com.weldero.basis.jdbc.event;

import com.weldero.basis.jdbc.BasisResultSet;

import java.sql.Statement;

public class DataDeletedEvent extends DatabaseEvent {

  private String mSqlStatement;
  private String mViewReference;

  public DataDeletedEvent(Statement statement, String sqlStatement) {
    super(statement);
    mSqlStatement = sqlStatement;
  }

  /**
   * Leaves the SQL text null, just as the statement constructor leaves the view reference null.
   */
  public DataDeletedEvent(BasisResultSet resultSet, String viewReference) {
    super(resultSet);
    mViewReference = viewReference;
  }

  @Override
  public void accept(DatabaseEventListener listener) {
    listener.dataDeleted(this);
  }

  public String getSqlStatement() {
    return mSqlStatement;
  }

  public String getViewReference() {
    return mViewReference;
  }
}
