package com.weldero.basis.jdbc;

import java.sql.SQLException;

/**
 * Lets a plain expression stand where a predicate is required by wrapping it. The visitor decides
 * how the wrapped expression counts as a condition.
 */
class SQLBooleanExpressionWrapper implements SQLPredicate {

   private final SQLExpression mExpression;

   SQLBooleanExpressionWrapper(SQLExpression expression) {
      mExpression = expression;
   }

   public SQLExpression getExpression() {
      return mExpression;
   }

   public Object accept(SQLVisitor visitor, SQLEnvironment environment) throws SQLException {
      return visitor.visit(this, environment);
   }

}
