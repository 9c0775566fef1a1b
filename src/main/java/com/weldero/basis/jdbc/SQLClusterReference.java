/*
 * A FROM clause source that names a cluster by three ints: a result set number, a cluster set
 * number and a cluster number. All are fixed at construction and read by the visitor after accept.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLClusterReference implements SQLFromClause {

	private final int mResultSet;
	private final int mClusterSet;
	private final int mCluster;

	SQLClusterReference( int resultSet, int clusterSet, int cluster ) {
		mResultSet = resultSet;
		mClusterSet = clusterSet;
		mCluster = cluster;
	}

	public int getResultSet() {
		return mResultSet;
	}

	public int getClusterSet() {
		return mClusterSet;
	}

	public int getCluster() {
		return mCluster;
	}

	public Object accept( SQLVisitor visitor, SQLEnvironment env ) throws SQLException {
		return visitor.visit(this, env);
	}

}
