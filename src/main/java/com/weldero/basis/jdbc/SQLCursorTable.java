/*
 * Keeps two maps under the instance lock: names set for statements through setCursorName, and open
 * result sets registered by name through addCursor. setCursorName refuses a name already in either
 * map. addCursor renames a clashing cursor, so callers must use the name it returns for getCursor
 * and deleteCursor.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Logger;

class SQLCursorTable {

	private static final Logger gLog = Logger.getLogger(SQLCursorTable.class);

	private HashMap<BasisStatement, String> mCursorNames;
	private int mUniqueKey;
	private HashMap<String, BasisResultSet> mCursors;

	SQLCursorTable() {
		mCursorNames = new HashMap<BasisStatement, String>();
		mUniqueKey = 0;
		mCursors = new HashMap<String, BasisResultSet>();
	}

	public synchronized void setCursorName( BasisStatement stmt, String name ) throws SQLException {
		// The check covers every statement, so setting the same name again on the statement that
		// already holds it also throws.
		if ( mCursorNames.containsValue(name) || mCursors.containsKey(name) ) {
			throw new BasisSQLException(54392, name);
		}

		mCursorNames.put(stmt, name);
	}

	public synchronized void deleteCursorName( BasisStatement stmt ) {
		Object prevName = mCursorNames.remove(stmt);
		assert prevName != null;
	}

	public synchronized BasisResultSet getCursor( String name ) {
		return mCursors.get(name);
	}

	public synchronized String addCursor( String name, BasisResultSet cursor ) {
		if ( mCursors.containsKey(name) ) {
			if ( gLog.isDebugEnabled() ) {
				gLog.debug("Cursor name conflict: " + name);
			}
			// Only names starting with SQL_CUR are expected to clash. With mUniqueKey at 0, a
			// second SQL_CUR1 becomes SQL_CUR1_0 and the counter moves to 1.
			assert name.startsWith("SQL_CUR") : name;
			name += "_" + (mUniqueKey++);
		}

		mCursors.put(name, cursor);
		return name;
	}

	public synchronized void deleteCursor( String name ) {
		Object prevCursor = mCursors.remove(name);
		assert prevCursor != null;
	}

}
