/*
 * FROM-clause node pairing a primary expression for a file with a list of table references; both
 * are stored as given and exposed to visitors through getters.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLRestoreResultSet implements SQLFromClause {
    private final SQLPrimary mFile;
    private final SQLTableReferenceList mTables;

    SQLRestoreResultSet(SQLPrimary file, SQLTableReferenceList tables) {
        mFile = file;
        mTables = tables;
    }

    public SQLPrimary getFile() {
        return mFile;
    }

    public SQLTableReferenceList getTables() {
        return mTables;
    }

    public Object accept(SQLVisitor visitor, SQLEnvironment env) throws SQLException {
        return visitor.visit(this, env);
    }

}
