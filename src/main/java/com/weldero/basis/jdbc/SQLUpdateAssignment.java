package com.weldero.basis.jdbc;

import java.sql.SQLException;

/**
 * Represents a column assigning statement such as "FieldX = 4" in the update statement.
 */
class SQLUpdateAssignment implements SQLNode {
    /**
     * The column being assigned within the update statement.
     */
    private final SQLUnqualifiedColumnName mColumn;

    /**
     * The expression that is being assigned to the column - is <em>null</em> if the expression
     * follows a special form (like a FULLTEXT DATA assignment).
     */
    private final SQLExpression mExpression;

    /**
     * Constructs a column assignment expression.
     * @param aColumn
     * @param aExpression
     */
    SQLUpdateAssignment(SQLUnqualifiedColumnName aColumn, SQLExpression aExpression) {
        mColumn = aColumn;
        // A null expression is reserved for FULLTEXT DATA assignments, so passing null here has
        // the same effect as the one-argument constructor.
        mExpression = aExpression;
    }

    /**
     * Sometimes this class expresses a FULLTEXT DATA assignment and not a standard assignment.
     * @param aColumn
     */
    SQLUpdateAssignment(SQLUnqualifiedColumnName aColumn) {
        mColumn = aColumn;
        mExpression = null;
    }

    /**
     * Returns the column fieldname used in the assignment.
     * @see #hasExpression()
     * @see #getExpression()
     * @return the column being updated by the given update assignment
     */
    public SQLUnqualifiedColumnName getColumn() {
        return mColumn;
    }

    /**
     * Returns true in the case that an actual assignment value/expression exists.  If this is not
     * the case, then a FULLTEXT DATA assignment style exists.
     * @see #getColumn()
     * @see #getExpression()
     * @return whether an expression exists for this class
     */
    public boolean hasExpression() {
        // This null test is the only thing that marks a FULLTEXT DATA assignment; there is no
        // separate flag.
        return mExpression != null;
    }

    /**
     * Returns the expression to be assigned to the column, or <em>null</em> if there is none.
     * @see #getColumn()
     * @see #hasExpression()
     * @return the expression following the assignment operator
     */
    public SQLExpression getExpression() {
        return mExpression;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object accept(SQLVisitor aVisitor, SQLEnvironment aEnvironment) throws SQLException {
        return aVisitor.visit(this, aEnvironment);
    }
}
