package com.weldero.basis.jdbc;

/**
 * Interface for implementing the production:
 *
 * query_expr = query_term | query_expr [ UNION query_term ]
 *
 * Any expression in 'query_expr' in these productions is represented
 * by this interface.
 *
 */
interface SQLQueryExpression extends SQLNode {
    // interface only
}
