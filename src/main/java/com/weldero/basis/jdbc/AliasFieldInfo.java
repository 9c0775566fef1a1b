package com.weldero.basis.jdbc;

/**
 * A {@code FieldInfo} implementation to be used with a column alias.
 */
final class AliasFieldInfo extends AbstractFieldInfo implements FieldInfo
{
	/** The column name specified in the alias. */
	private final String mColumnName;

	/**
	 * Creates a new {@code AliasFieldInfo} that delegates to fieldInfo.
	 *
	 * @param columnName The column name specified in the alias, the SQL name
	 * of the column's metadata may be retrieved using this name.
	 *
	 * @param fieldInfo The {@code FieldInfo} representing the column's metadata.
	 */
	AliasFieldInfo(final String columnName, final FieldInfo fieldInfo)
	{
		super(fieldInfo);
		mColumnName = columnName;
	}

	@Override
	public String getColumnLabel()
	{
		// The label and the name both return the alias, so the delegate's real column name is
		// never exposed here.
		return mColumnName;
	}

	@Override
	public String getColumnName()
	{
		return mColumnName;
	}

	@Override
	public String getTableName()
	{
		// These return empty strings rather than null, so the aliased column reports no source
		// table or schema.
		return "";
	}

	@Override
	public String getSchemaName()
	{
		return "";
	}
}
