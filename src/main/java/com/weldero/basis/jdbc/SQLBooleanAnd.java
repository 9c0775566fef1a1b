package com.weldero.basis.jdbc;

import java.sql.SQLException;
import java.util.List;

/**
 * Boolean node whose operand expressions are kept in the list held by SQLNodeList; accept routes
 * it to the visitor overload for this class.
 */
class SQLBooleanAnd extends SQLNodeList<SQLBooleanExpression> implements SQLBooleanExpression {

   SQLBooleanAnd(List<SQLBooleanExpression> expressionList) {
      super(expressionList);
   }

   public Object accept(SQLVisitor visitor, SQLEnvironment environment) throws SQLException {
      return visitor.visit(this, environment);
   }

}
