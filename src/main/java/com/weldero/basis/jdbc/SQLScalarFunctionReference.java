/*
 * Parse node for a scalar function call that holds the function name and its argument expression
 * list as given; accept passes the node and the same environment to the visitor overload for this
 * type.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLScalarFunctionReference implements SQLPrimary {
    private final String mName;
    private final SQLExpressionList mArgumentList;

    SQLScalarFunctionReference (String name, SQLExpressionList argumentList) {
        mName = name;
        mArgumentList = argumentList;
    }

    public String getName () {
        return mName;
    }

    public SQLExpressionList getArgumentList () {
        return mArgumentList;
    }

    public Object accept(SQLVisitor visitor, SQLEnvironment environment)
        throws SQLException {
        return visitor.visit (this, environment);
    }
}
