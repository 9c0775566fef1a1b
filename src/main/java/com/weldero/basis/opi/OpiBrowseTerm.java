package com.weldero.basis.opi;

/**
 * A term in a thesaurus relation.
 */
public interface OpiBrowseTerm {

    /**
     * Get the name of the relation containing this term.
     *
     * @return the name of the thesaurus relation.
     */
    String getRelationName();

    /**
     * Get the name of this term.
     *
     * @return the name of the thesaurus term.
     */
    String getBrowseTerm();

    /**
     * The name of the thesaurus containing the term.
     *
     * @return the name of the thesaurus.
     */
    String getThesaurus();

    /**
     * The number of instances that match this term.
     *
     * @return the number of instances.
     */
    int getMemberCount();

    /**
     * Get the reference count.
     *
     * @return the reference count.
     */
    int getReferenceCount();

    /**
     * Get the level number.
     *
     * @return the level number.
     */
    int getLevelNumber();

}
