package com.weldero.basis.opi;

/**
 * A member of an OPI cluster result set as returned by recall clustering. Each
 * cluster is populated by the calling application with a set of members.
 *
 * @see com.weldero.basis.opi.OpiSearchCursor#getNextClusterMember
 */
public interface OpiClusterMember {

    /**
     * Get the member hit number.
     *
     * @return the hit number.
     */
    int getNumber();

    /**
     * Get the member score.
     *
     * @return a score.
     */
    float getScore();
}
