/*
 * OVERLAPS predicate node: a binary predicate over two operands, with no state beyond the base
 * class.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLOverlapsPredicate extends SQLBinaryPredicate {

	SQLOverlapsPredicate(SQLExpression operand1, SQLExpression operand2) {
		super(operand1, operand2);
	}

	public Object accept(SQLVisitor visitor, SQLEnvironment context) throws SQLException {
		return visitor.visit(this, context);
	}

}
