/*
 * Base for possibly dotted names. It keeps the identifier parts and a single name string, computed
 * once at construction from those parts with '.' as separator.
 */
package com.weldero.basis.jdbc;

import com.vizdom.util.Toolbox;

abstract class SQLName implements SQLPrimary {

	private final String[] mIdentifierList;
	private final String mName;

	protected SQLName(String[] identifierList) {
		mIdentifierList = identifierList;
		mName = Toolbox.toString(identifierList, '.');
	}

	/**
	 * A lone identifier needs no joining, so the name is the identifier itself.
	 */
	protected SQLName(String identifier) {
		mIdentifierList = new String[] { identifier };
		mName = identifier;
	}

	public String[] getIdentifierList() {
		return mIdentifierList;
	}

	public String getName() {
		return mName;
	}

}
