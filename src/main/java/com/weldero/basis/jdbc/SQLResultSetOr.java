/*
 * Parse node that combines two result set expressions with OR; the binary base class holds both
 * operands, and visits go to this type's overload.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLResultSetOr extends SQLBinaryResultSetExpression {
    SQLResultSetOr (final SQLResultSetExpression resultSet1, final SQLResultSetExpression resultSet2) {
        super (resultSet1, resultSet2);
    }

    public Object accept(SQLVisitor visitor, SQLEnvironment environment)
        throws SQLException {
        return visitor.visit (this, environment);
    }
}
