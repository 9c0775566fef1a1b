package com.weldero.basis.jdbc;

import java.sql.SQLException;
import java.util.List;

/**
 * This class represents a master dictionary (thesaurus) variant of the INSERT statement.
 */
class SQLThesaurusInsertStatement extends SQLStatement {
    /**
     * The fully qualified name of the thesaurus set that refers to both the database on which
     * to operate and the name of the thesaurus (or tablespace) within the database.
     */
    private final SQLName mName;

    /**
     * The type of the relationship to insert.
     */
    private final String mRelType;

    /**
     * The first term to insert.
     */
    private final SQLPrimary mTerm1;

    /**
     * The term that is related to the term above.
     */
    private final SQLPrimary mTerm2;

    /**
     * An optional list of key=value assignments.
     */
    private final List<SQLThesaurusAssignment> mOptionList;

    /**
     * Constructs the INSERT statement.
     * @param aName the name of the term
     * @param aRelType the type of relationship between the two terms
     * @param aTerm1 the first term
     * @param aTerm2 the second term
     * @param aOptionList a list of options to carry through to the query or logical dictionary for
     * use if that engine supports it
     */
    SQLThesaurusInsertStatement(SQLName aName, String aRelType,
                                SQLPrimary aTerm1, SQLPrimary aTerm2, List<SQLThesaurusAssignment> aOptionList)
    {
        // Unlike the delete and update variants, this extends SQLStatement directly and builds no
        // synthesized table. Its name is a general SQLName rather than a SQLThesaurusName. All
        // arguments are stored as given, without validation.
        mName = aName;
        mTerm1 = aTerm1;
        mTerm2 = aTerm2;
        mRelType = aRelType;
        mOptionList = aOptionList;
    }

    /**
     * Returns the names of the thesaurus tablespace upon which to perform the insert operation.
     * @return the name of the thesaurus set
     */
    public SQLName getName() {
        return mName;
    }

    /**
     * Returns the type of relation which identifies the triple(s) to insert.
     * @return the type of the relationship between the terms in the insert statement
     */
    public String getRelationType() {
        return mRelType;
    }

    /**
     * Returns the first term matching the criteria of the triples to insert.
     * @return the first term involved in the term triples to be inserted
     */
    public SQLPrimary getTerm1() {
        return mTerm1;
    }

    /**
     * Returns the second term matching the criteria of the triples to insert.
     * @see #getTerm1()
     * @return the term that is the related term
     */
    public SQLPrimary getTerm2() {
        return mTerm2;
    }

    /**
     * Returns a list of assignments for use by the caller for associating a relation trait with a
     * given value.
     * @return the list of options to set along with this insert statement
     */
    public List<SQLThesaurusAssignment> getOptionList() {
        // Returns the same list that was passed to the constructor, not a copy, so changes made
        // through either reference are shared.
        return mOptionList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object accept(SQLVisitor aVisitor, SQLEnvironment aEnvironment) throws SQLException {
        return aVisitor.visit(this, aEnvironment);
    }
}
