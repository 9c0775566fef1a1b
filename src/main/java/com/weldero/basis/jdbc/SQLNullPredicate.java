/*
 * NULL-test predicate node over a single expression. Visitors fetch that expression through
 * getExpression and decide how to evaluate the test.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLNullPredicate implements SQLPredicate {

	private final SQLExpression mExpression;

	SQLNullPredicate(
			SQLExpression expression) {
		mExpression = expression;
	}

	public SQLExpression getExpression() {
		return mExpression;
	}

	public Object accept(SQLVisitor visitor, SQLEnvironment context) throws SQLException {
		return visitor.visit(this, context);
	}

}
