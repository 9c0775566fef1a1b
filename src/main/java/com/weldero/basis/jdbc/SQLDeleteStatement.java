/*
 * A delete on one table, with the table name and predicate list kept by the row-actor superclass;
 * it adds only visitor dispatch.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

final class SQLDeleteStatement extends SQLRowActorStatement {

	SQLDeleteStatement( SQLTableName tableName, SQLNode predicateList ) {
		super(tableName, predicateList);
	}

	public Object accept( final SQLVisitor visitor, final SQLEnvironment env ) throws SQLException {
		return visitor.visit(this, env);
	}

}
