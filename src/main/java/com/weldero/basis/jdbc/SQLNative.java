package com.weldero.basis.jdbc;

import java.sql.SQLException;

/**
 * This class implements a Vizdom SQL term denoting a native Basis term for execution as a search argument.
 */
class SQLNative implements SQLPredicate, SQLOrderItem {

	/**
	 * Implementing both SQLPredicate and SQLOrderItem lets one native term serve in a search
	 * condition or an ORDER BY list.
	 */
	private final SQLLiteral mLiteral;

	SQLNative(SQLLiteral literal) {
		mLiteral = literal;
	}

	public SQLLiteral getLiteral() {
		return mLiteral;
	}

	public Object accept(SQLVisitor visitor, SQLEnvironment context) throws SQLException {
		return visitor.visit(this, context);
	}

}
