/*
 * Join node that keeps a boolean ON expression alongside the base class's two table references and
 * operator. Visitors read the condition through getOnClause.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLJoinedTableOn extends SQLJoinedTable {

	private final SQLBooleanExpression mOnClause;

	SQLJoinedTableOn(
			SQLTableReference left, int operator, SQLTableReference right, SQLBooleanExpression onClause) {
		super(left, operator, right);
		mOnClause = onClause;
	}

	public SQLBooleanExpression getOnClause() {
		return mOnClause;
	}

	public Object accept(SQLVisitor visitor, SQLEnvironment context) throws SQLException {
		return visitor.visit(this, context);
	}

}
