/*
 * Parse node that combines two result set expressions with WITH; the binary base class holds both
 * operands, and visits go to this type's overload.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLResultSetWith extends SQLBinaryResultSetExpression {
    SQLResultSetWith (SQLResultSetExpression resultSet1, SQLResultSetExpression resultSet2) {
        super (resultSet1, resultSet2);
    }

    public Object accept(SQLVisitor visitor, SQLEnvironment environment)
        throws SQLException {
        return visitor.visit (this, environment);
    }
}
