package com.weldero.basis.jdbc;

import java.sql.SQLException;
import java.util.List;

/**
 * A simple list collection of unqualified column names.
 */
class SQLUnqualifiedColumnNameList extends SQLColumnNameList {
    /**
     * Creates the list of column names.
     * @param aList the column names to create the list for.
     */
    SQLUnqualifiedColumnNameList(List<SQLColumnName> aList) {
        super(aList);
    }
    
    /**
     * {@inheritDoc}.
     */
    @Override
    public Object accept(SQLVisitor aVisitor, SQLEnvironment aEnvironment) throws SQLException {
        // Overridden so that visit is resolved with this subclass, not the parent list, as the
        // argument's static type.
        return aVisitor.visit(this, aEnvironment);
    }
}
