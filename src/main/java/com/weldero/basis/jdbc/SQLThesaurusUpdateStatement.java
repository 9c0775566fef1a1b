package com.weldero.basis.jdbc;

import java.sql.SQLException;
import java.util.List;

/**
 * This class represents a master dictionary (thesaurus) variant of the UPDATE statement which
 * differs from the real UPDATE statement ({@link SQLUpdateStatement}).
 */
final class SQLThesaurusUpdateStatement extends SQLRowActorStatement {
    /**
     * The fully qualified name of the thesaurus set that refers to both the database on which
     * to operate and the name of the thesaurus (or tablespace) within the database.
     */
    private final SQLThesaurusName mName;

    /**
     * The type of the relationship to modify.
     */
    private final String mRelType;

    /**
     * The first term to update.
     */
    private final SQLPrimary mTerm1;

    /**
     * The second term to update (may be null).
     */
    private final SQLPrimary mTerm2;

    /**
     * The third term to update (may be null).
     */
    private final SQLPrimary mTerm3;

    /**
     * An optional list of key=value assignments.
     */
    private final List<SQLThesaurusAssignment> mOptionList;

    /**
     * Set to <em>true</em> if the LEAD OF phrase occurs in the statement.
     */
    private final boolean mHasLeadOf;

    /**
     * Set to <em>true</em> if the RELATED OF phrase occurs in the statement.
     */
    private final boolean mHasRelatedOf;

    /**
     * Constructs the UPDATE statement with optional constraints to fine-tune which relation
     * triples are updated.
     * @param aName the name of the term
     * @param aRelType the type of relationship between the two terms
     * @param aTerm1 the first term
     * @param aTerm2 the second term
     * @param aTerm3 the third term
     * @param aOptionList a list of options to carry through to the query or logical dictionary for
     * use if that engine supports it
     * @param aHasLeadOf this is true if LEAD OF occurred in the statement
     * @param aHasRelatedOf this is true if RELATED OF occurred in the statement
     */
    SQLThesaurusUpdateStatement(SQLThesaurusName aName, String aRelType, SQLPrimary aTerm1,
                                SQLPrimary aTerm2, SQLPrimary aTerm3, List<SQLThesaurusAssignment> aOptionList,
                                boolean aHasLeadOf, boolean aHasRelatedOf)
    {
        // The thesaurus is addressed as a synthesized table object.
        super(new SQLTableName(aName.getThesaurusDatabase(), aName.getThesaurusName()), null);
        // The thesaurus database becomes the schema of the synthesized table, so it must be
        // non-null. Term 2, term 3 and the option list may be null, and all are stored as given.
        mName = aName;
        mTerm1 = aTerm1;
        mTerm2 = aTerm2;
        mTerm3 = aTerm3;
        mRelType = aRelType;
        mOptionList = aOptionList;
        // LEAD OF and RELATED OF are independent flags. Nothing here rejects both being set or
        // ties either one to which terms are present.
        mHasLeadOf = aHasLeadOf;
        mHasRelatedOf = aHasRelatedOf;
    }

    /**
     * True in the case that the statement contains LEAD OF.
     * @return true if the phrase LEAD OF occurred in the statement
     */
    public boolean hasLeadOf() {
        return mHasLeadOf;
    }

    /**
     * True in the case that the statement contains RELATED OF.
     * @return true if the phrase RELATED OF occurred in the statement
     */
    public boolean hasRelatedOf() {
        return mHasRelatedOf;
    }

    /**
     * Returns the optional list of key=value assignments.
     * @return the option list (could be null)
     */
    public List<SQLThesaurusAssignment> getOptionList() {
        // May be null. The list is returned as it was passed in, not as a copy.
        return mOptionList;
    }

    /**
     * Returns the name of the thesaurus tablespace upon which to perform the update operation.
     * @return the name of the thesaurus
     */
    public SQLThesaurusName getName() {
        return mName;
    }

    /**
     * Returns the type of relationship which is used to update the thesaurus.
     * @return relationship type
     */
    public String getRelationType() {
        return mRelType;
    }

    /**
     * Represents the first term in the relationship making up the statement.
     * @return the first term in the relationship tied to the update statement
     */
    public SQLPrimary getTerm1() {
        return mTerm1;
    }

    /**
     * Represents the second term in the relationship making up the statement.  This value might
     * be null depending on the nature of the relationship.
     * @return the second term in the relationship tied to the statement
     */
    public SQLPrimary getTerm2() {
        return mTerm2;
    }

    /**
     * Represents the third term in the relationship making up the statement.  This value might
     * be null depending on the nature of the relationship.
     * @return the third term in the relationship tied to the statement
     */
    public SQLPrimary getTerm3() {
        return mTerm3;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object accept(SQLVisitor aVisitor, SQLEnvironment aEnvironment) throws SQLException {
        return aVisitor.visit(this, aEnvironment);
    }
}
