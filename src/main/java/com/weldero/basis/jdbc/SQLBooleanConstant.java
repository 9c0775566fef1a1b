/*
 * Constant node for boolean values. The package-visible constructor wraps a parsed primary. The
 * private constructor builds a BIT literal from a Java boolean, and within the class it is used
 * only for the two shared instances.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;
import java.sql.Types;

class SQLBooleanConstant extends SQLConstant {

   /**
    * Shared instances built as BIT literals whose text is "true" or "false".
    */
   public static final SQLBooleanConstant TRUE = new SQLBooleanConstant(true);
   public static final SQLBooleanConstant FALSE = new SQLBooleanConstant(false);

   SQLBooleanConstant(SQLPrimary literal) {
      super(literal);
   }

   private SQLBooleanConstant(boolean value) {
      super(new SQLLiteral(Types.BIT, String.valueOf(value)));
   }

   public Object accept(SQLVisitor visitor, SQLEnvironment environment) throws SQLException {
      return visitor.visit(this, environment);
   }

}
