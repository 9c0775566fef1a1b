package com.weldero.basis.jdbc;

import java.sql.SQLException;

/**
 * Models an unqualified column name consisting of just the name of the column
 * itself.
 */
class SQLUnqualifiedColumnName extends SQLColumnName {
    /**
     * Creates an unqualified column name.
     * @param aColumnName The column name (e.g. "foo")
     */
    SQLUnqualifiedColumnName(String aColumnName) {
        // A null schema and table mean lookupColumn searches every table of the expression for
        // this column.
        super(null, null, aColumnName);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public Object accept(SQLVisitor aVisitor, SQLEnvironment aEnvironment) throws SQLException {
        return aVisitor.visit(this, aEnvironment);
    }
}
