package com.weldero.basis.jdbc;

import java.sql.SQLException;

/**
 * A {@link Comparable} that can be converted back to an {@link Object}.
 */
interface ComparableAdapter<T> extends Comparable<T> {

    /**
     * Returns the value back in plain object form.
     */
    public Object toObject() throws SQLException;

}
