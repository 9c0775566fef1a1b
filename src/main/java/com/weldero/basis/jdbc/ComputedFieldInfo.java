package com.weldero.basis.jdbc;

/**
 * The information about a select-list expression that is not a plain
 * column. The server computes its values into a temporary values column;
 * there is no view field behind it, and it is read-only.
 */
final class ComputedFieldInfo extends NumericFieldInfo
{
    /**
     * @param aTempColumnIndex the number of the temporary values column,
     *        which is also the ordinal position
     * @param aColumnName the column name
     * @param aColumnLabel the column label
     */
    ComputedFieldInfo(int aTempColumnIndex,
                      String aColumnName, String aColumnLabel)
    {
        super(FieldInfo.COMPUTED, aTempColumnIndex, aColumnName, aColumnLabel);
    }

    /**
     * Null: this column has no OPI field behind it.
     */
    @Override
    public String getOpiFieldName()
    {
        return null;
    }

    /**
     * The values come back as text whatever the expression computes, for
     * example a number, USER or a string constant. VARCHAR still converts
     * numeric text with getInt and the other numeric getters.
     */
    @Override
    public int getColumnType()
    {
        return java.sql.Types.VARCHAR;
    }
}
