package com.weldero.basis.opi;

/**
 * A concept from an OPI cluster request.  Cluster concepts are instances of
 * the extended interface defined by {@link OpiConcept} interface.
 * OpiClusterConcepts are returned by calls to
 * {@link OpiResultSet#getClusterConcepts}.
 *
 * @see OpiConcept
 * @see OpiResultSet#getClusterConcepts
 */
public interface OpiClusterConcept extends OpiConcept {

}
