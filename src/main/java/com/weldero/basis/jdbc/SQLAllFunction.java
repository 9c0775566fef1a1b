/*
 * Parse-tree node that holds a set function's kind code and its argument expression. accept passes
 * the node and environment to the visitor overload for this class and returns that overload's
 * result.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLAllFunction implements SQLSetFunctionReference {

   private final int mFunctionKind;
   private final SQLExpression mExpression;

   SQLAllFunction(int functionKind, SQLExpression expression) {
      mFunctionKind = functionKind;
      mExpression = expression;
   }

   public int getFunctionKind() {
      return mFunctionKind;
   }

   public SQLExpression getExpression() {
      return mExpression;
   }

   public Object accept(SQLVisitor visitor, SQLEnvironment environment) throws SQLException {
      return visitor.visit(this, environment);
   }

}
