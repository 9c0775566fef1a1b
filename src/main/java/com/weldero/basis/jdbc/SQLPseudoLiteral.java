/*
 * Literal node that also keeps an int token kind, stored next to the type and value that
 * SQLLiteral is given.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLPseudoLiteral extends SQLLiteral {
    private final int mTokenKind;

    SQLPseudoLiteral(int type, String value, int kind) {
        super(type, value);
        mTokenKind = kind;
    }

    public int getTokenKind() {
        return mTokenKind;
    }

    /**
     * Because this is typed as SQLPseudoLiteral here, overload resolution picks the most specific
     * visit method for this subclass.
     */
    public Object accept(SQLVisitor visitor, SQLEnvironment env) throws SQLException {
        return visitor.visit(this, env);
    }
}
