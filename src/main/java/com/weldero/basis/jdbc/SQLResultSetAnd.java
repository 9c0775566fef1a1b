/*
 * Binary result-set node whose two operands are kept by SQLBinaryResultSetExpression; it adds a
 * negation flag fixed at construction and its own visitor dispatch.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLResultSetAnd extends SQLBinaryResultSetExpression {
    private final boolean mIsNegated;

    SQLResultSetAnd(SQLResultSetExpression left, SQLResultSetExpression right, boolean isNegated) {
        super(left, right);
        mIsNegated = isNegated;
    }

    public boolean isNegated() {
        return mIsNegated;
    }

    public Object accept(SQLVisitor visitor, SQLEnvironment env) throws SQLException {
        return visitor.visit(this, env);
    }
}
