/*
 * Marker interface that groups set function references as primaries; it adds no members.
 */
package com.weldero.basis.jdbc;

interface SQLSetFunctionReference extends SQLPrimary {
}
