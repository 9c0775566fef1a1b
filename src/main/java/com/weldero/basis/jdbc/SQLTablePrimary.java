package com.weldero.basis.jdbc;

import java.sql.SQLException;

/**
 * The most basic unit of a FROM clause that is simply a table name (fully qualified) possibly with
 * a correlation name.
 */
class SQLTablePrimary implements SQLTableReference {
    /**
     * The underlying table name.
     */
    private final SQLTableName mTable;

    /**
     * The correlation name associated with the primary clause element.
     */
    private final String mCorrelation;

    /**
     * Creates a table primary from a table name and an optional correlation (<em>null</em> if no
     * correlation given).
     * @param aTable The table name to bind the table primary expression to
     * @param aCorrelation The correlation to use in the table primary expression
     */
    SQLTablePrimary(SQLTableName aTable, String aCorrelation) {
        // Both values are stored as given. A null correlation means the table is referenced by its
        // own name.
        mTable = aTable;
        mCorrelation = aCorrelation;
    }

    /**
     * Returns the underlying table.
     * @see #getCorrelation()
     */
    public SQLTableName getTable() {
        return mTable;
    }

    /**
     * Returns the optional correlation name; if none was given, then this method returns
     * <em>null.</em>
     * @see #getTable()
     */
    public String getCorrelation() {
        return mCorrelation;
    }

    /**
     * Convenience method for quick access to fully-qualified table column names from the
     * unqualified ones; this takes into account whether a correlation name exists.
     * @param aUnqualifiedColumnName
     * @return fully qualified column name
     */
    public SQLColumnName getQualifiedColumnName(SQLUnqualifiedColumnName aUnqualifiedColumnName) {
        // Without an alias the column is qualified by schema and table. With an alias, the alias
        // replaces both and the schema is null. For WZ.FOO aliased x, column c becomes (null, x,
        // c); unaliased it becomes (WZ, FOO, c).
        if(mCorrelation == null) {
            return new SQLColumnName(mTable.getSchemaName(), mTable.getTableName(),
                    aUnqualifiedColumnName.getName());
        }
        else {
            return new SQLColumnName(null, mCorrelation,
                    aUnqualifiedColumnName.getName());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object accept(SQLVisitor aVisitor, SQLEnvironment aEnvironment) throws SQLException {
        return aVisitor.visit(this, aEnvironment);
    }
}
