/*
 * Describes a read-only INTEGER column with no Basis view field behind it. Only the internal data
 * type, ordinal position, name and label vary between instances, and the other answers are fixed.
 * The methods that name an updatable schema, table, OPI view or OPI field throw
 * UnreachableCodeException, so callers must not ask for them. getOpiFieldInfo returns null instead
 * of throwing.
 */
package com.weldero.basis.jdbc;

import com.weldero.basis.opi.OpiFieldInfo;
import com.vizdom.util.UnreachableCodeException;

import java.sql.ResultSetMetaData;

/**
 * The information about a read-only INTEGER field that has no Basis
 * view field behind it.
 */
class NumericFieldInfo implements FieldInfo
{
    /**
     * Stored and returned exactly as given, and nothing here checks its value.
     */
    private final int mInternalDataType;
    private final int mOrdinalPosition;
    private final String mColumnName;
    private final String mColumnLabel;

    NumericFieldInfo(int aInternalDataType,
                   int aOrdinalPosition,
                   String aColumnName, String aColumnLabel)
    {
        mInternalDataType = aInternalDataType;
        mOrdinalPosition = aOrdinalPosition;
        mColumnName = aColumnName;
        mColumnLabel = aColumnLabel;
    }

    @Override
    public int getInternalDataType()
    {
        return mInternalDataType;
    }

    @Override
    public String getUpdatableSchemaName()
    {
        // Throws because there is no updatable table behind this column. The schema, view and
        // field name getters behave the same way.
        throw new UnreachableCodeException();
    }

    @Override
    public String getUpdatableTableName()
    {
        throw new UnreachableCodeException();
    }

    @Override
    public String getOpiViewName()
    {
        throw new UnreachableCodeException();
    }

    @Override
    public String getOpiFieldName()
    {
        throw new UnreachableCodeException();
    }

    @Override
    public OpiFieldInfo getOpiFieldInfo()
    {
        // Returns null instead of throwing, so a caller must check for null before using the
        // result.
        return null;
    }

    @Override
    public boolean isLob()
    {
        return false;
    }

    @Override
    public boolean isArray()
    {
        return false;
    }

    @Override
    public String getOutputPicture()
    {
        return "";
    }

    @Override
    public String getSubfieldDelimiter()
    {
        // There is no subfield delimiter because isArray is false.
        return null;
    }

    @Override
    public String getRemarks()
    {
        return null;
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
        return false;
    }

    @Override
    public boolean isCurrency()
    {
        return false;
    }

    @Override
    public int isNullable()
    {
        // Reports no nulls and signed values, as an INTEGER column with no backing field.
        return ResultSetMetaData.columnNoNulls;
    }

    @Override
    public boolean isSigned()
    {
        return true;
    }

    @Override
    public int getColumnDisplaySize()
    {
        return 0;
    }

    @Override
    public String getColumnName()
    {
        return mColumnName;
    }

    @Override
    public String getColumnLabel()
    {
        return mColumnLabel;
    }

    @Override
    public String getSchemaName()
    {
        return "";
    }

    @Override
    public int getPrecision()
    {
        return 0;
    }

    @Override
    public int getScale()
    {
        return 0;
    }

    @Override
    public String getTableName()
    {
        return "";
    }

    @Override
    public String getCatalogName()
    {
        return "";
    }

    @Override
    public int getColumnType()
    {
        // The column type is INTEGER for every instance, whatever internal data type was passed
        // in.
        return java.sql.Types.INTEGER;
    }

    @Override
    public int getBaseColumnType()
    {
        // The column is not an array, so the base type equals the column type, INTEGER.
        return getColumnType();
    }

    @Override
    public String getColumnTypeName()
    {
        // The type name comes from the shared lookup, so it matches the name that other metadata
        // reports for INTEGER.
        return BasisDatabaseMetaData.gGetColumnTypeName
            (getColumnType());
    }

    @Override
    public String getBaseColumnTypeName()
    {
        return BasisDatabaseMetaData.gGetColumnTypeName
            (getBaseColumnType());
    }

    @Override
    public boolean isReadOnly()
    {
        // Read-only, which agrees with isWritable and isDefinitelyWritable both returning false.
        return true;
    }

    @Override
    public boolean isWritable()
    {
        return false;
    }

    @Override
    public boolean isDefinitelyWritable()
    {
        return false;
    }
}
