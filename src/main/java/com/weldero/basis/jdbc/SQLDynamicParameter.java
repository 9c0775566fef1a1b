/*
 * A parameter marker holding a 1-based index; SQLEnvironment.getParameter reads list element index
 * - 1, so index 1 maps to the first bound value.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLDynamicParameter implements SQLPrimary {

	SQLDynamicParameter( int index ) {
		mIndex = index;
	}

	public int getIndex() {
		return mIndex;
	}

	private int mIndex;

	public Object accept( final SQLVisitor visitor, final SQLEnvironment env ) throws SQLException {
		return visitor.visit(this, env);
	}

};
