package com.weldero.basis.jdbc;

/**
 * Marker type for nodes usable as boolean conditions. It adds nothing to SQLNode.
 */
interface SQLBooleanExpression extends SQLNode {

   // This is deliberately empty

}
