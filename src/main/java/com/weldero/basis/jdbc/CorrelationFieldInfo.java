package com.weldero.basis.jdbc;

/**
 * A {@code FieldInfo} implementation for a column of a table that has a correlation name.
 */
final class CorrelationFieldInfo extends AbstractFieldInfo implements FieldInfo
{
	/** The correlation name of the table. */
	private final String mCorrelationName;

	/**
	 * Creates a new {@code CorrelationFieldInfo} that delegates to fieldInfo.
	 *
	 * @param correlationName The correlation name given to the column's table.
	 *
	 * @param fieldInfo The {@code FieldInfo} representing the column's metadata.
	 */
	CorrelationFieldInfo(final String correlationName, final FieldInfo fieldInfo)
	{
		super(fieldInfo);
		mCorrelationName = correlationName;
	}

	@Override
	public int getInternalDataType()
	{
		return FieldInfo.CORRELATION;
	}

	@Override
	public String getTableName()
	{
		// The correlation name replaces the table name, so a qualified column reference matches
		// it through the correlation name. The OPI and updatable names stay the delegate's.
		return mCorrelationName;
	}
}
