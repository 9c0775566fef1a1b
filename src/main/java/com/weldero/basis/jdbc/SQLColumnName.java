/*
 * A column reference that keeps schema, table and column separately. It also hands the qualifiers
 * it uses, in order, to SQLName as its name parts.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLColumnName extends SQLName {

	private final String mSchemaName;
	private final String mTableName;
	private final String mColumnName;

	SQLColumnName( String schemaName, String tableName, String columnName ) {
		// A null table drops the schema as well: ("S", null, "C") gives ["C"], (null, "T", "C")
		// gives ["T", "C"], and ("S", "T", "C") gives all three.
		super(tableName == null ? new String[] { columnName } : schemaName == null ? new String[] { tableName, columnName } : new String[] { schemaName, tableName, columnName });
		mSchemaName = schemaName;
		mTableName = tableName;
		mColumnName = columnName;
	}

	public String getSchemaName() {
		return mSchemaName;
	}

	public String getTableName() {
		return mTableName;
	}

	public String getColumnName() {
		return mColumnName;
	}

	/**
	 * DM_WEIGHT must match exactly while $WEIGHT matches in any case, so "$weight" counts but
	 * "dm_weight" does not.
	 */
	public boolean isWeightColumn() {
		return "DM_WEIGHT".equals(getColumnName()) || "$WEIGHT".equalsIgnoreCase(getColumnName());
	}

	public Object accept( final SQLVisitor visitor, final SQLEnvironment env ) throws SQLException {
		return visitor.visit(this, env);
	}

}
