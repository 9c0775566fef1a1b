/*
 * Orders map entries whose values are arrays by the first element of each array, largest first, so
 * a list of entries sorted with it puts the highest-ranked entry at index zero.
 */
package com.weldero.basis.jdbc;

import java.util.Comparator;
import java.util.Map;

// orders entries by descending first value
class RankComparator<T extends Comparable<T>>
        implements Comparator<Map.Entry<Object,T[]>> {
   
    public RankComparator(){}
    
    public int compare(Map.Entry<Object,T[]> o1, Map.Entry<Object,T[]> o2) {
        return - o1.getValue()[0].compareTo(o2.getValue()[0]);        
    }

    public boolean equals(Object o) {
        return o instanceof RankComparator;
    }

    public int hashCode() {
        return "RankComparator".length();   //arbitrary constant, not zero!
    }
    
}//~RankComparator
