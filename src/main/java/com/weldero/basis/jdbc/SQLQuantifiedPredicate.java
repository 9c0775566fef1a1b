/*
 * Predicate node holding an expression, an int operator code, an int quantifier code and a
 * subquery. The getters return these values unchanged, and accept dispatches the node to the
 * visitor.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLQuantifiedPredicate implements SQLPredicate {
    private final SQLExpression mExpression;
    private final int mOperator;
    private final int mQuantifier;
    private final SQLSubQuery mSubQuery;

    /**
     * No argument is checked, so null parts reach visitors as they were passed.
     */
    SQLQuantifiedPredicate(SQLExpression expr, int op, int quant, SQLSubQuery query) {
        mExpression = expr;
        mOperator = op;
        mQuantifier = quant;
        mSubQuery = query;
    }

    public SQLExpression getExpression() {
        return mExpression;
    }

    public int getOperator() {
        return mOperator;
    }

    public int getQuantifier() {
        return mQuantifier;
    }

    public SQLSubQuery getSubQuery() {
        return mSubQuery;
    }

    public Object accept(SQLVisitor visitor, SQLEnvironment env) throws SQLException {
        return visitor.visit(this, env);
    }
}
