package com.weldero.basis.opi;

/**
 * Information obtained by performing a recall clustering operation on a result
 * set.
 *
 * @see com.weldero.basis.opi.OpiResultSet#getClusters
 */
public interface OpiClusterInfo {

    /**
     * Get the cluster number.
     *
     * @return a cluster number.
     */
    int getClusterNr();

    /**
     * Get the cluster score.
     *
     * @return a cluster score.
     */
    float getClusterScore();

    /**
     * Get the number of members of the cluster. OPI Clustering is done against
     * the local client's copy of data.
     *
     * @return a number of records.
     */
    int getNrMembers();

    /**
     * Get the hit number of the item with the best cluster score.
     *
     * @return a hit number.
     */
    int getBestMember();

    /**
     * Get the number of concepts for the cluster. OPI Clustering is done
     * against the local client's copy of data.
     *
     * @return number of concepts.
     */
    int getNrConcepts();

    /**
     * Get the name of the best concept for the cluster.
     *
     * @return name of the best concept.
     */
    String getBestConcept();

    /**
     * Get the weight of the best concept for the cluster.
     *
     * @return weight of the best concept.
     */
    float getBestConceptWeight();
}
