/*
 * Natural join node that adds nothing to the base join, so only the two sides and the operator
 * code reach the visitor.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLJoinedTableNatural extends SQLJoinedTable {

	SQLJoinedTableNatural(
			SQLTableReference node1, int operator, SQLTableReference node2) {
		super(node1, operator, node2);
	}

	public Object accept(SQLVisitor visitor, SQLEnvironment context) throws SQLException {
		return visitor.visit(this, context);
	}

}
