/*
 * Reports a thesaurus browse on a result set, keeping its SQL text; accept dispatches to the
 * listener's thesaurusBrowsed callback.
 */
package com.weldero.basis.jdbc.event;

import java.sql.ResultSet;

public class ThesaurusBrowsedEvent extends DatabaseEvent {

  private String mSqlStatement;

  public ThesaurusBrowsedEvent(ResultSet resultSet, String sqlStatement) {
    super(resultSet);
    mSqlStatement = sqlStatement;
  }

  @Override
  public void accept(DatabaseEventListener listener) {
    listener.thesaurusBrowsed(this);
  }

  public String getSqlStatement() {
    return mSqlStatement;
  }
}
