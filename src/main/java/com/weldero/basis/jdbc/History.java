package com.weldero.basis.jdbc;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Representation of a history for <i>Adjutor Stealth</i>. Behaves very much like a list of {@link ResultSetProxy}
 * objects. It allows access to query results by position and by the result set number associated with the record.
 */
final class History {

    /**
     * The internal collection.
     */
    private final List<ResultSetProxy> mCollection = new ArrayList<>();

    /**
     * Returns the history as a list, most recent entry first.
     * @return a list representing this history
     */
    public List<ResultSetProxy> toList() {
        List<ResultSetProxy> list;
        // The copy is taken under the lock and reversed outside it. The copy is private, so
        // reversing it never disturbs the stored order.
        synchronized (mCollection) {
            list = new ArrayList<>(mCollection);
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * Returns a single history entry as a list. In case the result set number is not found, the list will be empty.
     * @param aResultSet a result set number according to Adjutor history result set numbering
     * @return a list representing a single history entry, or an empty list
     */
    public List<ResultSetProxy> toList(int aResultSet) {
        synchronized (mCollection) {
            int index = mLookup(aResultSet);
            if (index == -1) {
                return Collections.emptyList();
            }
            // The singleton list is immutable, and callers cannot change the history through it.
            return Collections.singletonList(mCollection.get(index));
        }
    }

    /**
     * Returns the array index for the specified result set number, or -1 if not found. The argument uses Adjutor
     * history numbering, where zero refers to the current result set, positive values are used for absolute result set
     * numbers, and negative values are used for relative result set numbering, with -1 meaning the previous query, etc.
     * @param aResultSet a result set number according to Adjutor history numbering
     * @return the array index for the result set or -1 if not found
     */
    private int mLookup(int aResultSet) {
        // Positive numbers are absolute. The binary search relies on put having appended entries
        // in ascending result set number.
        if (aResultSet > 0) {
            /* Binary search by result set number. */
            for (int low = 0, high = mCollection.size() - 1; low <= high;) {
                int middle = (low + high) / 2;
                ResultSetProxy proxy = mCollection.get(middle);
                if (proxy.getResultSet() < aResultSet) {
                    low = middle + 1;
                } else if (proxy.getResultSet() == aResultSet) {
                    return middle;
                } else {
                    high = middle - 1;
                }
            }
        } else {
            /* Relative numbering: zero is the last entry, negative values count back from it; -1 if out of bounds. */
            int index = mCollection.size() - 1 + aResultSet;
            // Example with 5 entries: 0 gives index 4, -2 gives index 2, and -5 gives -1 (not
            // found).
            if (index >= 0) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Returns a result set at the specified result set number.
     * @param aResultSet a result set number according to Adjutor history numbering
     * @return the specified result set
     * @throws SQLException if the result set number is invalid
     */
    public ResultSetProxy get(int aResultSet) throws SQLException {
        synchronized (mCollection) {
            int index = mLookup(aResultSet);
            if (index == -1) {
                // An unknown number is reported with error 54370, carrying the requested number as
                // text.
                throw new BasisSQLException(54370, Integer.toString(aResultSet));
            }
            return mCollection.get(index);
        }
    }

    /**
     * Inserts a {@link ResultSetProxy} as the last history entry. Result set proxy objects must be added according to
     * their result set number, otherwise the binary search in {@link #mLookup(int)} may fail and return a wrong result.
     * @param aProxy a result set proxy object
     */
    public void put(ResultSetProxy aProxy) {
        // The history holds its own reference to each entry. remove and clear release that
        // reference with deleteReference.
        aProxy.addReference();
        synchronized (mCollection) {
            mCollection.add(aProxy);
        }
    }

    /**
     * Removes a {@link ResultSetProxy} at the specified position. Removed result set proxy objects are dereferenced.
     * @param aResultSet a result set number according to Adjutor history numbers
     * @return {@code true} on success, {@code false} otherwise
     */
    public boolean remove(int aResultSet) {
        ResultSetProxy proxy;
        synchronized (mCollection) {
            int index = mLookup(aResultSet);
            if (index == -1) {
                return false;
            }
            // The entry leaves the list under the lock. Its reference is released after the lock
            // is dropped.
            proxy = mCollection.remove(index);
        }
        proxy.deleteReference();
        return true;
    }

    /**
     * Returns the number of history entries.
     * @return the number of history entries
     */
    public int size() {
        synchronized (mCollection) {
            return mCollection.size();
        }
    }

    /**
     * Clears all result set proxies by dereferencing them.
     */
    public void clear() {
        ResultSetProxy[] entries;
        synchronized (mCollection) {
            // The list is snapshotted and emptied atomically. Dereferencing happens outside the
            // lock, so other history calls are not blocked meanwhile.
            entries = mCollection.toArray(new ResultSetProxy[mCollection.size()]);
            mCollection.clear();
        }
        for (int i = 0; i < entries.length; i++) {
            entries[i].deleteReference();
        }
    }

    /* An internal counter keeping track of created result sets. */

    /**
     * Increments the result set number.
     */
    public void increment() {
        // The counter is independent of the entries. increment and decrement never touch
        // mCollection or its lock.
        mResultSetCount++;
    }

    private int mResultSetCount = 0;

    /**
     * Decrements the result set number and returns the new number.
     * @return the new result set number
     */
    public int decrement() {
        // Pre-decrement returns the updated value. For example, a count of 3 becomes 2, and 2 is
        // returned.
        return --mResultSetCount;
    }

}
