package com.weldero.basis.jdbc;

/**
 * Marker type: a primary is an expression that adds no members.
 */
interface SQLPrimary extends SQLExpression {
    // interface only
}
