/*
 * Select-list node with no state; its only behaviour is sending visits to its own visitor
 * overload.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLSelectWildcard implements SQLNode {
    SQLSelectWildcard () {
    }

    public Object accept(SQLVisitor visitor, SQLEnvironment environment)
        throws SQLException {
        return visitor.visit (this, environment);
    }
}
