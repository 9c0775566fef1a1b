/*
 * Order item that sorts by a named column in a given direction. True means ascending, so a column
 * ordered DESC is stored with false.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLOrderColumn implements SQLOrderItem {

	private final SQLColumnName mColumn;
	private final boolean mIsAscending;

	SQLOrderColumn(SQLColumnName column, boolean ascending) {
		mColumn = column;
		mIsAscending = ascending;
	}

	public SQLColumnName getColumn() {
		return mColumn;
	}

	public boolean isAscending() {
		return mIsAscending;
	}

	public Object accept(SQLVisitor visitor, SQLEnvironment context) throws SQLException {
		return visitor.visit(this, context);
	}

}
