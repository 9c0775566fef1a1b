/*
 * A data type node holding an int type code with a precision and a scale. The one-argument
 * constructor sets both to 0, so an explicit 0 looks the same as an omitted one.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLDataType implements SQLNode {

	private final int mType;
	private final int mPrecision;
	private final int mScale;

	SQLDataType( int type, int precision, int scale ) {
		mType = type;
		mPrecision = precision;
		mScale = scale;
	}

	SQLDataType( int type ) {
		mType = type;
		mPrecision = 0;
		mScale = 0;
	}

	public int getType() {
		return mType;
	}

	public int getPrecision() {
		return mPrecision;
	}

	public int getScale() {
		return mScale;
	}

	public Object accept( final SQLVisitor visitor, final SQLEnvironment env ) throws SQLException {
		return visitor.visit(this, env);
	}

}
