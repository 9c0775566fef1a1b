package com.weldero.basis.jdbc;

/**
 * <table-expression> ::= <from-clause> <where-clause>? <group-by-clause>? <having-clause>? <order-by-clause>?
 * <from-clause> ::= FROM <table-reference-list>
 * <where-clause> ::= WHERE <boolean-expression>
 * <group-by-clause> ::= GROUP BY <column-name-list> <having-clause>?
 * <order-by-clause> ::= ORDER BY <order-item-list>
 * <having-clause> ::= HAVING <boolean-expression>
 */
interface SQLFromClause extends SQLNode {
}
