/*
 * Marker for FROM-clause nodes that denote result sets; it declares no members.
 */
package com.weldero.basis.jdbc;

interface SQLResultSetExpression extends SQLFromClause {
}
