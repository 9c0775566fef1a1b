/*
 * Expression list tagged with an integer kind. It takes its elements from an existing expression
 * list's read-only view instead of building its own list.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLFindValues extends SQLExpressionList {

	private final int mKind;

	SQLFindValues(
			int kind, SQLExpressionList node) {
		super(node.getList());
		mKind = kind;
	}

	public int getKind() {
		return mKind;
	}

	public Object accept(SQLVisitor visitor, SQLEnvironment context) throws SQLException {
		return visitor.visit(this, context);
	}

}
