package com.weldero.basis.jdbc;

/**
 * Marker type: predicates are boolean expressions and add no members.
 */
interface SQLPredicate extends SQLBooleanExpression {
    // interface only
}
