/*
 * Literal value node that stores its text unparsed, together with an integer SQL type code such as
 * Types.INTEGER with "42". The constant classes build their literals this way.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLLiteral implements SQLPrimary {

	private final int mSQLType;
	private final String mValue;

	SQLLiteral(int type, String value) {
		mSQLType = type;
		mValue = value;
	}

	public int getSQLType() {
		return mSQLType;
	}

	public String getValue() {
		return mValue;
	}

	public Object accept(SQLVisitor visitor, SQLEnvironment context) throws SQLException {
		return visitor.visit(this, context);
	}

}
