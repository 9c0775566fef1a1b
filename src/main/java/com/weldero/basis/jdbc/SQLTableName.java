package com.weldero.basis.jdbc;

import java.sql.SQLException;

/**
 * Implements a fully qualified table name (not wildcard like a column name can be).
 */
class SQLTableName extends SQLName implements SQLTableReference {
    /**
     * The name of the schema.
     */
    private final String mSchemaName;

    /**
     * The name of the table.
     */
    private final String mTableName;

    /**
     * Creates a table name from a schema name and a table name.
     */
    SQLTableName(String aSchemaName, String aTableName) {
        super(new String[] { aSchemaName, aTableName });
        // super must be called first, so the list {schema, table} is built before this check. Only
        // the schema is required to be non-null, and only when assertions are enabled.
        assert(aSchemaName != null);
        mSchemaName = aSchemaName;
        mTableName = aTableName;
    }

    /**
     * Returns the schema name of the table name.
     * @return the name of the schema
     */
    public String getSchemaName() {
        return mSchemaName;
    }

    /**
     * Returns the table name without a schema name.
     * @return the name of the table
     */
    public String getTableName() {
        return mTableName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object accept(SQLVisitor aVisitor, SQLEnvironment aEnvironment) throws SQLException {
        return aVisitor.visit(this, aEnvironment);
    }
}
