/*
 * Reports a thesaurus update, sourced either from a statement with its SQL text or from a result
 * set; accept dispatches to thesaurusDataUpdated.
 */
package com.weldero.basis.jdbc.event;

import java.sql.ResultSet;
import java.sql.Statement;

public class ThesaurusDataUpdatedEvent extends DatabaseEvent {

  private String mSqlStatement;

  public ThesaurusDataUpdatedEvent(Statement statement, String sqlStatement) {
    super(statement);
    mSqlStatement = sqlStatement;
  }

  /**
   * No SQL text is stored here, so getSqlStatement returns null.
   */
  public ThesaurusDataUpdatedEvent(ResultSet resultSet) {
    super(resultSet);
  }

  @Override
  public void accept(DatabaseEventListener listener) {
    listener.thesaurusDataUpdated(this);
  }

  public String getSqlStatement() {
    return mSqlStatement;
  }
}
