package com.weldero.basis.jdbc;

import java.util.Comparator;

/**
 * Generic comparator using the natural ordering of its elements.
 * @param <T> The type for elements in the collection (must extend Comparable)
 */
class GenericComparator<T extends Comparable<T>> implements Comparator<T> {

    public GenericComparator() {}

    @Override
    public int compare(T aO1, T aO2) {
        // A null first argument throws NullPointerException.
        return aO1.compareTo(aO2);
    }

    /**
     * Every instance orders elements the same way, so any two are equal. They share a fixed hash
     * code so equals and hashCode stay consistent.
     */
    @Override
    public boolean equals(Object aObj) {
        return aObj instanceof GenericComparator;
    }

    @Override
    public int hashCode() {
        return 727;
    }

}
