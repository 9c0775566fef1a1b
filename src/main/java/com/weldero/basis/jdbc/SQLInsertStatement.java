/*
 * Insert statement node for one table. The column list and the values part are each optional, and
 * hasColumnList and hasValues tell visitors which ones were given.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLInsertStatement extends SQLSingleTableStatement {

	private final SQLUnqualifiedColumnNameList mColumnList;
	private final SQLNode mValues; // either a row value constructor or a query

	SQLInsertStatement(SQLTableName table, SQLUnqualifiedColumnNameList columnList, SQLNode values) {
		super(table);
		mColumnList = columnList;
		mValues = values;
	}

	/**
	 * This is the table-only form: both parts are null, so both has-methods return false.
	 */
	SQLInsertStatement(SQLTableName table) {
		super(table);
		mColumnList = null;
		mValues = null;
	}

	public boolean hasColumnList() {
		return mColumnList != null;
	}

	public SQLUnqualifiedColumnNameList getColumnList() {
		return mColumnList;
	}

	public boolean hasValues() {
		return mValues != null;
	}

	public SQLNode getValues() {
		return mValues;
	}

	public Object accept(SQLVisitor visitor, SQLEnvironment context) throws SQLException {
		return visitor.visit(this, context);
	}

}
