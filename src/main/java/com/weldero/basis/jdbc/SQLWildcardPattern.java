/*
 * Holds a pattern expression and an optional string-constant escape as one expression node; a
 * visitor reaches it through its own overload.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLWildcardPattern implements SQLExpression {
	
	private final SQLExpression mPattern;
	private final SQLStringConstant mEscape;
	
	SQLWildcardPattern(SQLExpression aPattern, SQLStringConstant aEscape) {
		mPattern  = aPattern;
		mEscape   = aEscape;
	}

	public SQLExpression getPattern() {
		return mPattern;
	}
	
	/**
	 * getEscape returns null when no escape was passed, so this check comes first.
	 */
	public boolean hasEscape() {
		return mEscape != null;
	}
	
	public SQLStringConstant getEscape() {
		return mEscape;
	}
	
	@Override
	public Object accept(SQLVisitor aVisitor, SQLEnvironment aEnv) throws SQLException {
		return aVisitor.visit(this, aEnv);
	}

}
