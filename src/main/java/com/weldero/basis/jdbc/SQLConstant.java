/*
 * Base for constant nodes that wrap a single SQLPrimary value, exposed through getValue.
 */
package com.weldero.basis.jdbc;

abstract class SQLConstant implements SQLPrimary {

	private final SQLPrimary mValue;

	SQLConstant( SQLPrimary value ) {
		mValue = value;
	}

	public SQLPrimary getValue() {
		return mValue;
	}
}
