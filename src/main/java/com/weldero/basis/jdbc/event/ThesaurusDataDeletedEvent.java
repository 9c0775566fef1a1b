/*
 * Reports a thesaurus deletion in one of two shapes: from a statement with its SQL text, or from a
 * result set with the thesaurus plus a primary term, relation type and secondary term; accept
 * dispatches to thesaurusDataDeleted.
 */
package com.weldero.basis.jdbc.event;

import java.sql.ResultSet;
import java.sql.Statement;

public class ThesaurusDataDeletedEvent extends DatabaseEvent {

  private String mSqlStatement;
  private String mPrimaryTerm;
  private String mRelationType;
  private String mSecondaryTerm;
  private String mThesaurus;

  public ThesaurusDataDeletedEvent(Statement statement, String sqlStatement) {
    super(statement);
    mSqlStatement = sqlStatement;
  }

  /**
   * Leaves the SQL text null, while the statement constructor instead leaves all four term fields
   * null.
   */
  public ThesaurusDataDeletedEvent(ResultSet resultSet, String thesaurus, String primaryTerm,
      String relationType, String secondaryTerm) {
    super(resultSet);
    mThesaurus = thesaurus;
    mPrimaryTerm = primaryTerm;
    mRelationType = relationType;
    mSecondaryTerm = secondaryTerm;
  }

  @Override
  public void accept(DatabaseEventListener listener) {
    listener.thesaurusDataDeleted(this);
  }

  public String getSqlStatement() {
    return mSqlStatement;
  }

  public String getPrimaryTerm() {
    return mPrimaryTerm;
  }

  public String getRelationType() {
    return mRelationType;
  }

  public String getSecondaryTerm() {
    return mSecondaryTerm;
  }

  public String getThesaurus() {
    return mThesaurus;
  }
}
