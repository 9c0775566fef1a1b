/*
 * Exposes an in-memory Java array, primitive or object, through the JDBC Array interface. Index
 * arguments are 1-based and checked by mValidateArguments, then converted to 0-based offsets.
 * Slices are copied into a new array of the same component type, and result sets are built as
 * two-column INDEX and VALUE rows. Every accessor except toString first checks the closed flag,
 * which free sets under the same lock.
 */
package com.weldero.basis.jdbc;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;

import org.apache.log4j.Logger;

public final class BasisArray implements Array
{
	private static final Logger gLog = Logger.getLogger(BasisArray.class);

	/** @deprecated Do not use! */
	@Deprecated
	public static final int TYPE = Types.ARRAY;

	private final Object mArray;
	private final int mLength;
	private final int mType;
	private final Object mStringRepresentation;

	/** <code>false</code> if free() hasn't been called yet */
	private boolean mIsClosed = false;

	BasisArray(Object array, int type, Object stringRepresentation)
	{
		mArray = array;
		// java.lang.reflect.Array.getLength throws IllegalArgumentException when the argument is
		// not an array, so a bad argument fails at construction.
		mLength = java.lang.reflect.Array.getLength(array);
		mType = type;
		mStringRepresentation = stringRepresentation;
	}

	private synchronized void mAssertNotClosed() throws SQLException
	{
		if (mIsClosed)
			throw new BasisSQLException(54253);
	}

	@Override
	public String getBaseTypeName() throws SQLException
	{
		mAssertNotClosed();
		return BasisDatabaseMetaData.gGetColumnTypeName(mType);
	}

	@Override
	public int getBaseType() throws SQLException
	{
		mAssertNotClosed();
		return mType;
	}

	@Override
	public Object getArray() throws SQLException
	{
		mAssertNotClosed();
		// Returns the held array itself, not a copy.
		return mArray;
	}

	@Override
	public Object getArray(Map<String, Class<?>> map) throws SQLException
	{
		mAssertNotClosed();
		if (gLog.isTraceEnabled())
			gLog.trace("Custom type map: " + map);
		return getArray();
	}

	private Object mGetSubArray(int index, int count) throws SQLException
	{
		Object subArray = java.lang.reflect.Array.newInstance(
				mArray.getClass().getComponentType(), count);
		System.arraycopy(mArray, index, subArray, 0, count);
		return subArray;
	}

	private void mValidateArguments(long index, int count) throws SQLException
	{
		// Rejects a start outside 1 to mLength, so an empty array refuses every range call; a
		// count past the end is not an error here but is clipped by the callers.
		if (index < 1 || index > mLength || index > Integer.MAX_VALUE)
			throw new BasisSQLException(54256, new String[] { String.valueOf(index), "1" });
		if (count < 0)
			throw new BasisSQLException(54256, new String[] { String.valueOf(count), "2" });
	}

	@Override
	public Object getArray(long begindex, int count) throws SQLException
	{
		mAssertNotClosed();
		mValidateArguments(begindex, count);
		int index = (int)begindex - 1;
		// Clips to what remains: with mLength 5, begindex 4 and count 10, index is 3 and count
		// becomes min(2, 10) = 2, returning the fourth and fifth elements.
		count = Math.min(mLength - index, count);
		return mGetSubArray(index, count);
	}

	@Override
	public Object getArray(long begindex, int count, Map<String, Class<?>> map)
			throws SQLException
	{
		mAssertNotClosed();
		if (gLog.isTraceEnabled())
			gLog.trace("Custom type map: " + map);
		return getArray(begindex, count);
	}

	@Override
	public ResultSet getResultSet() throws SQLException
	{
		mAssertNotClosed();
		// Handled apart because getResultSet(1, 0) would be rejected by mValidateArguments, as 1
		// exceeds a length of 0.
		if (mLength == 0)
			return mNewResultSet(new Object[0][]);
		return getResultSet(1, mLength);
	}

	@Override
	public ResultSet getResultSet(Map<String, Class<?>> map)
			throws SQLException
	{
		mAssertNotClosed();
		if (gLog.isTraceEnabled())
			gLog.trace("Custom type map: " + map);
		return getResultSet();
	}

	@Override
	public ResultSet getResultSet(long begindex, int count) throws SQLException
	{
		mAssertNotClosed();
		mValidateArguments(begindex, count);
		Object[] array = JdbcArrayType.getObjectArray(mArray);
		int index = (int)begindex - 1;
		count = Math.min(mLength - index, count);
		Object[][] rows = new Object[count][];
		for (int i = 0; i < rows.length; i++)
		{
			rows[i] = new Object[2];
			// INDEX holds the position in the whole array, not within the slice: begindex 3 gives
			// INDEX values 3, 4 and so on.
			rows[i][0] = new Integer(i + index + 1);
			rows[i][1] = array[i + index];
		}
		return mNewResultSet(rows);
	}

	/**
	 * A result set of INDEX and VALUE columns over the given rows.
	 */
	private ResultSet mNewResultSet(Object[][] rows)
	{
		return new MetaDataResultSet(new String[] { "INDEX", "VALUE" },
				new int[] { Types.INTEGER, mType }, rows);
	}

	@Override
	public ResultSet getResultSet(long begindex, int count,
			Map<String, Class<?>> map) throws SQLException
	{
		mAssertNotClosed();
		if (gLog.isTraceEnabled())
			gLog.trace("Custom type map: " + map);
		return getResultSet(begindex, count);
	}

	@Override
	public synchronized void free() throws SQLException
	{
		// Repeated calls are harmless; being synchronized like mAssertNotClosed, the flag is
		// visible to later calls on other threads.
		mIsClosed = true;
	}

	@Override
	public String toString()
	{
		return mStringRepresentation.toString();
	}

}
