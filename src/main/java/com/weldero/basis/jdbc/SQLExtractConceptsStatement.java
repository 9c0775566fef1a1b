/*
 * Immutable query-statement node holding the operands of a concept-extraction request: an optional
 * string constant, an optional column, an optional dynamic-parameter file, and set, member, type
 * and limit values. Visitors read it through the getters, and the three has-methods report which
 * optional parts are non-null.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

final class SQLExtractConceptsStatement extends SQLQueryStatement {

	private final SQLStringConstant mCharString;
	private final SQLColumnName mColumn;
	private final SQLIntegerConstant mSet;
	private final SQLIntegerConstant mMember;
	private final SQLDynamicParameter mFile;
	private final String mType;
	private final SQLIntegerConstant mLimit;

	SQLExtractConceptsStatement(
			SQLStringConstant charString,
			SQLColumnName column, SQLIntegerConstant set, SQLIntegerConstant member, SQLDynamicParameter file,
			String type, SQLIntegerConstant limit) {
		// Passes Boolean.FALSE to the query-statement superclass, which decides what that flag
		// controls.
		super(Boolean.FALSE);
		mCharString = charString;
		mColumn = column;
		mSet = set;
		mMember = member;
		mFile = file;
		mType = type;
		mLimit = limit;
	}

	public boolean hasCharString() {
		return mCharString != null;
	}

	public SQLStringConstant getCharString() {
		return mCharString;
	}

	public boolean hasColumn() {
		return mColumn != null;
	}

	public SQLColumnName getColumn() {
		return mColumn;
	}

	public boolean hasFile() {
		return mFile != null;
	}

	public SQLDynamicParameter getFile() {
		return mFile;
	}

	/**
	 * Set, member, type and limit have no has-method, so their getters return whatever the
	 * constructor received, null included.
	 */
	public SQLIntegerConstant getSet() {
		return mSet;
	}

	public SQLIntegerConstant getMember() {
		return mMember;
	}

	public String getType() {
		return mType;
	}

	public SQLIntegerConstant getLimit() {
		return mLimit;
	}

	public Object accept(SQLVisitor visitor, SQLEnvironment context) throws SQLException {
		return visitor.visit(this, context);
	}

}
