package com.weldero.basis.jdbc;

/**
 * Description of one result set column, as {@link BasisResultSetMetaData} reports it, plus the
 * remarks, default value and ordinal position that {@code DatabaseMetaData.getColumns} reports.
 * None of the methods throws a checked exception.
 */
interface ColumnInfo {

    /**
     * Returns the description of the column.
     * @return the description of the column, or {@code null} if there is none
     */
    String getRemarks();

    /**
     * Returns the default value of the column.
     * @return the default value of the column, or {@code null} if there is none
     */
    String getDefaultValue();

    /**
     * Returns the position of the column in its table, starting at 1; system columns give -1.
     * @return the position of the column in its table
     */
    int getOrdinalPosition();

    /**
     * Returns {@code true} if the column is numbered automatically.
     * @return {@code true} if the column is numbered automatically
     */
    boolean isAutoIncrement();

    /**
     * Returns {@code true} if the case of the values matters.
     * @return {@code true} if the case of the values matters
     */
    boolean isCaseSensitive();

    /**
     * Returns {@code true} if the column can be used in a where clause.
     * @return {@code true} if the column can be used in a where clause
     */
    boolean isSearchable();

    /**
     * Returns {@code true} if the column holds cash values.
     * @return {@code true} if the column holds cash values
     */
    boolean isCurrency();

    /**
     * Returns whether the column can hold nulls.
     * @return one of the {@code ResultSetMetaData} constants {@code columnNoNulls},
     * {@code columnNullable} and {@code columnNullableUnknown}
     */
    int isNullable();

    /**
     * Returns {@code true} if the column holds signed numbers.
     * @return {@code true} if the column holds signed numbers
     */
    boolean isSigned();

    /**
     * Returns the normal maximum width of the column in characters.
     * @return the normal maximum width of the column in characters
     */
    int getColumnDisplaySize();

    /**
     * Returns the name of the column (uppercase).
     * @return the name of the column
     */
    String getColumnName();

    /**
     * Returns the suggested title of the column.
     * @return the suggested title of the column
     */
    String getColumnLabel();

    /**
     * Returns the schema of the column's table.
     * @return the schema of the column's table, or {@code ""} if there is none
     */
    String getSchemaName();

    /**
     * Returns the number of decimal digits, or the length for character columns.
     * @return the precision of the column
     */
    int getPrecision();

    /**
     * Returns the number of digits right of the decimal point.
     * @return the scale of the column
     */
    int getScale();

    /**
     * Returns the table of the column.
     * @return the table of the column, or {@code ""} if there is none
     */
    String getTableName();

    /**
     * Returns the catalog of the column's table.
     * @return the catalog of the column's table, or {@code ""} if there is none
     */
    String getCatalogName();

    /**
     * Returns the SQL type of the column.
     * @return the SQL type of the column
     * @see java.sql.Types
     */
    int getColumnType();

    /**
     * Returns the SQL type of the members of an array column; for other columns it equals
     * {@link #getColumnType()}.
     * @return the SQL type of the members of the column
     * @see java.sql.Types
     */
    int getBaseColumnType();

    /**
     * Returns the name of the SQL type of the column.
     * @return the name of the SQL type of the column
     */
    String getColumnTypeName();

    /**
     * Returns the name of the SQL type of the members of an array column; for other columns it
     * equals {@link #getColumnTypeName()}.
     * @return the name of the SQL type of the members of the column
     */
    String getBaseColumnTypeName();

    /**
     * Returns {@code true} if the column cannot be written.
     * @return {@code true} if the column cannot be written
     */
    boolean isReadOnly();

    /**
     * Returns {@code true} if a write to the column can succeed.
     * @return {@code true} if a write to the column can succeed
     */
    boolean isWritable();

    /**
     * Returns {@code true} if a write to the column will succeed.
     * @return {@code true} if a write to the column will succeed
     */
    boolean isDefinitelyWritable();

}
