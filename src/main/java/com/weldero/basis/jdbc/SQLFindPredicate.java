/*
 * Binary predicate node that pairs two operand expressions with an integer operator code; the code
 * arrives as the restriction argument, and the visitor interprets it.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLFindPredicate extends SQLBinaryPredicate {

	private final int mOperator;

	SQLFindPredicate(SQLExpression operand1, int restriction, SQLExpression operand2) {
		super(operand1, operand2);
		mOperator = restriction;
	}

	public int getOperator() {
		return mOperator;
	}

	public Object accept(SQLVisitor visitor, SQLEnvironment context) throws SQLException {
		return visitor.visit(this, context);
	}

}
