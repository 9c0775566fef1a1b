package com.weldero.basis.jdbc;

/**
 * The generic type of subject matter that appears in from clauses.
 * @see SQLTableReferenceList
 */
interface SQLTableReference extends SQLNode {
    // Standard SQLNode methods.
}
