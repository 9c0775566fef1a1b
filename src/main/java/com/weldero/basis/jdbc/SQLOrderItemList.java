/*
 * ORDER BY item list: the generic node list specialised to order items and dispatched to the
 * visitor as a whole.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;
import java.util.List;

class SQLOrderItemList extends SQLNodeList<SQLOrderItem> {

	SQLOrderItemList(List<SQLOrderItem> vector) {
		super(vector);
	}

	public Object accept(SQLVisitor visitor, SQLEnvironment context) throws SQLException {
		return visitor.visit(this, context);
	}

}
