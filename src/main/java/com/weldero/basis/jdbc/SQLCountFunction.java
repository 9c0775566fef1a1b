/*
 * A set function reference with no fields; accept hands it to the visitor's matching overload.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLCountFunction implements SQLSetFunctionReference {

	SQLCountFunction() {
	}

	public Object accept( final SQLVisitor visitor, final SQLEnvironment env ) throws SQLException {
		return visitor.visit(this, env);
	}

}
