/*
 * Select-list node that wraps the parsed items in a node list and sends visits to the visitor's
 * select-list overload.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;
import java.util.List;

class SQLSelectList extends SQLNodeList<SQLNode> {
    SQLSelectList(final List<SQLNode> selectItems) {
        super(selectItems);
    }

    public Object accept(SQLVisitor visitor, SQLEnvironment environment)
        throws SQLException {
        return visitor.visit (this, environment);
    }
}
