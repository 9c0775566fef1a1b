/*
 * A FROM clause source that holds only one table name, returned by getTable, and hands itself to
 * the visitor's matching overload.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLCheckoutTableReference implements SQLFromClause {

	private final SQLTableName mTableName;

	SQLCheckoutTableReference( final SQLTableName table ) {
		mTableName = table;
	}

	public SQLTableName getTable() {
		return mTableName;
	}

	public Object accept( final SQLVisitor visitor, final SQLEnvironment env ) throws SQLException {
		return visitor.visit(this, env);
	}

}
