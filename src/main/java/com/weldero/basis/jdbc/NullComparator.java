/*
 * Puts nulls before every non-null value and hands non-null pairs to the wrapped comparator. For
 * example, compare(null, x) gives -1, compare(x, null) gives 1, and compare(null, null) gives 0.
 */
package com.weldero.basis.jdbc;

import java.util.Comparator;

// Orders null before any non-null value; otherwise delegates.
class NullComparator<T extends Comparable<T>> implements Comparator<T>
{
    private final Comparator<? super T> mComparator;
    
    public NullComparator(Comparator<? super T> aComparator)
    {
        mComparator = aComparator;
    }
    
    @Override
    public int compare(T aLeft, T aRight)
    {
        if (aLeft == null)
        {
            return (aRight == null ? 0 : -1);
        }
        else if (aRight == null)
        {
            return 1;
        }
        else
        {
            return mComparator.compare(aLeft, aRight);
        }
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof NullComparator<?>)
        {
            // Two wrappers are equal when their wrapped comparators are equal, which keeps this
            // consistent with hashCode.
            return mComparator.equals(((NullComparator<?>) obj).mComparator);
        }
        else
        {
            return false;
        }
    }
    
    @Override
    public int hashCode()
    {
        return 727 + mComparator.hashCode();
    }
}
