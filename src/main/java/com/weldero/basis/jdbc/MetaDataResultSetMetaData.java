/*
 * Answers column metadata for in-memory result sets from a parallel array of names and an array of
 * java.sql.Types codes, both kept as the references passed in. Every per-column method first runs
 * mAssertValidColumn, so a bad index throws BasisSQLException 54260 before any array is read. Only
 * the name, label, type, type name, class name and signed flag depend on the column. Every other
 * method returns the same fixed answer for all columns: read-only, not nullable, not searchable,
 * and zero sizes.
 */
package com.weldero.basis.jdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

class MetaDataResultSetMetaData extends SubclassWrapper implements ResultSetMetaData
{
    /**
     * The number of names sets the valid index range of 1 to n for every check, and it is the
     * column count.
     */
    private final String[] mColumnNames;
    private final int[] mColumnTypes;

    MetaDataResultSetMetaData(String[] aColumnNames, int[] aColumnTypes)
    {
        mColumnNames = aColumnNames;
        mColumnTypes = aColumnTypes;
    }
    
    /**
     * Indexes are 1-based as in JDBC. With three columns, 0 and 4 throw while 1 to 3 pass, and the
     * bad index is passed to the exception as text.
     */
    private void mAssertValidColumn(int aColumnIndex) throws SQLException
    {
        if (aColumnIndex < 1 || aColumnIndex > mColumnNames.length)
        {
            throw new BasisSQLException(54260,
                                        String.valueOf(aColumnIndex));
        }
    }
    
    // ResultSetMetaData
    
    @Override
    public int getColumnCount()
        throws SQLException
    {
        // Unlike the per-column methods, this takes no index and does no check.
        return mColumnNames.length;
    }
    
    @Override
    public boolean isAutoIncrement(int aColumnIndex)
        throws SQLException
    {
        mAssertValidColumn(aColumnIndex);
        return false;
    }
    
    @Override
    public boolean isCaseSensitive(int aColumnIndex)
        throws SQLException
    {
        mAssertValidColumn(aColumnIndex);
        return false;
    }
    
    @Override
    public boolean isSearchable(int aColumnIndex)
        throws SQLException
    {
        mAssertValidColumn(aColumnIndex);
        return false;
    }
    
    @Override
    public boolean isCurrency(int aColumnIndex)
        throws SQLException
    {
        mAssertValidColumn(aColumnIndex);
        return false;
    }
    
    @Override
    public int isNullable(int aColumnIndex)
        throws SQLException
    {
        mAssertValidColumn(aColumnIndex);
        // Every column reports that it holds no nulls, whatever the rows actually contain.
        return ResultSetMetaData.columnNoNulls;
    }
    
    @Override
    public boolean isSigned(int aColumnIndex)
        throws SQLException
    {
        mAssertValidColumn(aColumnIndex);

        // Only the listed numeric type codes count as signed. A VARCHAR or ARRAY column falls out
        // of the switch and returns false.
        switch (mColumnTypes[aColumnIndex -1])
        {
        case java.sql.Types.DECIMAL:
        case java.sql.Types.DOUBLE:
        case java.sql.Types.FLOAT:
        case java.sql.Types.NUMERIC:
        case java.sql.Types.REAL:
        case java.sql.Types.BIGINT:
        case java.sql.Types.INTEGER:
        case java.sql.Types.SMALLINT:
            return true;
        }

        return false;
    }
    
    @Override
    public int getColumnDisplaySize(int aColumnIndex)
        throws SQLException
    {
        mAssertValidColumn(aColumnIndex);
        // Zero here and in getPrecision and getScale means no size is given for any column.
        return 0;
    }
    
    @Override
    public String getColumnLabel(int aColumnIndex)
        throws SQLException
    {
        mAssertValidColumn(aColumnIndex);
        // The label is the column name, because no separate label is stored.
        return mColumnNames[aColumnIndex - 1];
    }
    
    @Override
    public String getColumnName(int aColumnIndex)
        throws SQLException
    {
        mAssertValidColumn(aColumnIndex);
        return mColumnNames[aColumnIndex - 1];
    }
    
    @Override
    public String getColumnClassName(int aColumnIndex)
        throws SQLException
    {
        mAssertValidColumn(aColumnIndex);
        // The class name is looked up from the stored type code through getColumnType, which
        // repeats the index check.
        return BasisDatabaseMetaData.gGetColumnClassName(getColumnType(aColumnIndex));
    }
    
    @Override
    public String getSchemaName(int aColumnIndex)
        throws SQLException
    {
        mAssertValidColumn(aColumnIndex);
        return ""; //"Not applicable"
    }
    
    @Override
    public int getPrecision(int aColumnIndex)
        throws SQLException
    {
        mAssertValidColumn(aColumnIndex);
        return 0;
    }
    
    @Override
    public int getScale(int aColumnIndex)
        throws SQLException
    {
        mAssertValidColumn(aColumnIndex);
        return 0;
    }
    
    @Override
    public String getTableName(int aColumnIndex)
        throws SQLException
    {
        mAssertValidColumn(aColumnIndex);
        return "";
    }
    
    @Override
    public String getCatalogName(int aColumnIndex)
        throws SQLException
    {
        mAssertValidColumn(aColumnIndex);
        return "";
    }
    
    @Override
    public int getColumnType(int aColumnIndex)
        throws SQLException
    {
        mAssertValidColumn(aColumnIndex);
        return mColumnTypes[aColumnIndex - 1];
    }
    
    @Override
    public String getColumnTypeName(int aColumnIndex)
        throws SQLException
    {
        mAssertValidColumn(aColumnIndex);
        return BasisDatabaseMetaData.gGetColumnTypeName
            (getColumnType(aColumnIndex));
    }
    
    @Override
    public boolean isReadOnly(int aColumnIndex)
        throws SQLException
    {
        mAssertValidColumn(aColumnIndex);
        // Every column is read-only, matching isWritable and isDefinitelyWritable, which both
        // return false.
        return true;
    }
    
    @Override
    public boolean isWritable(int aColumnIndex)
        throws SQLException
    {
        mAssertValidColumn(aColumnIndex);
        return false;
    }
    
    @Override
    public boolean isDefinitelyWritable(int aColumnIndex)
        throws SQLException
    {
        mAssertValidColumn(aColumnIndex);
        return false;
    }
}
