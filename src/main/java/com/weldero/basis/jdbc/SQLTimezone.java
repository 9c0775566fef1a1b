package com.weldero.basis.jdbc;

import java.sql.SQLException;

/**
 * Represents the TIMEZONE function.
 */
class SQLTimezone implements SQLExpression {
    /**
     * The date expression to change to a given timezone.
     */
    private final SQLExpression mDateExpression;

    /**
     * The timezone to change to.
     */
    private final SQLExpression mTimezone;

    /**
     * Constructs a timezone function.
     * @param aDateExpression The date to be used in the function
     * @param aTimezone The timezone to use in the function
     */
    SQLTimezone(SQLExpression aDateExpression, SQLExpression aTimezone) {
        // Both operands are kept as unevaluated expressions. Neither the date nor the zone is
        // checked here, so conversion and any errors are left to the visitor.
        mDateExpression = aDateExpression;
        mTimezone = aTimezone;
    }

    /**
     * Returns the expression for the date to be converted to a specific timezone.
     * @return the date expression
     */
    public SQLExpression getDateExpression() {
        return mDateExpression;
    }

    /**
     * Returns the expression for the timezone to be converted to.
     * @return The timezone expression
     */
    public SQLExpression getTimezone() {
        return mTimezone;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object accept(SQLVisitor aVisitor, SQLEnvironment aEnvironment) throws SQLException {
        return aVisitor.visit(this, aEnvironment);
    }
}
