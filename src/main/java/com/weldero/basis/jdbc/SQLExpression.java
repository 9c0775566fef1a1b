/*
 * A member-less subtype of SQLNode that marks nodes usable as expressions.
 */
package com.weldero.basis.jdbc;

interface SQLExpression extends SQLNode {

}
