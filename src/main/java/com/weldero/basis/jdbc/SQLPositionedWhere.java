/*
 * Immutable syntax-tree node holding one cursor name; accept passes this node and the environment
 * to the visitor's matching visit overload and returns its result.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLPositionedWhere implements SQLNode {
    private final SQLCursorName mCursor;

    SQLPositionedWhere(SQLCursorName cursor) {
        super();
        mCursor = cursor;
    }

    public SQLCursorName getCursor() {
        return mCursor;
    }

    public Object accept(SQLVisitor visitor, SQLEnvironment env) throws SQLException {
        return visitor.visit(this, env);
    }
}
