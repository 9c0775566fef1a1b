/*
 * Primary node for NULL; it carries no data and only dispatches to the visitor.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLNull implements SQLPrimary {

	public Object accept(SQLVisitor visitor, SQLEnvironment context) throws SQLException {
		return visitor.visit(this, context);
	}

}
