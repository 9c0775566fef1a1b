package com.weldero.basis.jdbc;

import java.sql.SQLException;

/**
 * Boolean node wrapping a single boolean operand. accept passes it to the visitor overload for
 * this class, which handles the operand this node holds.
 */
class SQLBooleanNot implements SQLBooleanExpression {

   private final SQLBooleanExpression mBooleanExpression;

   SQLBooleanNot(SQLBooleanExpression booleanExpression) {
      mBooleanExpression = booleanExpression;
   }

   public SQLBooleanExpression getBooleanExpression() {
      return mBooleanExpression;
   }

   public Object accept(SQLVisitor visitor, SQLEnvironment environment) throws SQLException {
      return visitor.visit(this, environment);
   }

}
