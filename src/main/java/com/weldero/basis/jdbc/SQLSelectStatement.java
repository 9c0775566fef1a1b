/*
 * Select statement node that holds the query expression and an optional ORDER BY list, and passes
 * the useDisclaim flag to the query statement base class.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLSelectStatement extends SQLQueryStatement {
  private final SQLQueryExpression mQuery;

  private final SQLOrderItemList mOrderBy;

  SQLSelectStatement (
  final SQLQueryExpression query,
  final SQLOrderItemList orderBy,
  final Boolean useDisclaim) {
    super (useDisclaim);

    mQuery = query;
    mOrderBy = orderBy;
  }

  public SQLQueryExpression getQuery () {
    return mQuery;
  }

  /**
   * A null ORDER BY list, as passed to the constructor, means the statement has no ORDER BY
   * clause.
   */
  public boolean hasOrderBy () {
    return (mOrderBy != null);
  }

  public SQLOrderItemList getOrderBy () {
    return mOrderBy;
  }

  public Object accept(SQLVisitor visitor, SQLEnvironment environment)
  throws SQLException {
    return visitor.visit (this, environment);
  }
}
