/*
 * Join node that carries a list of unqualified column names as its USING part, stored with the
 * base class's left and right references and operator code. Visitors get the list through
 * getUsingColumnList.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLJoinedTableUsing extends SQLJoinedTable {

	private final SQLUnqualifiedColumnNameList mUsingColumnList;

	SQLJoinedTableUsing(
			SQLTableReference left, int operator, SQLTableReference right, SQLUnqualifiedColumnNameList usingColumnList) {
		super(left, operator, right);
		mUsingColumnList = usingColumnList;
	}

	public SQLUnqualifiedColumnNameList getUsingColumnList() {
		return mUsingColumnList;
	}

	public Object accept(SQLVisitor visitor, SQLEnvironment context) throws SQLException {
		return visitor.visit(this, context);
	}

}
