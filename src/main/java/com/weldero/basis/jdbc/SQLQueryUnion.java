/*
 * Binary node joining two query expressions, each of which may itself be a union, so a UNION b
 * UNION c forms a tree shaped by whoever builds it.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLQueryUnion implements SQLQueryExpression {
    private final SQLQueryExpression mLeft;
    private final SQLQueryExpression mRight;

    SQLQueryUnion(SQLQueryExpression left, SQLQueryExpression right) {
        mLeft = left;
        mRight = right;
    }

    public SQLQueryExpression getLeft() {
        return mLeft;
    }

    public SQLQueryExpression getRight() {
        return mRight;
    }

    public Object accept(SQLVisitor visitor, SQLEnvironment env) throws SQLException {
        return visitor.visit(this, env);
    }
}
