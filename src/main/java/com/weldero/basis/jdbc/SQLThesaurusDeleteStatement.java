package com.weldero.basis.jdbc;

import java.sql.SQLException;

/**
 * This class represents a master dictionary (thesaurus) variant of the DELETE statement which
 * differs from the real DELETE statement ({@link SQLDeleteStatement}).
 */
final class SQLThesaurusDeleteStatement extends SQLRowActorStatement {
    /**
     * The fully qualified name of the thesaurus set that refers to both the database on which
     * to operate and the name of the thesaurus (or tablespace) within the database.
     */
    private final SQLThesaurusName mName;

    /**
     * The type of the relationship to delete.
     */
    private final String mRelType;

    /**
     * The first term to delete.
     */
    private final SQLPrimary mTerm1;

    /**
     * The term that is related to the term above.
     */
    private final SQLPrimary mTerm2;

    /**
     * Constructs the DELETE statement with optional constraints to fine-tune which relation triples
     * are deleted.
     * @param aName the name of the term
     * @param aRelType the type of relationship between the two terms
     * @param aTerm1 the first term
     * @param aTerm2 the second term
     */
    SQLThesaurusDeleteStatement(SQLThesaurusName aName, String aRelType, SQLPrimary aTerm1, SQLPrimary aTerm2) {
        // The thesaurus is addressed as a synthesized table object.
        super(new SQLTableName(aName.getThesaurusDatabase(), aName.getThesaurusName()), null);
        // In the synthesized table, the thesaurus database becomes the schema, so it must be
        // non-null to meet the assertion in SQLTableName, and the thesaurus name becomes the table
        // name. Relation type and terms are stored as given, without checks.
        mName = aName;
        mTerm1 = aTerm1;
        mTerm2 = aTerm2;
        mRelType = aRelType;
    }

    /**
     * Returns the names of the thesaurus tablespace upon which to perform the delete operation.
     * @return the name of the thesaurus
     */
    public SQLThesaurusName getName() {
        return mName;
    }

    /**
     * Returns the type of relation which identifies the triple(s) to delete.
     * @return the type of the relationship between the terms in the delete statement
     */
    public String getRelationType() {
        return mRelType;
    }

    /**
     * Returns the first term matching the criteria of the triples to delete.
     * @return the first term involved in the tern triples to be deleted
     */
    public SQLPrimary getTerm1() {
        return mTerm1;
    }

    /**
     * The optional second term in the triples to delete.
     * @return the second term in the relation triples to delete
     */
    public SQLPrimary getTerm2() {
        return mTerm2;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object accept(SQLVisitor aVisitor, SQLEnvironment aEnvironment) throws SQLException {
        return aVisitor.visit(this, aEnvironment);
    }
}
