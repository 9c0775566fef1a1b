package com.weldero.basis.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * A JDBC representation of the server's character data type, also used for columns of type
 * OTHER. The raw value is the server text; conversions parse it as text.
 */
final class JdbcCharType extends JdbcType {

    /**
     * Factory method: returns a character type.
     * @param aDatePattern the pattern that getDate parses with
     * @param aTimePattern the pattern that getTime parses with
     * @param aTimestampPattern the pattern that getTimestamp parses with
     * @return a character type
     */
    public static JdbcCharType getInstance(String aDatePattern, String aTimePattern, String aTimestampPattern) {
        return new JdbcCharType(aDatePattern, aTimePattern, aTimestampPattern);
    }

    /**
     * The date pattern.
     */
    private final String mDatePattern;

    /**
     * The time pattern.
     */
    private final String mTimePattern;

    /**
     * The timestamp pattern.
     */
    private final String mTimestampPattern;

    /**
     * Creates a character type.
     */
    private JdbcCharType(String aDatePattern, String aTimePattern, String aTimestampPattern) {
        mDatePattern = aDatePattern;
        mTimePattern = aTimePattern;
        mTimestampPattern = aTimestampPattern;
    }

    @Override
    public String getString(Object aValue, int aLength) throws SQLException {
        return gTruncate((String)aValue, aLength);
    }

    @Override
    public Object getObject(Object aValue, int aLength) throws SQLException {
        return gTruncate((String)aValue, aLength);
    }

    @Override
    public Object getSafeComparable(Object aValue, int aLength) throws SQLException {
        // A String, so the case-insensitive tally order can compare it.
        return gTruncate((String)aValue, aLength);
    }

    @Override
    public boolean getBoolean(Object aValue) throws SQLException {
        // Only "true", in any case, is true.
        return ColumnConverter.getBoolean(aValue, Types.VARCHAR);
    }

    @Override
    public byte getByte(Object aValue) throws SQLException {
        return ColumnConverter.getByte(aValue, Types.VARCHAR);
    }

    @Override
    public short getShort(Object aValue) throws SQLException {
        return ColumnConverter.getShort(aValue, Types.VARCHAR);
    }

    @Override
    public int getInt(Object aValue) throws SQLException {
        return ColumnConverter.getInt(aValue, Types.VARCHAR);
    }

    @Override
    public long getLong(Object aValue) throws SQLException {
        return ColumnConverter.getLong(aValue, Types.VARCHAR);
    }

    @Override
    public float getFloat(Object aValue) throws SQLException {
        return ColumnConverter.getFloat(aValue, Types.VARCHAR);
    }

    @Override
    public double getDouble(Object aValue) throws SQLException {
        return ColumnConverter.getDouble(aValue, Types.VARCHAR);
    }

    @Override
    public BigDecimal getBigDecimal(Object aValue) throws SQLException {
        return ColumnConverter.getBigDecimal(aValue, Types.VARCHAR);
    }

    @Override
    public Date getDate(Object aValue) throws SQLException {
        return ColumnConverter.getDate(aValue, Types.VARCHAR, mDatePattern);
    }

    @Override
    public Time getTime(Object aValue) throws SQLException {
        return ColumnConverter.getTime(aValue, Types.VARCHAR, mTimePattern);
    }

    @Override
    public Timestamp getTimestamp(Object aValue) throws SQLException {
        return ColumnConverter.getTimestamp(aValue, Types.VARCHAR, mTimestampPattern);
    }

    @Override
    public InputStream getAsciiStream(Object aValue) throws SQLException {
        return ColumnConverter.getAsciiStream(aValue, Types.VARCHAR);
    }

    @Override
    public InputStream getUnicodeStream(Object aValue) throws SQLException {
        return ColumnConverter.getUnicodeStream(aValue, Types.VARCHAR);
    }

    @Override
    public Reader getCharacterStream(Object aValue) throws SQLException {
        return ColumnConverter.getCharacterStream(aValue, Types.VARCHAR);
    }

}
