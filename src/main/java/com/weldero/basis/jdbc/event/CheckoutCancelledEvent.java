/*
 * Reports a cancelled checkout, sourced either from a statement with its SQL text or from a result
 * set; accept dispatches to checkoutCancelled.
 */
package com.weldero.basis.jdbc.event;

import java.sql.ResultSet;
import java.sql.Statement;

public class CheckoutCancelledEvent extends DatabaseEvent {

  private String mSqlStatement;

  public CheckoutCancelledEvent(Statement statement, String sqlStatement) {
    super(statement);
    mSqlStatement = sqlStatement;
  }

  /**
   * No SQL text is stored here, so getSqlStatement returns null.
   */
  public CheckoutCancelledEvent(ResultSet resultSet) {
    super(resultSet);
  }

  @Override
  public void accept(DatabaseEventListener listener) {
    listener.checkoutCancelled(this);
  }

  public String getSqlStatement() {
    return mSqlStatement;
  }
}
