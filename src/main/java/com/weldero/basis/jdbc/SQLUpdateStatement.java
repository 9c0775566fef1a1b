/*
 * Adds an assignment list to the table name and condition that the parent keeps, forming an update
 * node in the syntax tree.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

final class SQLUpdateStatement extends SQLRowActorStatement {

	private final SQLUpdateAssignmentList mValueList;

	SQLUpdateStatement(SQLTableName aTableName, SQLUpdateAssignmentList aValueList, SQLNode aBooleanExpression) {
		super(aTableName, aBooleanExpression);
		mValueList = aValueList;
	}

	public SQLUpdateAssignmentList getValueList() {
		return mValueList;
	}

	/**
	 * Overriding here makes the compiler bind visit(SQLUpdateStatement) instead of an overload
	 * chosen for the parent type.
	 */
	@Override
	public Object accept(SQLVisitor aVisitor, SQLEnvironment aEnv) throws SQLException {
		return aVisitor.visit(this, aEnv);
	}

}
