package com.weldero.basis.jdbc;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * Implements a relationship type list that is like a column-vector but for specific thesaurus or
 * relation-vector types.
 */
class SQLThesaurusRelationList {
    /**
     * The list of relation types represented by their acronyms (e.g. BT, UF, etc.).
     */
    private final List<String> mVector;

    /**
     * Constructs the vector of relation types to use in a thesaurus call.
     * @param aVector
     */
    SQLThesaurusRelationList(List<String> aVector) {
        mVector = aVector;
    }

    /**
     * A list of relation types for master dictionary (or thesaurus) specific functions.
     * @return an unmodifiable list of string representations representing relation types
     */
    public List<String> getList() {
        // A read-only view over the list given to the constructor. Callers cannot modify it, but
        // later changes to the original list still show through.
        return Collections.unmodifiableList(mVector);
    }

    /**
     * Passes this list of relation types to the given visitor.
     * @return visitor result
     */
    public Object accept(SQLVisitor aVisitor, SQLEnvironment aEnvironment) throws SQLException {
        // Not an override, because this class implements no node interface.
        return aVisitor.visit(this, aEnvironment);
    }
}
