/*
 * Holds a name and an int kind for a thesaurus information browse, both fixed at construction and
 * read by the visitor after accept dispatches to it.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLBrowseThesInfoStatement extends SQLQueryStatement {

	private final int mKind;
	private final String mName;

	SQLBrowseThesInfoStatement( String name, int kind ) {
		super(Boolean.FALSE);
		mName = name;
		mKind = kind;
	}

	public int getKind() {
		return mKind;
	}

	public String getName() {
		return mName;
	}

	public Object accept( final SQLVisitor visitor, final SQLEnvironment env ) throws SQLException {
		return visitor.visit(this, env);
	}

}
