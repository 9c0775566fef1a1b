package com.weldero.basis.jdbc;

import java.sql.SQLException;

/**
 * With Master Dictionary support assignment expressions are used to support assigning a new
 * value to a trait of a thesaurus relation.
 */
class SQLThesaurusAssignment implements SQLPrimary {
    /**
     * Signals what trait of a relation the assignment value should update.
     */
    private final int mAssignmentOption;

    /**
     * The value assigned to the trait.
     */
    private final SQLPrimary mAssignmentValue;

    /**
     * Constructs an assignment option.
     * @param aAssignmentOption
     * @param aAssignmentValue
     */
    SQLThesaurusAssignment(int aAssignmentOption, SQLPrimary aAssignmentValue) {
        // The option is a parser token value that selects the trait, stored without any range
        // check. The value expression is not evaluated until a visitor processes it.
        mAssignmentOption = aAssignmentOption;
        mAssignmentValue = aAssignmentValue;
    }

    /**
     * Returns the assignment option identifying the trait to assign.
     * @return the ASSIGNMENT token value
     */
    public int getAssignmentOption() {
        return mAssignmentOption;
    }

    /**
     * Represents the right-hand side of the assignment clause.
     * @return the assignment value
     */
    public SQLPrimary getAssignmentValue() {
        return mAssignmentValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object accept(SQLVisitor aVisitor, SQLEnvironment aEnvironment) throws SQLException {
        return aVisitor.visit(this, aEnvironment);
    }
}
