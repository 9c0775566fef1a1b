package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLBooleanConstant extends SQLConstant {

   /**
    * Shared instances built as BIT (-7) literals whose text is "true" or "false".
    */
   public static final SQLBooleanConstant TRUE = new SQLBooleanConstant(true);
   public static final SQLBooleanConstant FALSE = new SQLBooleanConstant(false);

   /**
    * Wraps a literal taken from parsed SQL text.
    */
   SQLBooleanConstant(SQLPrimary literal) {
      super(literal);
   }

   // -7 is the BIT type
   private SQLBooleanConstant(boolean value) {
      super(new SQLLiteral(-7, String.valueOf(value)));
   }

   public Object accept(SQLVisitor visitor, SQLEnvironment environment) throws SQLException {
      return visitor.visit(this, environment);
   }

}
