/*
 * Singleton NULL constant. The private constructor leaves NULL as the only instance, and it passes
 * null as its primary.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLNullConstant extends SQLConstant {

	public static final SQLNullConstant NULL = new SQLNullConstant();

	private SQLNullConstant() {
		super(null);
	}

	public Object accept(SQLVisitor visitor, SQLEnvironment context) throws SQLException {
		return visitor.visit(this, context);
	}

}
