package com.weldero.basis.jdbc;

import java.sql.SQLException;

/**
 * Models a database-qualified thesaurus name.
 */
class SQLThesaurusName extends SQLName {
    /**
     * The name of the thesaurus database.
     */
    private final String mThesaurusDatabase;

    /**
     * The name of the thesaurus object within the database.
     */
    private final String mThesaurusName;

    /**
     * Creates a thesaurus name from a database name and a thesaurus name.
     */
    SQLThesaurusName(String aThesaurusDatabase, String aThesaurusName) {
        super(new String[] { aThesaurusDatabase, aThesaurusName });
        // The database half must be non-null, because the delete and update statements turn it
        // into the schema of a SQLTableName, which asserts the same. The list {database,
        // thesaurus} is built before this check, since super comes first.
        assert(aThesaurusDatabase != null);
        mThesaurusDatabase = aThesaurusDatabase;
        mThesaurusName = aThesaurusName;
    }

    /**
     * Returns the name of the thesaurus database.
     * @return the database in which the thesaurus or like-object exists
     */
    public String getThesaurusDatabase() {
        return mThesaurusDatabase;
    }

    /**
     * Returns the name of the thesaurus object in the database context provided with the
     * {@link #getThesaurusDatabase()} method.
     * @return the thesaurus name
     */
    public String getThesaurusName() {
        return mThesaurusName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object accept(SQLVisitor aVisitor, SQLEnvironment aEnvironment) throws SQLException {
        return aVisitor.visit(this, aEnvironment);
    }
}
