/*
 * Built either without a set number or with one. hasSetNumber tells the two apart, because the
 * no-argument form leaves getSetNumber at 0, a value a caller could also pass explicitly.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLDropHistoryStatement extends SQLStatement {

	private final boolean mHasSetNumber;
	private final int mSetNumber;

	SQLDropHistoryStatement() {
		mHasSetNumber = false;
		mSetNumber = 0;
	}

	SQLDropHistoryStatement( int setNumber ) {
		mHasSetNumber = true;
		mSetNumber = setNumber;
	}

	public boolean hasSetNumber() {
		return mHasSetNumber;
	}

	public int getSetNumber() {
		return mSetNumber;
	}

	public Object accept( final SQLVisitor visitor, final SQLEnvironment env ) throws SQLException {
		return visitor.visit(this, env);
	}

}
