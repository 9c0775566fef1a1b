package com.weldero.basis.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A result set whose column values can be counted and tallied.
 * {@link TallyValues} reads them.
 */
interface TalliableResultSet
    extends ResultSet
{
    /**
     * Returns the element type of an array column, and the column type of
     * any other column.
     * @param aColumnIndex the column number, starting at 1
     * @return a {@link java.sql.Types} value
     */
    public int getBaseColumnType(int aColumnIndex);

    /**
     * Returns the value of the column in the current row as an object that
     * compares with the other values of the column; an array column gives
     * an <code>Object[]</code> of its members.
     * @param aColumnIndex the column number, starting at 1
     * @return the value, or null for SQL NULL
     * @throws SQLException when the value cannot be read
     */
    public Object getSafeComparable(int aColumnIndex) throws SQLException;
}
