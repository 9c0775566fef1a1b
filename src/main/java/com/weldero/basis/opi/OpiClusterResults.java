package com.weldero.basis.opi;

/**
 * Meta-data for a cluster search result set. Instances of this class are
 * returned by calls to {@link OpiResultSet#cluster}.
 *
 * @see OpiResultSet#cluster
 */
public class OpiClusterResults {

    /**
     * Get the cluster set id.
     *
     * @return the cluster set id.
     */
    public int getClusterSetId() {
        return mClusterSetId;
    }

    /**
     * Get the result set number.
     *
     * @return the result set number.
     */
    public int getResultSetNr() {
        return mClusterSetId >>> 11;
    }

    /**
     * Get the cluster set number.
     *
     * @return the cluster set number.
     */
    public int getClusterSetNr() {
        return mClusterSetId & 0x07ff;
    }

    /**
     * Return the number of clusters returned.
     *
     * @return the number of clusters.
     */
    public int getNrClusters() {
        return mNrClusters;
    }

    // The cluster set and result set numbers are packed into a 32-bit int.
    // The lower 11 bits are the cluster set number.  The upper bits are the
    // result set number.
    private final int mClusterSetId;
    private final int mNrClusters;

    OpiClusterResults(AsnOpiPacket packet) throws OpiException {

        mClusterSetId = packet.getInteger(1);
        mNrClusters = packet.getInteger(2);
    }

}
