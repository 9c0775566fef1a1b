package com.weldero.basis.jdbc;

import com.weldero.basis.opi.Opi;
import com.weldero.basis.opi.OpiFieldInfo;

import java.sql.ResultSetMetaData;
import java.sql.Types;

/**
 * A column that is a field of a view: the schema names the database and model, the table the
 * view, and the column the field. The JDBC type follows from the field's OPI information.
 */
final class DatabaseFieldInfo implements FieldInfo
{
	/** Separates the subfields of an array column in its string form. */
	private static final String gSUBFIELD_DELIMITER = "\n";

	private final String mSchemaName;
	private final String mTableName;
	private final String mColumnName;
	private final String mOpiViewName;
	private final String mOpiFieldName;
	private final int mOrdinalPosition;
	private final OpiFieldInfo mOpiFieldInfo;
	private final boolean mIsReadOnly;
	private final int mBaseColumnType;

	/**
	 * Creates the column of one field of a view.
	 *
	 * @param aSchemaName the schema (upper case)
	 * @param aTableName the table (upper case)
	 * @param aOpiViewName the view specification, "&lt;DB.MODEL&gt;VIEW"
	 * @param aOrdinalPosition the field's 1-based position in the view
	 * @param aOpiFieldInfo the field's OPI information
	 * @param aIsReadOnly true if the column may not be written
	 */
	DatabaseFieldInfo(String aSchemaName, String aTableName, String aOpiViewName, int aOrdinalPosition,
	                  OpiFieldInfo aOpiFieldInfo, boolean aIsReadOnly)
	{
		mSchemaName = aSchemaName;
		mTableName = aTableName;
		mColumnName = aOpiFieldInfo.getUdmFieldName().toUpperCase();
		mOpiViewName = aOpiViewName;
		// "<DB.MODEL>VIEW.FIELD": the field name follows the last '.'
		mOpiFieldName = Schema.toFieldSpec(aOpiViewName, mColumnName);
		mOrdinalPosition = aOrdinalPosition;
		mOpiFieldInfo = aOpiFieldInfo;
		mIsReadOnly = aIsReadOnly;
		mBaseColumnType = gGetBaseColumnType(aOpiFieldInfo);
	}

	// The type of the field's values: the usage decides first, then the data type
	private static int gGetBaseColumnType(OpiFieldInfo aOpiFieldInfo)
	{
		final int usage = aOpiFieldInfo.getUsage();
		if (usage == Opi.FLDUSE_TEXTSTREAM)
			return Types.CLOB;
		if (aOpiFieldInfo.isDate() || usage == Opi.FLDUSE_DATE)
			return Types.DATE;
		if (usage == Opi.FLDUSE_TIME)
			return Types.TIME;
		if (usage == Opi.FLDUSE_TIMESTAMP)
			return Types.TIMESTAMP;
		switch (aOpiFieldInfo.getDataType())
		{
			case Opi.DT_INTEGER:
				return Types.INTEGER;
			case Opi.DT_REAL:
			case Opi.DT_DOUBLE:
			case Opi.DT_APPROXIMATE:
				return Types.DOUBLE;
			case Opi.DT_PACKEDDECIMAL:
				return Types.DECIMAL;
			case Opi.DT_BYTESTRING:
				// The connection has OPI send byte strings as hex
				return Types.VARBINARY;
			case Opi.DT_LOGICAL:
				return Types.BIT;
			case Opi.DT_CHARACTER:
				return Types.VARCHAR;
			default:
				return Types.OTHER;
		}
	}

	@Override
	public int getInternalDataType()
	{
		return FieldInfo.DATABASE;
	}

	@Override
	public OpiFieldInfo getOpiFieldInfo()
	{
		return mOpiFieldInfo;
	}

	@Override
	public String getOpiViewName()
	{
		return mOpiViewName;
	}

	@Override
	public String getOpiFieldName()
	{
		return mOpiFieldName;
	}

	@Override
	public String getUpdatableSchemaName()
	{
		return mSchemaName;
	}

	@Override
	public String getUpdatableTableName()
	{
		return mTableName;
	}

	@Override
	public boolean isLob()
	{
		// The record's text stream
		return mBaseColumnType == Types.CLOB;
	}

	@Override
	public boolean isArray()
	{
		// A field that may occur more than once
		return mOpiFieldInfo.getAdmMaxOccurs() > 1;
	}

	@Override
	public String getOutputPicture()
	{
		return mOpiFieldInfo.getOutputPicture();
	}

	@Override
	public String getSubfieldDelimiter()
	{
		return isArray() ? gSUBFIELD_DELIMITER : null;
	}

	@Override
	public String getRemarks()
	{
		return mOpiFieldInfo.getComment();
	}

	@Override
	public String getDefaultValue()
	{
		return null;
	}

	@Override
	public int getOrdinalPosition()
	{
		return mOrdinalPosition;
	}

	@Override
	public boolean isAutoIncrement()
	{
		return false;
	}

	@Override
	public boolean isCaseSensitive()
	{
		return false;
	}

	@Override
	public boolean isSearchable()
	{
		// Only indexed fields can be found
		return mOpiFieldInfo.getIndexType() != 0;
	}

	@Override
	public boolean isCurrency()
	{
		return mOpiFieldInfo.getUsage() == Opi.FLDUSE_MONEY;
	}

	@Override
	public int isNullable()
	{
		// A field that must occur at least once cannot be empty
		return mOpiFieldInfo.getMinOccurs() > 0 ? ResultSetMetaData.columnNoNulls : ResultSetMetaData.columnNullable;
	}

	@Override
	public boolean isSigned()
	{
		switch (mBaseColumnType)
		{
			case Types.INTEGER:
			case Types.DOUBLE:
			case Types.DECIMAL:
				return true;
			default:
				return false;
		}
	}

	@Override
	public int getColumnDisplaySize()
	{
		// The field's maximum length; for the text stream, the LOB's maximum size
		return mOpiFieldInfo.getUdmMaxLC();
	}

	@Override
	public String getColumnName()
	{
		return mColumnName;
	}

	@Override
	public String getColumnLabel()
	{
		return mColumnName;
	}

	@Override
	public String getSchemaName()
	{
		return mSchemaName;
	}

	@Override
	public int getPrecision()
	{
		// Decimal digits for DECIMAL, otherwise the length of the value's text
		return mBaseColumnType == Types.DECIMAL ? mOpiFieldInfo.getPrecision() : mOpiFieldInfo.getUdmMaxLC();
	}

	@Override
	public int getScale()
	{
		return mBaseColumnType == Types.DECIMAL ? mOpiFieldInfo.getScale() : 0;
	}

	@Override
	public String getTableName()
	{
		return mTableName;
	}

	@Override
	public String getCatalogName()
	{
		return "";
	}

	@Override
	public int getColumnType()
	{
		return isArray() ? Types.ARRAY : mBaseColumnType;
	}

	@Override
	public int getBaseColumnType()
	{
		return mBaseColumnType;
	}

	@Override
	public String getColumnTypeName()
	{
		return BasisDatabaseMetaData.gGetColumnTypeName(getColumnType());
	}

	@Override
	public String getBaseColumnTypeName()
	{
		return BasisDatabaseMetaData.gGetColumnTypeName(mBaseColumnType);
	}

	@Override
	public boolean isReadOnly()
	{
		return mIsReadOnly;
	}

	@Override
	public boolean isWritable()
	{
		return !mIsReadOnly;
	}

	@Override
	public boolean isDefinitelyWritable()
	{
		// Locks and the server's checks may still refuse a write
		return false;
	}
}
