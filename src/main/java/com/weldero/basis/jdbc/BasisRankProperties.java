/*
 * Holds two ranking options, case sensitivity and a maximum row count, with equals and hashCode
 * based on both values; setters validate their input and trace-log changes.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class BasisRankProperties {
	private static final Logger gLog = Logger.getLogger (BasisRankProperties.class);

	private boolean mCaseSensitive;
	private int mMaxRows;
	
	/**
	 * Defaults are case-sensitive and maxRows 0; package-private, so only code in this package
	 * creates instances.
	 */
	BasisRankProperties () {
		mCaseSensitive = true;
		mMaxRows = 0;
	}
	
	private void mLogSetter (String property, Object newValue) {
		gLog.trace ("In " + this + " setting " + property + " to " + newValue);		
	}
	
	public boolean isCaseSensitive () {
		return mCaseSensitive;
	}

	public void setCaseSensitive (boolean caseSensitive) {
		// The trace check avoids building the message string when tracing is off.
		if (gLog.isTraceEnabled ()) mLogSetter ("caseSensitive", caseSensitive);
		mCaseSensitive = caseSensitive;
	}

	public int getMaxRows () {
		return mMaxRows;
	}

	public void setMaxRows (int maxRows) throws SQLException {
		// Negative limits are rejected with a BasisSQLException carrying the value and "1" as
		// message arguments; zero is accepted.
		if (maxRows < 0) throw new BasisSQLException (54256,
				new String[] {String.valueOf (maxRows), "1"});
		if (gLog.isTraceEnabled ()) mLogSetter ("maxRows", new Integer (maxRows));
		mMaxRows = maxRows;
	}
	
	public int hashCode () {
		// Example: maxRows 5 and caseSensitive true give 5 + 1231 = 1236; both fields also decide
		// equals, so equal objects hash alike.
		return new Integer (mMaxRows).hashCode () + 
			(mCaseSensitive ? Boolean.TRUE.hashCode () : Boolean.FALSE.hashCode ());
	}
	
	public boolean equals (Object other) {
		if (other instanceof BasisRankProperties) {
			BasisRankProperties otherProperties = (BasisRankProperties) other;
			return mMaxRows == otherProperties.mMaxRows && mCaseSensitive == otherProperties.mCaseSensitive;  
		}
		
		return false;
	}
	
	public String toString () {
		return "BasisRankProperties[caseSensitive=" + mCaseSensitive + ";maxRows=" + mMaxRows + "]";
	}
}
