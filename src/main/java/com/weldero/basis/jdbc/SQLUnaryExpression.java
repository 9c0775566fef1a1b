package com.weldero.basis.jdbc;

import java.sql.SQLException;

/**
 * Represents a unary operation which is either a plus or negative sign preceding an
 * expression primary.
 */
class SQLUnaryExpression implements SQLExpression {
    /**
     * Tracks the operation used within the expression.
     */
    private final int mOperator;

    /**
     * The expression being operated upon.
     */
    private final SQLExpression mExpression;

    /**
     * Constructs a simple unary expression.
     * @param aOperator The operator to use in the expression
     * @param aExpression The expression to be operated on
     */
    SQLUnaryExpression(int aOperator, SQLExpression aExpression) {
        // The operator is a parser token code for plus or minus, stored without validation. The
        // operand is kept as an unevaluated expression for the visitor.
        mOperator = aOperator;
        mExpression = aExpression;
    }

    /**
     * Returns the unary operator (either plus or minus).
     * @return The operator
     */
    public int getOperator() {
        return mOperator;
    }

    /**
     * Returns the expression to be operated upon by the unary operator.
     * @return The expression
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
