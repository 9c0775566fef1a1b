/*
 * Wraps a list of column names in the generic node list so the whole list is visited as one node.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;
import java.util.List;

class SQLColumnNameList extends SQLNodeList<SQLColumnName> {

	SQLColumnNameList( List<SQLColumnName> list ) {
		super(list);
	}

	public Object accept( final SQLVisitor visitor, final SQLEnvironment env ) throws SQLException {
		return visitor.visit(this, env);
	}
}
