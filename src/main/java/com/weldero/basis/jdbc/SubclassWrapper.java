package com.weldero.basis.jdbc;

import java.sql.SQLException;
import java.sql.Wrapper;

/**
 * Implements {@link Wrapper} for the driver's connection, statement, result set and metadata
 * classes. None of them wraps another object, so each one unwraps only to itself, as any class or
 * interface it implements.
 */
public abstract class SubclassWrapper implements Wrapper {

    /**
     * Creates the wrapper; it holds no state.
     */
    protected SubclassWrapper() {
        super();
    }

    /**
     * Returns whether this object is an instance of the given interface or class.
     */
    @Override
    public boolean isWrapperFor(final Class<?> iface) throws SQLException {
        return iface.isInstance(this);
    }

    /**
     * Returns this object as the given interface or class. Anything this object is not an
     * instance of fails with 54251, which names the requested type.
     */
    @Override
    public <T> T unwrap(final Class<T> iface) throws SQLException {
        if (!iface.isInstance(this)) {
            throw new BasisSQLException(54251, iface.getName());
        }
        return iface.cast(this);
    }

}
