package com.weldero.basis.jdbc;

import java.sql.SQLException;
import java.util.List;

/**
 * A portion of the FROM clause consisting of the list of table references that might consist of
 * either a single table name (optionally aliased) or several possibly joined atoms.
 */
class SQLTableReferenceList extends SQLNodeList<SQLTableReference> implements SQLFromClause {
    /**
     * Whether or not there are any joins expressed explicitly in this table reference.
     */
    private final boolean mHasExplicitJoins;

    /**
     * Constructs a list of table references as the container for the table-reference hierarchy
     * in the from clause.
     */
    SQLTableReferenceList(List<SQLTableReference> aTableReferenceList, boolean aHasExplicitJoins) {
        // The list itself is held by SQLNodeList. The flag is fixed at construction and records
        // whether the FROM clause used explicit join syntax rather than joins implied by the WHERE
        // clause.
        super(aTableReferenceList);
        mHasExplicitJoins = aHasExplicitJoins;
    }

    /**
     * Retuns whether there are any joins that are explicitly expressed rather than implied via
     * the WHERE clause.
     * @return whether any join is defining
     */
    public boolean hasExplicitJoins() {
        return mHasExplicitJoins;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object accept(SQLVisitor aVisitor, SQLEnvironment aEnvironment) throws SQLException {
        return aVisitor.visit(this, aEnvironment);
    }
}
