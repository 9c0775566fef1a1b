package com.weldero.basis.jdbc;

/**
 * A {@code FieldInfo} implementation for a column of a view that is used more than once in a
 * table expression, and is therefore addressed through its tagged view name.
 */
final class TaggedViewFieldInfo extends AbstractFieldInfo implements FieldInfo
{
	/** The tagged view name, for example "<DB.M>P#V". */
	private final String mTaggedViewName;

	/**
	 * Creates a new {@code TaggedViewFieldInfo} that delegates to fieldInfo.
	 *
	 * @param taggedViewName The tagged view name of the column's view.
	 *
	 * @param fieldInfo The {@code FieldInfo} representing the column's metadata.
	 */
	TaggedViewFieldInfo(final String taggedViewName, final FieldInfo fieldInfo)
	{
		super(fieldInfo);
		mTaggedViewName = taggedViewName;
	}

	@Override
	public int getInternalDataType()
	{
		return FieldInfo.TAGGED_VIEW;
	}

	@Override
	public String getOpiViewName()
	{
		return mTaggedViewName;
	}

	@Override
	public String getOpiFieldName()
	{
		// The field part of the delegate's spec follows its last '.': "<DB.M>V.F" in view
		// "<DB.M>P#V" gives "<DB.M>P#V.F".
		final String fieldName = this.fieldInfo.getOpiFieldName();
		return Schema.toFieldSpec(mTaggedViewName, fieldName.substring(fieldName.lastIndexOf('.') + 1));
	}
}
