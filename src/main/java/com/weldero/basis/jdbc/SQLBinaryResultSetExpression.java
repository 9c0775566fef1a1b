package com.weldero.basis.jdbc;

/**
 * Abstract base holding two result-set expression operands as left and right; it stores only the
 * operands and defines no accept of its own.
 */
abstract class SQLBinaryResultSetExpression implements SQLResultSetExpression {

   private final SQLResultSetExpression mLeft;
   private final SQLResultSetExpression mRight;

   SQLBinaryResultSetExpression(SQLResultSetExpression left, SQLResultSetExpression right) {
      mLeft = left;
      mRight = right;
   }

   public SQLResultSetExpression getLeft() {
      return mLeft;
   }

   public SQLResultSetExpression getRight() {
      return mRight;
   }
}
