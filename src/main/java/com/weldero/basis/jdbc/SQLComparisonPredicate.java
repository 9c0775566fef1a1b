/*
 * A binary predicate comparing the left and right expressions held by the superclass, using an int
 * operator code stored as given and read back by the visitor.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLComparisonPredicate extends SQLBinaryPredicate {

	private final int mOperator;

	SQLComparisonPredicate( SQLExpression leftExpression, int operator, SQLExpression rightExpression ) {
		super(leftExpression, rightExpression);
		mOperator = operator;
	}

	public int getOperator() {
		return mOperator;
	}

	public Object accept( final SQLVisitor visitor, final SQLEnvironment env ) throws SQLException {
		return visitor.visit(this, env);
	}

}
