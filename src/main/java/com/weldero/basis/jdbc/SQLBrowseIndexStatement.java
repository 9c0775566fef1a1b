/*
 * Describes a browse over one column's index as a fixed query node: a column, an optional
 * criterion, and an adjacency flag with a count. A visitor receives it through accept, whose call
 * picks the visitor's overload for this class.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLBrowseIndexStatement extends SQLQueryStatement {

	private final SQLColumnName mColumnName;
	private final SQLPrimary mCriterion;
	private final boolean mIsAdjacent;
	private final int mAdjacencyCount;

	SQLBrowseIndexStatement( SQLColumnName columnName, SQLPrimary criterion, boolean isAdjacent, int adjacencyCount ) {
		super(Boolean.FALSE);
		mColumnName = columnName;
		mCriterion = criterion;
		mIsAdjacent = isAdjacent;
		mAdjacencyCount = adjacencyCount;
	}

	public SQLColumnName getColumnName() {
		return mColumnName;
	}
	
	/**
	 * getCriterion returns null when no criterion was given, so callers test this first.
	 */
	public boolean hasCriterion() {
		return mCriterion != null;
	}

	public SQLPrimary getCriterion() {
		return mCriterion;
	}

	public boolean isAdjacent() {
		return mIsAdjacent;
	}

	public int getAdjacencyCount() {
		return mAdjacencyCount;
	}

	public Object accept( final SQLVisitor visitor, final SQLEnvironment env ) throws SQLException {
		return visitor.visit(this, env);
	}

}
