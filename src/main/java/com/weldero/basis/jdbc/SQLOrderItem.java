package com.weldero.basis.jdbc;

/**
 * <order-by-clause> ::= ORDER BY <order-item-list>
 * <order-item-list> ::= Sequence of n>=1 <order-item>s
 * <order-item> ::= <column-name> (ASC | DESC)? | <exact-number> (ASC | DESC)? | <sql-native-term> (ASC | DESC)? | WEIGHT NOREFS? (ASC | DESC)?
 */
interface SQLOrderItem extends SQLNode {
}
