package com.weldero.basis.jdbc;

import com.vizdom.util.UnreachableCodeException;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;

/**
 * A JDBC representation of the server's numeric and logical data types. The raw value is the
 * server text, for example "42", "3.5" or, for BIT, "1" and "0".
 */
final class JdbcNumericType extends JdbcType {

    /**
     * Factory method: returns a numeric type.
     * @param aSqlType BIT, TINYINT, SMALLINT, INTEGER, BIGINT, REAL, FLOAT, DOUBLE, DECIMAL or
     * NUMERIC
     * @return a numeric type for aSqlType
     */
    public static JdbcNumericType getInstance(int aSqlType) {
        return new JdbcNumericType(aSqlType);
    }

    /**
     * The JDBC type of the column.
     */
    private final int mSqlType;

    /**
     * Creates a numeric type.
     * @param aSqlType a JDBC numeric type
     */
    private JdbcNumericType(int aSqlType) {
        mSqlType = aSqlType;
    }

    /**
     * Parses the server text as the column's own kind of number. BIT, TINYINT and SMALLINT are
     * parsed as Short, so "300" in a TINYINT column is kept whole here. Bad text fails with 54257.
     * @param aValue the server text, or null
     * @return the number, or null for SQL NULL
     * @throws SQLException if the text is not a number
     */
    private Number mGetNumber(Object aValue) throws SQLException {
        String text = (String)aValue;
        if (text == null) {
            return null;
        }
        switch (mSqlType) {
        case Types.BIT:
        case Types.TINYINT:
        case Types.SMALLINT:
            return Short.valueOf(ColumnConverter.getShort(text, Types.VARCHAR));
        case Types.INTEGER:
            return Integer.valueOf(ColumnConverter.getInt(text, Types.VARCHAR));
        case Types.BIGINT:
            return Long.valueOf(ColumnConverter.getLong(text, Types.VARCHAR));
        case Types.REAL:
            return Float.valueOf(ColumnConverter.getFloat(text, Types.VARCHAR));
        case Types.FLOAT:
        case Types.DOUBLE:
            return Double.valueOf(ColumnConverter.getDouble(text, Types.VARCHAR));
        case Types.DECIMAL:
        case Types.NUMERIC:
            return ColumnConverter.getBigDecimal(text, Types.VARCHAR);
        default:
            throw new UnreachableCodeException(mSqlType);
        }
    }

    @Override
    public String getString(Object aValue, int aLength) throws SQLException {
        return gTruncate((String)aValue, aLength);
    }

    /**
     * Returns the JDBC object for the column type: Boolean for BIT, Integer for TINYINT, SMALLINT
     * and INTEGER, Long for BIGINT, Float for REAL, Double for FLOAT and DOUBLE, and BigDecimal
     * for DECIMAL and NUMERIC.
     */
    @Override
    public Object getObject(Object aValue, int aLength) throws SQLException {
        Number number = mGetNumber(aValue);
        if (number == null) {
            return null;
        }
        switch (mSqlType) {
        case Types.BIT:
            return Boolean.valueOf(number.intValue() != 0);
        case Types.TINYINT:
        case Types.SMALLINT:
            return Integer.valueOf(number.intValue());
        default:
            return number;
        }
    }

    @Override
    public Object getSafeComparable(Object aValue, int aLength) throws SQLException {
        // BIT values keep the server spelling for display, so a tally shows "1" rather than "true".
        if (mSqlType == Types.BIT && aValue != null) {
            return new BooleanComparable(getBoolean(aValue), (String)aValue);
        }
        return getObject(aValue, aLength);
    }

    @Override
    public boolean getBoolean(Object aValue) throws SQLException {
        // Any nonzero number is true. BIT is tested as the short it was parsed into.
        return ColumnConverter.getBoolean(mGetNumber(aValue), mSqlType == Types.BIT ? Types.SMALLINT : mSqlType);
    }

    @Override
    public byte getByte(Object aValue) throws SQLException {
        return ColumnConverter.getByte(mGetNumber(aValue), mSqlType);
    }

    @Override
    public short getShort(Object aValue) throws SQLException {
        return ColumnConverter.getShort(mGetNumber(aValue), mSqlType);
    }

    @Override
    public int getInt(Object aValue) throws SQLException {
        return ColumnConverter.getInt(mGetNumber(aValue), mSqlType);
    }

    @Override
    public long getLong(Object aValue) throws SQLException {
        return ColumnConverter.getLong(mGetNumber(aValue), mSqlType);
    }

    @Override
    public float getFloat(Object aValue) throws SQLException {
        return ColumnConverter.getFloat(mGetNumber(aValue), mSqlType);
    }

    @Override
    public double getDouble(Object aValue) throws SQLException {
        return ColumnConverter.getDouble(mGetNumber(aValue), mSqlType);
    }

    @Override
    public BigDecimal getBigDecimal(Object aValue) throws SQLException {
        // Parsed from the text, so "0.1" in a DOUBLE column gives exactly 0.1.
        return ColumnConverter.getBigDecimal(aValue, Types.VARCHAR);
    }

}
