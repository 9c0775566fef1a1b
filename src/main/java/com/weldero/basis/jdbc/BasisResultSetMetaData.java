package com.weldero.basis.jdbc;

import com.weldero.basis.opi.OpiFieldInfo;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * This implementation provides access to information
 * about the types and properties of the columns in
 * a Basis ResultSet. It can be obtained using the
 * {@link java.sql.ResultSet#getMetaData()} method.
 */
public class BasisResultSetMetaData
    extends SubclassWrapper
    implements ResultSetMetaData
{
    /**
     * One entry per column, in column order. JDBC column i is stored at mFieldInfo[i-1].
     */
    private final FieldInfo[] mFieldInfo;

    /**
     * Keeps the caller's array reference as given, so later changes to that array show through
     * here.
     */
    BasisResultSetMetaData ( FieldInfo[] pFieldInfo )
    {
        mFieldInfo = pFieldInfo;
    }

    /**
     * Every per-column accessor calls this before indexing the array. An out-of-range index then
     * raises BasisSQLException 54260 with the index as its text, not
     * ArrayIndexOutOfBoundsException.
     */
    private void mAssertValidColumn ( int pIndex )
        throws SQLException
    {
        // Valid range is 1..length inclusive. With 3 columns, indexes 1 to 3 pass and 0 or 4
        // throw. With an empty array every index throws.
        if ( pIndex < 1 || pIndex > mFieldInfo.length )
            throw new BasisSQLException
                ( 54260, String.valueOf ( pIndex ) );
    }

    /* ***********************************************************************
       * * * gets extended implementation specific details * * *
       *********************************************************************** */

    /**  Indicates the number of columns for this result. */
    @Override public int getColumnCount () throws SQLException
    {
        // No index to check; an empty array gives 0.
        return mFieldInfo.length;
    }

    /**
     * Returns the OPI field information object for a particular column in this
     * ResultSet. This is a Basis-specific extension to the JDBC API.
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return the opi field information object for the specified column in this ResultSet.
     */
     public OpiFieldInfo getOpiFieldInfo ( int pIndex ) throws SQLException {
        // The check must come before the subtraction below, because index 0 would otherwise reach
        // mFieldInfo[-1].
        mAssertValidColumn ( pIndex );
        // Converts the 1-based JDBC index to the 0-based array slot, e.g. column 1 reads
        // mFieldInfo[0].
        return mFieldInfo[pIndex-1].getOpiFieldInfo ();
    }

    /**
     * Gets the OPI field name for the specified column.  This is
     * a Basis-specific extension to the JDBC API.
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return the OPI field name for the specified column
     */
    public String getOpiFieldName ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        return mFieldInfo[pIndex-1].getOpiFieldName ();
    }

    /**  Indicates if this column holds the contents of a Basis record. */
    public boolean isLob ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        // The answer comes from the column's FieldInfo.
        return mFieldInfo[pIndex-1].isLob ();
    }

    /**  Indicates if this column holds an array.  Accessor access only. */
    public boolean isArray ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        return mFieldInfo[pIndex-1].isArray ();
    }

    /**
     * Gets the output picture string for the specified column.  This
     * is a Basis-specific extension to the JDBC API. If no picture
     * is specified, an empty string is returned.  Unsigned numeric
     * fields have a prefix of "S" on the picture as returned by the
     * OPI.  The "S" is not considered part of the picture.
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return the output picture string for the specified column
     */
    public String getOutputPicture ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        // Whether the "S" prefix is left out is up to the FieldInfo; this method returns its value
        // as is.
        return mFieldInfo[pIndex-1].getOutputPicture ();
    }

    /**
     * Gets the subfield delimiter string for the specified column.
     * This is a Basis-specific extension to the JDBC API. If no
     * delimiter is specified, an empty string is returned.
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return the subfield delimiter string for a specified column
     */
    public String getSubfieldDelimiter ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        return mFieldInfo[pIndex-1].getSubfieldDelimiter ();
    }

    /**
     * Gets the remarks (description) for the specified column.
     * This is a Basis-specific extension to the JDBC API. If no
     * remarks are specified, an empty string is returned.
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return the remarks for the specified column;
     */
    public String getRemarks ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        return mFieldInfo[pIndex-1].getRemarks ();
    }

    /**
     * Gets the default value for the specified column.  This is a
     * Basis-specific extension to the JDBC API. If no default
     * value is specified, an empty string is returned.
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return the default value as a string in the argument;
     */
    public String getDefaultValue ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        return mFieldInfo[pIndex-1].getDefaultValue ();
    }

    /**
     * Gets the ordinal number of the specified column.   This is a
     * Basis-specific extension to the JDBC API.  Columns are numbered
     * from the left, starting at 1.
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return the ordinal position of the specified column;
     * 	if the column is a data field, the number will be in the
     *  range [1..maxColumns].
     * 	If the column is a system column, like the LOB record pointer,
     * 	the return value will be -1.  The -1 value applies only
     * 	to system columns.
     */
    public int getOrdinalPosition ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        // Returns the stored value unchanged, so system columns report -1 here.
        return mFieldInfo[pIndex-1].getOrdinalPosition ();
    }

    /* ***********************************************************************
       * * * gets plain-old-jdbc values * * *
       *********************************************************************** */

    /**
     * Indicates whether the designated column is automatically numbered.
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return true if so
     */
    @Override public boolean isAutoIncrement ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        return mFieldInfo[pIndex-1].isAutoIncrement ();
    }

    /**
     * Indicates whether a column's case matters.
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return true if so
     */
    @Override public boolean isCaseSensitive ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        return mFieldInfo[pIndex-1].isCaseSensitive ();
    }

    /**
     * Indicates whether the designated column can be used in a where
     * clause.
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return true if so
     */
    @Override public boolean isSearchable ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        return mFieldInfo[pIndex-1].isSearchable ();
    }

    /**
     * Indicates whether the designated column is a cash value.
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return true if so
     */
    @Override public boolean isCurrency ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        return mFieldInfo[pIndex-1].isCurrency ();
    }

    /**
     * Indicates if a column's values can be null.
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return columnNoNulls if it can't contain a null;
     * 	columnNullable if it can;
     * 	columnNullableUnknown if it's unknown if it can
     */
    @Override public int isNullable ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        // Returns one of the ResultSetMetaData nullability constants, taken straight from the
        // FieldInfo.
        return mFieldInfo[pIndex-1].isNullable ();
    }

    /**
     * Indicates whether values in the designated column are signed numbers.
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return true if so
     */
    @Override public boolean isSigned ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        return mFieldInfo[pIndex-1].isSigned ();
    }

    /**
     * Indicates the column's normal maximum width in chars.
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return the normal maximum number of characters allowed as
     * 	the width of the designated column
     */
    @Override public int getColumnDisplaySize ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        return mFieldInfo[pIndex-1].getColumnDisplaySize ();
    }

    /**
     * Gets the designated column's suggested title for use in printouts
     * and displays.
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return the suggested column label
     */
    @Override public String getColumnLabel ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        return mFieldInfo[pIndex-1].getColumnLabel ();
    }

    /**
     * Get the designated column's name.
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return column name
     */
    @Override public String getColumnName ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        return mFieldInfo[pIndex-1].getColumnName ();
    }

    /**
     * Gets the designated column's table's schema.
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return table schema name or null if not applicable
     */
    @Override public String getSchemaName ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        return mFieldInfo[pIndex-1].getSchemaName ();
    }

    /**
     * Gets the designated column's fixed length or max length in chars for
     * a VARCHAR column otherwise its number of decimal digits.
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return size in chars or decimal digits
     */
    @Override public int getPrecision ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        return mFieldInfo[pIndex-1].getPrecision ();
    }

    /**
     * Gets the designated column's number of digits to right of decimal point.
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return scale or 0 if not applicable
     */
    @Override public int getScale ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        return mFieldInfo[pIndex-1].getScale ();
    }

    /**
     * Gets the name of the designated column's table.
     * The table name is the alias name of the table if one was given
     * in the query, else just the database table name.
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return table name or "" if not applicable
     */
    @Override public String getTableName ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        return mFieldInfo[pIndex-1].getTableName ();
    }

    /**
     * Gets the designated column's table's catalog name.
     * We return the database name of the connected database.  However, queries
     * do not allow the catalog to qualify a name
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return the name of the table or "" if not applicable
     */
    @Override public String getCatalogName ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        return mFieldInfo[pIndex-1].getCatalogName ();
    }

    /**
     * Gets the designated column's SQL type.
     * @see java.sql.Types
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return SQL type from {@link java.sql.Types}
     */
    @Override public int getColumnType ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        return mFieldInfo[pIndex-1].getColumnType ();
    }

    /**
     * Gets the underlying type used by status or sum columns.
     * @see java.sql.Types
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return SQL type from {@link java.sql.Types}
     *  if the column type is datatype independent, it will return -1.
     */
    public int getBaseColumnType ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        // May differ from getColumnType for status or sum columns, and can be -1 for a
        // type-independent column.
        return mFieldInfo[pIndex-1].getBaseColumnType ();
    }

    /**
     * Retrieves the designated column's database-specific type name.
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return type name used by the database. If the column type is
     * 	a user-derived type, then the fully-qualified type name
     * 	is returned.
     */
    @Override public String getColumnTypeName ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        return mFieldInfo[pIndex-1].getColumnTypeName ();
    }

    /**
     * Retrieves the underlying database-specific type name if the column is
     * of type status or sum type.  Otherwise the column type name is returned.
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return type name used by the database. If the column type is
     * 	a user-derived type, then the fully-qualified type name
     * 	is returned.
     */
    public String getBaseColumnTypeName ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        // Counterpart of getBaseColumnType; returns the type name rather than a java.sql.Types
        // code.
        return mFieldInfo[pIndex-1].getBaseColumnTypeName ();
    }

    /**
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return true if so
     */
    @Override public boolean isReadOnly ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        return mFieldInfo[pIndex-1].isReadOnly ();
    }

    /**
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return true if so
     */
    @Override public boolean isWritable ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        return mFieldInfo[pIndex-1].isWritable ();
    }

    /**
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return true if so
     */
    @Override public boolean isDefinitelyWritable ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        return mFieldInfo[pIndex-1].isDefinitelyWritable ();
    }

    /**
     * Returns the fully-qualified name of the Java class whose instances
     * will be created if the method <code>ResultSet.getObject()</code>
     * is called to retrieve a value from the column.
     * <code>ResultSet.getObject()</code> may return a subclass of the
     * class returned by this method.  The value may be null.
     * @param pIndex the column number (>= 1);
     *        the first column is 1, the second is 2, etc.
     * @return fully-qualified name of the Java class whose instances
     *         will be created if the method <code>ResultSet.getObject()</code>
     *         is called to retrieve a value from the column
     */
    @Override public String getColumnClassName ( int pIndex ) throws SQLException
    {
        mAssertValidColumn ( pIndex );
        // The class name is derived from the SQL type rather than read from the FieldInfo.
        // getColumnType checks the index again before the lookup.
        return BasisDatabaseMetaData.gGetColumnClassName ( getColumnType ( pIndex ) );
    }

}
