/*
 * Wraps another FieldInfo and answers each query shown here by forwarding it unchanged to that
 * wrapped instance. Subclasses such as AliasFieldInfo extend it and override only the getters
 * whose answer must differ, inheriting the forwarding for the rest. No null check is made, so a
 * null delegate surfaces as a NullPointerException on the first query rather than at construction.
 */
package com.weldero.basis.jdbc;

import com.weldero.basis.opi.OpiFieldInfo;

/**
 * Realizes {@code FieldInfo}, delegating to another instance of {@code FieldInfo}.
 */
abstract class AbstractFieldInfo implements FieldInfo
{
	/** The delegate. */
	protected final FieldInfo fieldInfo;

	/**
	 * Creates a new {@code AbstractFieldInfo} that delegates to fieldInfo.
	 *
	 * @param fieldInfo The {@code FieldInfo} to delegate to.
	 */
	AbstractFieldInfo(final FieldInfo fieldInfo)
	{
		// Kept for the object's whole life; being protected, subclasses can also read it to base
		// an overridden answer on the delegate's value.
		this.fieldInfo = fieldInfo;
	}

	@Override
	public int getInternalDataType()
	{
		return this.fieldInfo.getInternalDataType();
	}

	@Override
	public String getColumnLabel()
	{
		return this.fieldInfo.getColumnLabel();
	}

	/**
	 * AliasFieldInfo replaces this and getColumnLabel with the alias name, so callers see the
	 * delegate's name only through subclasses that leave these methods alone.
	 */
	@Override
	public String getColumnName()
	{
		return this.fieldInfo.getColumnName();
	}

	/**
	 * Not overridden by AliasFieldInfo, so an aliased column still reports the delegate's
	 * updatable schema and table even though its getSchemaName and getTableName return empty
	 * strings.
	 */
	@Override
	public String getUpdatableSchemaName()
	{
		return this.fieldInfo.getUpdatableSchemaName();
	}

	@Override
	public String getUpdatableTableName()
	{
		return this.fieldInfo.getUpdatableTableName();
	}

	@Override
	public String getOpiViewName()
	{
		return this.fieldInfo.getOpiViewName();
	}

	@Override
	public String getOpiFieldName()
	{
		return this.fieldInfo.getOpiFieldName();
	}

	@Override
	public OpiFieldInfo getOpiFieldInfo()
	{
		return this.fieldInfo.getOpiFieldInfo();
	}

	@Override
	public boolean isLob()
	{
		return this.fieldInfo.isLob();
	}

	@Override
	public boolean isArray()
	{
		return this.fieldInfo.isArray();
	}

	@Override
	public String getOutputPicture()
	{
		return this.fieldInfo.getOutputPicture();
	}

	@Override
	public String getSubfieldDelimiter()
	{
		return this.fieldInfo.getSubfieldDelimiter();
	}

	@Override
	public String getRemarks()
	{
		return this.fieldInfo.getRemarks();
	}

	@Override
	public String getDefaultValue()
	{
		return this.fieldInfo.getDefaultValue();
	}

	@Override
	public int getOrdinalPosition()
	{
		return this.fieldInfo.getOrdinalPosition();
	}

	@Override
	public boolean isAutoIncrement()
	{
		return this.fieldInfo.isAutoIncrement();
	}

	@Override
	public boolean isCaseSensitive()
	{
		return this.fieldInfo.isCaseSensitive();
	}

	@Override
	public boolean isSearchable()
	{
		return this.fieldInfo.isSearchable();
	}

	@Override
	public boolean isCurrency()
	{
		return this.fieldInfo.isCurrency();
	}

	@Override
	public int isNullable()
	{
		return this.fieldInfo.isNullable();
	}

	@Override
	public boolean isSigned()
	{
		return this.fieldInfo.isSigned();
	}

	@Override
	public int getColumnDisplaySize()
	{
		return this.fieldInfo.getColumnDisplaySize();
	}

	/**
	 * Overridden by AliasFieldInfo to return an empty string, while getCatalogName below is still
	 * forwarded to the delegate.
	 */
	@Override
	public String getSchemaName()
	{
		return this.fieldInfo.getSchemaName();
	}

	@Override
	public int getPrecision()
	{
		return this.fieldInfo.getPrecision();
	}

	@Override
	public int getScale()
	{
		return this.fieldInfo.getScale();
	}

	@Override
	public String getTableName()
	{
		return this.fieldInfo.getTableName();
	}

	@Override
	public String getCatalogName()
	{
		return this.fieldInfo.getCatalogName();
	}

	/**
	 * The column type and the base column type are forwarded separately, so a subclass overriding
	 * one does not change the other.
	 */
	@Override
	public int getColumnType()
	{
		return this.fieldInfo.getColumnType();
	}

	@Override
	public int getBaseColumnType()
	{
		return this.fieldInfo.getBaseColumnType();
	}

	@Override
	public String getColumnTypeName()
	{
		return this.fieldInfo.getColumnTypeName();
	}

	@Override
	public String getBaseColumnTypeName()
	{
		return this.fieldInfo.getBaseColumnTypeName();
	}

	@Override
	public boolean isReadOnly()
	{
		return this.fieldInfo.isReadOnly();
	}

	@Override
	public boolean isWritable()
	{
		return this.fieldInfo.isWritable();
	}

	@Override
	public boolean isDefinitelyWritable()
	{
		return this.fieldInfo.isDefinitelyWritable();
	}
}
