/*
 * Order item that sorts by weight instead of a column. It carries a NOREFS flag and a direction
 * flag, so WEIGHT NOREFS DESC gives true and false.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLOrderByWeight implements SQLOrderItem {

	private final boolean mIsNorefs;
	private final boolean mIsAscending;

	SQLOrderByWeight(boolean norefs, boolean ascending) {
		mIsNorefs = norefs;
		mIsAscending = ascending;
	}

	public boolean isNorefs() {
		return mIsNorefs;
	}

	public boolean isAscending() {
		return mIsAscending;
	}

	public Object accept(SQLVisitor visitor, SQLEnvironment context) throws SQLException {
		return visitor.visit(this, context);
	}

}
