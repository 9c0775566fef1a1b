/*
 * Declares an abstract Clob base whose subclasses must supply every listed method. It re-declares
 * free, adds position-and-length stream readers, deprecated Unicode streams and close, a
 * package-private null test, and three text-object and hit-context queries returning ResultSets.
 */
package com.weldero.basis.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class BasisClob
	implements Clob
{
	@Override
	public abstract void free() throws SQLException;

	public abstract InputStream getAsciiStream(int aPosVal, int aLengthVal) throws SQLException;

	@Deprecated
	public abstract InputStream getUnicodeStream() throws SQLException;

	@Deprecated
	public abstract InputStream getUnicodeStream(int aPosVal, int aLengthVal) throws SQLException;

	public abstract Reader getCharacterStream(int aPosVal, int aLengthVal) throws SQLException;

	abstract boolean mIsNull() throws SQLException;

	@Deprecated
	public abstract void close() throws SQLException;

	// Open Text Basis methods.

	abstract public ResultSet getTextObjects() throws SQLException;
	abstract public int getContextUnitCount() throws SQLException;
	abstract public ResultSet getHitContextUnits() throws SQLException;
}
