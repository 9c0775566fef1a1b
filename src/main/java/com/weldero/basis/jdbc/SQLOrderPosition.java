/*
 * Order item that picks its sort column by number instead of by name. For example, ORDER BY 2 DESC
 * stores position 2 with ascending set to false.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLOrderPosition implements SQLOrderItem {

	private final int mOrdinalPosition;
	private final boolean mIsAscending;

	SQLOrderPosition(int ordinalPosition, boolean ascending) {
		mOrdinalPosition = ordinalPosition;
		mIsAscending = ascending;
	}

	public int getOrdinalPosition() {
		return mOrdinalPosition;
	}

	public boolean isAscending() {
		return mIsAscending;
	}

	public Object accept(SQLVisitor visitor, SQLEnvironment context) throws SQLException {
		return visitor.visit(this, context);
	}

}
