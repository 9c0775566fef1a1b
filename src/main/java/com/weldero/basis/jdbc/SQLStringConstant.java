/*
 * Constant node whose value comes from the primary held by the base class; visits go to the
 * string-constant overload.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLStringConstant extends SQLConstant {

    SQLStringConstant(final SQLPrimary primary) {
        super (primary);
    }

    public Object accept(SQLVisitor visitor, SQLEnvironment environment)
        throws SQLException {
        return visitor.visit (this, environment);
    }
}
