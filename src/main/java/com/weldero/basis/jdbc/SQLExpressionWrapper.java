/*
 * Wraps a boolean expression so it can stand where a primary is expected, and passes itself to the
 * visitor through accept.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLExpressionWrapper implements SQLPrimary {

	private final SQLBooleanExpression mBooleanExpression;

	SQLExpressionWrapper(SQLBooleanExpression expression) {
		mBooleanExpression = expression;
	}

	public SQLBooleanExpression getBooleanExpression() {
		return mBooleanExpression;
	}

	public Object accept(SQLVisitor visitor, SQLEnvironment context) throws SQLException {
		return visitor.visit(this, context);
	}

}
