package com.weldero.basis.jdbc;

/**
 * Abstract base for predicates with a left and a right expression; it stores both and defines no
 * accept of its own.
 */
abstract class SQLBinaryPredicate implements SQLPredicate {

   private final SQLExpression mLeft;
   private final SQLExpression mRight;

   SQLBinaryPredicate(SQLExpression left, SQLExpression right) {
      mLeft = left;
      mRight = right;
   }

   public SQLExpression getLeft() {
      return mLeft;
   }

   public SQLExpression getRight() {
      return mRight;
   }

}
