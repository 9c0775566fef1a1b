package com.weldero.basis.jdbc;

import java.sql.SQLException;

/**
 * Query statement node that may carry a set number. The no-argument constructor leaves
 * hasSetNumber false and the number zero, so callers check hasSetNumber before using getSetNumber.
 * Both constructors pass Boolean.FALSE to the superclass.
 */
class SQLBrowseHistoryStatement extends SQLQueryStatement {

   private final boolean mHasSetNumber;
   private final int mSetNumber;

   SQLBrowseHistoryStatement() {
      super(Boolean.FALSE);
      mHasSetNumber = false;
      mSetNumber = 0;
   }

   SQLBrowseHistoryStatement(int setNumber) {
      super(Boolean.FALSE);
      mHasSetNumber = true;
      mSetNumber = setNumber;
   }

   public boolean hasSetNumber() {
      return mHasSetNumber;
   }

   public int getSetNumber() {
      return mSetNumber;
   }

   public Object accept(SQLVisitor visitor, SQLEnvironment environment) throws SQLException {
      return visitor.visit(this, environment);
   }

}
