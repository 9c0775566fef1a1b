package com.weldero.basis.jdbc;

/**
 * A {@code FieldInfo} implementation for the value column of the tally of an array column. The
 * array is tallied per member, so the column describes single members.
 */
final class TallyFieldInfo extends AbstractFieldInfo implements FieldInfo
{
	/** The tally column counting every occurrence of a value. */
	static final FieldInfo FREQUENCY = new NumericFieldInfo(FieldInfo.FREQUENCY, 2, "FREQUENCY", "FREQUENCY");

	/** The tally column counting the rows that hold a value. */
	static final FieldInfo MEMBERS = new NumericFieldInfo(FieldInfo.FREQUENCY, 3, "MEMBERS", "MEMBERS");

	/**
	 * Creates a new {@code TallyFieldInfo} that delegates to fieldInfo.
	 *
	 * @param fieldInfo The {@code FieldInfo} of the tallied array column.
	 */
	TallyFieldInfo(final FieldInfo fieldInfo)
	{
		super(fieldInfo);
	}

	@Override
	public int getInternalDataType()
	{
		return FieldInfo.TALLY;
	}

	@Override
	public boolean isArray()
	{
		return false;
	}

	@Override
	public int getColumnType()
	{
		// The members' type; getBaseColumnType already forwards it.
		return this.fieldInfo.getBaseColumnType();
	}

	@Override
	public String getColumnTypeName()
	{
		return this.fieldInfo.getBaseColumnTypeName();
	}
}
