/*
 * Carries state for a visitor pass: bound parameter values and a stealth flag fixed at
 * construction, plus mutable settings. Those settings are bang quoting, column aliases, the
 * current table expression, two values flags, inclusiveness and key columns. The accept methods
 * forward it unchanged, so a setting made while visiting one node is seen by later nodes given the
 * same instance.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class SQLEnvironment {
	private final List<SQLParameterValue> mParameterValues;
	private final boolean mIsStealth;
	private boolean mIsQuoteBangs;
	private Map<String, String> mColumnAliases;
	private SQLTableExpression mTableExpression = null;
	private boolean mIsValuesQuery = false;
	private boolean mIsValuesResultSetExpression = false;
	private boolean mIsInclusive = false;
	private String[] mKeyColumns = new String[0];

	SQLEnvironment( List<SQLParameterValue> paramValues, boolean isStealth ) {
		// Rejects a null list up front so getParameter need not check it.
		if ( paramValues == null ) {
			throw new NullPointerException();
		}
		mParameterValues = paramValues;
		mIsStealth = isStealth;
		mIsQuoteBangs = false;
	}

	SQLEnvironment() {
		// The no-argument form has no parameters and is stealth.
		this(Collections.<SQLParameterValue> emptyList(), true);
	}

	public SQLParameterValue getParameter( SQLDynamicParameter param ) throws SQLException {
		// Indexes start at 1, so index 1 reads element 0. An index of 0 or past the list size
		// throws IndexOutOfBoundsException from List.get.
		return mParameterValues.get(param.getIndex() - 1);
	}

	public SQLParameterValue getParameter( SQLNode param ) throws SQLException {
		// Throws ClassCastException unless the node is a SQLDynamicParameter.
		return getParameter((SQLDynamicParameter) param);
	}

	public boolean isStealth() {
		return mIsStealth;
	}

	public boolean isQuoteBangs() {
		return mIsQuoteBangs;
	}

	public void setQuoteBangs( boolean isQuoteBangs ) {
		mIsQuoteBangs = isQuoteBangs;
	}

	public void setColumnAliases( Map<String, String> columnAliases ) {
		mColumnAliases = columnAliases;
	}

	public String getColumnAlias( String columnName ) {
		// Returns null both when no alias map was set and when the column has no alias.
		return mColumnAliases == null ? null : mColumnAliases.get(columnName);
	}

	public void setTableExpression( SQLTableExpression tableExpression ) {
		mTableExpression = tableExpression;
	}

	public SQLTableExpression getTableExpression() {
		return mTableExpression;
	}

	public void setValuesQuery( boolean isValuesQuery ) {
		mIsValuesQuery = isValuesQuery;
	}

	public boolean isValuesQuery() {
		return mIsValuesQuery;
	}

	public void setValuesResultSetExpression( boolean isValuesResultSetExpression ) {
		mIsValuesResultSetExpression = isValuesResultSetExpression;
	}

	public boolean isValuesResultSetExpression() {
		return mIsValuesResultSetExpression;
	}

	public boolean isInclusive() {
		return mIsInclusive;
	}

	public void setInclusive( boolean isInclusive ) {
		mIsInclusive = isInclusive;
	}

	public void setKeyColumns( String[] keyColumns ) {
		assert keyColumns != null;
		// Stored by reference and returned as is by getKeyColumns; it starts as an empty array.
		mKeyColumns = keyColumns;
	}

	public String[] getKeyColumns() {
		return mKeyColumns;
	}
}
