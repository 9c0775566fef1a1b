/*
 * Predicate node with three expressions, stored as left, middle and right in the order the
 * constructor receives them. accept passes it to the matching visitor overload, which interprets
 * the three operands.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLBetweenPredicate implements SQLPredicate {

   private final SQLExpression mLeft;
   private final SQLExpression mMiddle;
   private final SQLExpression mRight;

   SQLBetweenPredicate(SQLExpression left, SQLExpression middle, SQLExpression right) {
      mLeft = left;
      mMiddle = middle;
      mRight = right;
   }

   public SQLExpression getLeft() {
      return mLeft;
   }

   public SQLExpression getMiddle() {
      return mMiddle;
   }

   public SQLExpression getRight() {
      return mRight;
   }

   public Object accept(SQLVisitor visitor, SQLEnvironment environment) throws SQLException {
      return visitor.visit(this, environment);
   }

}
