/*
 * Base for single-table statements that act on rows and may carry a WHERE clause; a null clause
 * means there is none.
 */
package com.weldero.basis.jdbc;

abstract class SQLRowActorStatement extends SQLSingleTableStatement {
    private final SQLNode mWhereClause;

    SQLRowActorStatement (SQLTableName table, SQLNode whereClause) {
        super (table);

        mWhereClause = whereClause;
    }

    public boolean hasWhereClause () {
        return (mWhereClause != null);
    }

    public SQLNode getWhereClause () {
        return mWhereClause;
    }
}
