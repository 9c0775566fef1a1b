/*
 * Float constant node wrapping a primary. The float constructor builds a REAL-typed literal from
 * String.valueOf, so 1.5f becomes "1.5".
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;
import java.sql.Types;

class SQLFloatConstant extends SQLConstant {

	SQLFloatConstant(SQLPrimary primary) {
		super(primary);
	}

	SQLFloatConstant(float val) {
		super(new SQLLiteral(Types.REAL, String.valueOf(val)));
	}

	public Object accept(SQLVisitor visitor, SQLEnvironment context) throws SQLException {
		return visitor.visit(this, context);
	}

}
