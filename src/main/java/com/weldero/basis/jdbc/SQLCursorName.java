/*
 * A one-part SQLName holding a cursor name, typed separately so the visitor can choose a
 * cursor-specific overload.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLCursorName extends SQLName {

	SQLCursorName( String name ) {
		super(name);
	}

	public Object accept( final SQLVisitor visitor, final SQLEnvironment env ) throws SQLException {
		return visitor.visit(this, env);
	}

}
