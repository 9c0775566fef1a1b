/*
 * A column wildcard qualified by table and optional schema, with no column part. Its name parts
 * are [table] when schema is null and [schema, table] otherwise; for example, (null, "T") gives
 * ["T"].
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLColumnNameWildcard extends SQLName {

	private final String mSchemaName;
	private final String mTableName;

	SQLColumnNameWildcard( String schemaName, String tableName ) {
		super(schemaName == null ? new String[] { tableName } : new String[] { schemaName, tableName });
		mSchemaName = schemaName;
		mTableName = tableName;
	}

	public String getSchemaName() {
		return mSchemaName;
	}

	public String getTableName() {
		return mTableName;
	}

	public Object accept( final SQLVisitor visitor, final SQLEnvironment env ) throws SQLException {
		return visitor.visit(this, env);
	}

}
