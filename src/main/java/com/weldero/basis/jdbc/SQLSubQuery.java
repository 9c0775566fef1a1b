/*
 * Parse node for a subquery, built from a select list, a FROM table reference list and an optional
 * WHERE condition, all fixed at construction. Visitors read these parts through the getters after
 * accept sends the node to the subquery overload.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLSubQuery implements SQLPrimary {
    private final SQLNode mSelectList;
    private final SQLTableReferenceList mFrom;
    private final SQLBooleanExpression mWhereClause;

    SQLSubQuery (
    final SQLNode selectList,
    final SQLTableReferenceList from,
    final SQLBooleanExpression whereClause) {
        mSelectList = selectList;
        mFrom = from;
        mWhereClause = whereClause;
    }

    public SQLNode getSelectList () {
        return mSelectList;
    }

    public SQLTableReferenceList getFrom () {
        return mFrom;
    }

    public SQLBooleanExpression getWhereClause () {
        return mWhereClause;
    }

    /**
     * A null WHERE condition, as passed to the constructor, means the subquery has none.
     */
    public boolean hasWhereClause () {
        return (mWhereClause != null);
    }

    public Object accept(SQLVisitor visitor, SQLEnvironment environment)
        throws SQLException {
        return visitor.visit (this, environment);
    }
}
