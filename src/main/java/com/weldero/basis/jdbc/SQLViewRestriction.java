/*
 * Wraps a single boolean condition as a statement node, which a visitor reaches through its own
 * overload.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLViewRestriction extends SQLStatement {

	private final SQLBooleanExpression mBooleanExpression;

	/**
	 * The condition is stored without a null check.
	 */
	SQLViewRestriction(SQLBooleanExpression aBooleanExpression) {
		mBooleanExpression = aBooleanExpression;
	}

	public SQLBooleanExpression getBooleanExpression() {
		return mBooleanExpression;
	}

	@Override
	public Object accept(SQLVisitor aVisitor, SQLEnvironment aEnv) throws SQLException {
		return aVisitor.visit(this, aEnv);
	}

}
