package com.weldero.basis.jdbc;

import java.sql.SQLException;

/**
 * A connection property value together with the property name it was found under, so that an
 * invalid value can be reported with its name.
 */
final class PropertyValue
{
	// The property name, for example "schema.DB_MODEL.version" or "schema.version"
	private final String mName;

	// The trimmed value
	private final String mValue;

	/**
	 * Creates a property value.
	 * @param name the property name the value was found under
	 * @param value the trimmed value
	 */
	PropertyValue(String name, String value)
	{
		mName = name;
		mValue = value;
	}

	/**
	 * Returns the property name.
	 * @return the property name
	 */
	String name()
	{
		return mName;
	}

	/**
	 * Returns the value as a string.
	 * @return the value
	 */
	String stringValue()
	{
		return mValue;
	}

	/**
	 * Returns the value as an int.
	 * @return the value
	 * @throws SQLException 54303 if the value is not an integer
	 */
	int intValue() throws SQLException
	{
		try
		{
			return Integer.parseInt(mValue);
		}
		catch (NumberFormatException ex)
		{
			throw new BasisSQLException(54303, new String[]{mValue, mName});
		}
	}

	/**
	 * Returns the value as a boolean. Only "true" and "false", in any case, are accepted.
	 * @return the value
	 * @throws SQLException 54303 for any other value
	 */
	boolean booleanValue() throws SQLException
	{
		if (mValue.equalsIgnoreCase("true"))
			return true;
		if (mValue.equalsIgnoreCase("false"))
			return false;
		throw new BasisSQLException(54303, new String[]{mValue, mName});
	}
}
