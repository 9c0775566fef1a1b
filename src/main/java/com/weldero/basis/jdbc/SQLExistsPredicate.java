/*
 * An EXISTS predicate over one subquery, which the visitor reads through getSubQuery after accept
 * dispatches to it.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLExistsPredicate implements SQLPredicate {

	private final SQLSubQuery mSubQuery;

	SQLExistsPredicate( SQLSubQuery subQuery ) {
		mSubQuery = subQuery;
	}

	public SQLSubQuery getSubQuery() {
		return mSubQuery;
	}

	public Object accept( final SQLVisitor visitor, final SQLEnvironment env ) throws SQLException {
		return visitor.visit(this, env);
	}

}
