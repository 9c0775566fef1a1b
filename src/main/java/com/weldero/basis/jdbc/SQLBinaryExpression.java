/*
 * Expression node that joins two operand expressions with an operator stored as an int code. The
 * node only stores these parts; the visitor that accept dispatches to does any evaluation or
 * translation.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLBinaryExpression implements SQLExpression {

   private final SQLExpression mLeft;
   private final int mOperator;
   private final SQLExpression mRight;

   SQLBinaryExpression(SQLExpression left, int operator, SQLExpression right) {
      mLeft = left;
      mOperator = operator;
      mRight = right;
   }

   public SQLExpression getLeft() {
      return mLeft;
   }

   public int getOperator() {
      return mOperator;
   }

   public SQLExpression getRight() {
      return mRight;
   }

   public Object accept(SQLVisitor visitor, SQLEnvironment environment) throws SQLException {
      return visitor.visit(this, environment);
   }

}
