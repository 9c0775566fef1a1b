/*
 * A set function reference that pairs an int function kind with one column. Both are fixed at
 * construction and read by the visitor after accept dispatches to it.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLDistinctFunction implements SQLSetFunctionReference {

	private final int mFunctionKind;
	private final SQLColumnName mColumn;

	SQLDistinctFunction( int functionKind, SQLColumnName column ) {
		mFunctionKind = functionKind;
		mColumn = column;
	}

	public int getFunctionKind() {
		return mFunctionKind;
	}

	public SQLColumnName getColumn() {
		return mColumn;
	}

	public Object accept( SQLVisitor visitor, SQLEnvironment env ) throws SQLException {
		return visitor.visit(this, env);
	}

}
