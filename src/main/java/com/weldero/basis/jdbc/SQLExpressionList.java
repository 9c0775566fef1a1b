/*
 * A list of expressions that also counts as a single primary, so it can be placed where one value
 * is expected.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;
import java.util.List;

class SQLExpressionList extends SQLNodeList<SQLExpression> implements SQLPrimary {

	SQLExpressionList( List<SQLExpression> list ) {
		super(list);
	}

	public Object accept( final SQLVisitor visitor, final SQLEnvironment env ) throws SQLException {
		return visitor.visit(this, env);
	}
}
