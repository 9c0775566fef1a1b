/*
 * Pairs a value expression with an integer-constant weight as one primary node; visitors read both
 * parts through the getters and decide themselves whether to descend.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

/**
 * A weighted value expression 
 */
class SQLWeightedExpression implements SQLPrimary {

	private final SQLExpression mExp;
	private final SQLIntegerConstant mWeight;
	
	/**
	 * Both arguments are stored as given, with no null checks.
	 */
	SQLWeightedExpression(SQLExpression aExp, SQLIntegerConstant aWeight) {
		mExp = aExp;
		mWeight = aWeight;
	}
	
	public SQLIntegerConstant getWeight() {
		return mWeight;
	}

	public SQLExpression getExpression() {
		return mExp;
	}
	
	@Override
	public Object accept(SQLVisitor aVisitor, SQLEnvironment aEnv) throws SQLException {
		return aVisitor.visit(this, aEnv);
	}

}
