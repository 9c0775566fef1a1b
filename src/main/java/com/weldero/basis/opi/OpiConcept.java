package com.weldero.basis.opi;

/**
 * Basis OPI support a number of concepts (words and phrases) in a cluster of
 * search results, and a number of concepts in a loaded record.  A OpiConcept is
 * the interface used to define a concept.
 *
 * @see OpiClusterConcept
 * @see OpiRecallLoadConcept
 */
public interface OpiConcept {
    /**
     * Get the concept.
     *
     * @return the concept.
     */
    public String getValue();

    /**
     * Get the concept weight.
     *
     * @return the concept weight.
     */
    public float getWeight();
}
