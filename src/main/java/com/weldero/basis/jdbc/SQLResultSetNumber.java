/*
 * Parse node referring to an earlier result set by its number; accept passes the node to the
 * visitor overload for this type.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLResultSetNumber implements SQLResultSetExpression {
    private final int mResultSet;

    SQLResultSetNumber (int resultSet) {
        mResultSet = resultSet;
    }

    public int getResultSet () {
        return mResultSet;
    }

    public Object accept(SQLVisitor visitor, SQLEnvironment environment)
        throws SQLException {
        return visitor.visit (this, environment);
    }
}
