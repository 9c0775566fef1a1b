/*
 * Reports an insertion, built either from a statement with its SQL text or from a BasisResultSet
 * with a key string; accept dispatches to dataInserted.
 */
package com.weldero.basis.jdbc.event;

import com.weldero.basis.jdbc.BasisResultSet;

import java.sql.Statement;

public class DataInsertedEvent extends DatabaseEvent {

  private String mSqlStatement;
  private String mKeyValue;

  public DataInsertedEvent(Statement statement, String sqlStatement) {
    super(statement);
    mSqlStatement = sqlStatement;
  }

  /**
   * Leaves the SQL text null, just as the statement constructor leaves the key string null.
   */
  public DataInsertedEvent(BasisResultSet resultSet, String keyValue) {
    super(resultSet);
    mKeyValue = keyValue;
  }

  @Override
  public void accept(DatabaseEventListener listener) {
    listener.dataInserted(this);
  }

  public String getSqlStatement() {
    return mSqlStatement;
  }

  public String getKeyAndValue() {
    return mKeyValue;
  }
}
