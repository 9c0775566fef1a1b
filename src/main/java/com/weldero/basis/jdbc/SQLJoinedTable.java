/*
 * Base for join table references. It holds the left and right table references and an integer join
 * operator, and each concrete join kind supplies its own accept.
 */
package com.weldero.basis.jdbc;

abstract class SQLJoinedTable implements SQLTableReference {

	private final SQLTableReference mLeft;
	private final int mOperator;
	private final SQLTableReference mRight;

	SQLJoinedTable(
			SQLTableReference left, int operator, SQLTableReference right) {
		mLeft = left;
		mOperator = operator;
		mRight = right;
	}

	public SQLTableReference getLeft() {
		return mLeft;
	}

	public int getOperator() {
		return mOperator;
	}

	public SQLTableReference getRight() {
		return mRight;
	}

}
