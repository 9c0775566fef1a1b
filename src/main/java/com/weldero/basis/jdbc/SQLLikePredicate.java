/*
 * LIKE predicate node that pairs a matched expression with a pattern expression. It implements the
 * predicate interface directly and names its two operands, instead of extending the binary
 * predicate base.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLLikePredicate implements SQLPredicate {

	private final SQLExpression mExpression;
	private final SQLExpression mPattern;

	SQLLikePredicate(SQLExpression expression, SQLExpression pattern) {
		mExpression = expression;
		mPattern = pattern;
	}

	public SQLExpression getExpression() {
		return mExpression;
	}

	public SQLExpression getPattern() {
		return mPattern;
	}

	public Object accept(SQLVisitor visitor, SQLEnvironment context) throws SQLException {
		return visitor.visit(this, context);
	}

}
