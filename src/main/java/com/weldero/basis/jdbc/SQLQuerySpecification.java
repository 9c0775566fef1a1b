/*
 * Immutable node for one SELECT block. The constructors store the select list, the FROM clause and
 * the optional clauses, and visitors read them through the getters. A clause that is absent is
 * held as null, and each has method reports whether its clause is present. The seven-argument
 * constructor leaves the join condition null, so hasJoinWhereClause then returns false.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

/**
 * A class representing a query specification.
 *
 * This class represents the production:
 *
 * query_spec = SELECT [ALL | DISTINCT] select_list
 *              FROM fromClause
 *                  [WHERE where_clause]
 *                  [GROUP BY group_by_clause
 *                      [HAVING having_clause]]
 */
class SQLQuerySpecification implements SQLQueryExpression {
    private final boolean mIsDistinct;
    private final SQLNode mSelectList;      // either '*' (represented as SQLSelectWildcard) or SQLSelectList
    private final boolean mIsHistorical;    // true if the query is historical
    private final SQLFromClause mFrom;
    private final SQLBooleanExpression mJoinWhereClause;
    private final SQLBooleanExpression mWhereClause;
    private final SQLColumnNameList mGroupBy;
    private final SQLBooleanExpression mHaving;

    /**
     * Seven-argument form: stores every argument unchecked and sets the join condition to null.
     */
    SQLQuerySpecification(boolean isDistinct,
                          SQLNode selectList,
                          boolean isHistorical,
                          SQLFromClause from,
                          SQLBooleanExpression whereClause,
                          SQLColumnNameList groupBy,
                          SQLBooleanExpression having) {
        mIsDistinct = isDistinct;
        mSelectList = selectList;
        mIsHistorical = isHistorical;
        mFrom = from;
        // The field is final, so it must still be assigned, and null is the value
        // hasJoinWhereClause tests for.
        mJoinWhereClause = null;
        mWhereClause = whereClause;
        mGroupBy = groupBy;
        mHaving = having;
    }

    /**
     * Eight-argument form that takes a join condition apart from the WHERE clause; passing null
     * for it gives the same node as the seven-argument form.
     */
    SQLQuerySpecification(boolean isDistinct,
                          SQLNode selectList,
                          boolean isHistorical,
                          SQLFromClause from,
                          SQLBooleanExpression joinWhereClause,
                          SQLBooleanExpression whereClause,
                          SQLColumnNameList groupBy,
                          SQLBooleanExpression having) {
        mIsDistinct = isDistinct;
        mSelectList = selectList;
        mIsHistorical = isHistorical;
        mFrom = from;
        mJoinWhereClause = joinWhereClause;
        mWhereClause = whereClause;
        mGroupBy = groupBy;
        mHaving = having;
    }

    public boolean isDistinct() {
        return mIsDistinct;
    }

    public SQLNode getSelectList() {
        return mSelectList;
    }

    public boolean isHistorical() {
        return mIsHistorical;
    }

    public SQLFromClause getFrom() {
        return mFrom;
    }

    public SQLBooleanExpression getJoinWhereClause() {
        return mJoinWhereClause;
    }

    /**
     * True only for nodes built with the eight-argument constructor and a non-null join argument.
     */
    public boolean hasJoinWhereClause() {
        return mJoinWhereClause != null;
    }

    public SQLBooleanExpression getWhereClause() {
        return mWhereClause;
    }

    public boolean hasWhereClause() {
        return mWhereClause != null;
    }

    public SQLColumnNameList getGroupBy() {
        return mGroupBy;
    }

    public boolean hasGroupBy() {
        return mGroupBy != null;
    }

    public SQLBooleanExpression getHaving() {
        return mHaving;
    }

    /**
     * The constructors do not check clauses against each other, so hasHaving can be true while
     * hasGroupBy is false.
     */
    public boolean hasHaving() {
        return mHaving != null;
    }

    /**
     * Double dispatch runs the visit overload for SQLQuerySpecification and returns its result
     * unchanged.
     */
    public Object accept(SQLVisitor visitor, SQLEnvironment env) throws SQLException {
        return visitor.visit(this, env);
    }

}
