/*
 * A row-acting statement on a table, filtered by a predicate list kept in the superclass, with one
 * extra flag read through isCancel; accept dispatches it to the visitor.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

final class SQLCheckoutStatement extends SQLRowActorStatement {

	private final boolean mIsCancel;

	SQLCheckoutStatement( SQLTableName tableName, boolean isCancel, SQLNode predicateList ) {
		super(tableName, predicateList);
		mIsCancel = isCancel;
	}

	public boolean isCancel() {
		return mIsCancel;
	}

	public Object accept( final SQLVisitor visitor, final SQLEnvironment env ) throws SQLException {
		return visitor.visit(this, env);
	}

}
