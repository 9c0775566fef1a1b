/*
 * Represents a CAST of one expression to a target SQLDataType. Because it is a SQLPrimary, it can
 * stand wherever a primary is accepted, and a visitor receives it through accept.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLCastExpression implements SQLPrimary {

	private final SQLExpression mExpression;
	private final SQLDataType mDataType;

	SQLCastExpression( SQLExpression expression, SQLDataType dataType ) {
		mExpression = expression;
		mDataType = dataType;
	}

	public SQLExpression getExpression() {
		return mExpression;
	}

	public SQLDataType getDataType() {
		return mDataType;
	}

	public Object accept( final SQLVisitor visitor, final SQLEnvironment env ) throws SQLException {
		return visitor.visit(this, env);
	}
}
