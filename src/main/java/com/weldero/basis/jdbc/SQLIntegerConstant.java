/*
 * Integer constant node that also records whether its literal was unsigned.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;
import java.sql.Types;

class SQLIntegerConstant extends SQLConstant {

	public static final int UNSIGNED = 0;
	public static final int SIGNED = 1;

	private final boolean mUnsigned;

	/**
	 * Only a signum equal to UNSIGNED (0) marks the constant unsigned; SIGNED and any other value
	 * mark it signed.
	 */
	SQLIntegerConstant(SQLPrimary primary, int signum) {
		super(primary);
		mUnsigned = signum == UNSIGNED;
	}

	/**
	 * Builds an INTEGER literal from String.valueOf, so -7 gives "-7"; a constant made this way is
	 * always marked signed.
	 */
	SQLIntegerConstant(int val) {
		super(new SQLLiteral(Types.INTEGER, String.valueOf(val)));
		mUnsigned = false;
	}

	public boolean isUnsigned() {
		return mUnsigned;
	}

	public Object accept(SQLVisitor visitor, SQLEnvironment context) throws SQLException {
		return visitor.visit(this, context);
	}

}
