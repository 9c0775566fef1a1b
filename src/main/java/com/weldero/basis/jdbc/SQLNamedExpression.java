/*
 * Node that binds an unqualified column name to an expression. Visitors get both parts through
 * getName and getExpression, and dispatch on the node through accept.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLNamedExpression implements SQLNode {

	private final SQLUnqualifiedColumnName mName;
	private final SQLExpression mExpression;

	SQLNamedExpression(SQLUnqualifiedColumnName name, SQLExpression expression) {
		mName = name;
		mExpression = expression;
	}

	public SQLUnqualifiedColumnName getName() {
		return mName;
	}

	public SQLExpression getExpression() {
		return mExpression;
	}

	public Object accept(SQLVisitor visitor, SQLEnvironment context) throws SQLException {
		return visitor.visit(this, context);
	}

}
