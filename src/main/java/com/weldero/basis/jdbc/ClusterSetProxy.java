package com.weldero.basis.jdbc;

import java.sql.SQLException;

/**
 * An object for use in cases where the cluster set can be re-created from the
 * result set meta data and the connection/statement object.
 */
public final class ClusterSetProxy {

    private final Object[][] mRows;

    private final int mResultSetNr;

    private final int mClusterSetNr;

    /**
     * The rows array is kept by reference.
     */
    ClusterSetProxy(final Object[][] rows, final int resultSetNr, final int clusterSetNr) {
	mRows = rows;
	mResultSetNr = resultSetNr;
	mClusterSetNr = clusterSetNr;
    }

    /**
     * Each call builds a new MetaDataClusterSet from the same stored rows and numbers.
     */
    public BasisClusterSet getClusterSet(final BasisConnection connection, final BasisStatement statement)
	    throws SQLException {
	return new MetaDataClusterSet(connection, statement, mRows, mResultSetNr, mClusterSetNr);
    }

    public int getResultSetNr() {
	return mResultSetNr;
    }

    public int getClusterSetNr() {
	return mClusterSetNr;
    }

}
