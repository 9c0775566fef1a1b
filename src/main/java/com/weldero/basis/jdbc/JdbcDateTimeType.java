package com.weldero.basis.jdbc;

import com.vizdom.util.UnreachableCodeException;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;

/**
 * A JDBC representation of the server's date, time and timestamp data types. The raw value is
 * the server text in the column's pattern, for example "20240131" for yyyyMMdd.
 */
final class JdbcDateTimeType extends JdbcType {

    /**
     * Factory method: returns a date and time type.
     * @param aSqlType DATE, TIME or TIMESTAMP
     * @param aPattern the SimpleDateFormat pattern of the server text; null means the JDBC escape
     * forms that Date.valueOf, Time.valueOf and Timestamp.valueOf read
     * @return a date and time type
     */
    public static JdbcDateTimeType getInstance(int aSqlType, String aPattern) {
        return new JdbcDateTimeType(aSqlType, aPattern);
    }

    /**
     * Pads time text with leading zeros up to the length of its pattern, because the server drops
     * them. For example "93000" with HHmmss gives "093000". Text as long as the pattern or longer
     * is returned unchanged.
     * @param aValue the server text
     * @param aPattern the pattern that will parse the text
     * @return the padded text
     */
    static String padString(String aValue, String aPattern) {
        if (aValue.length() >= aPattern.length()) {
            return aValue;
        }
        StringBuilder padded = new StringBuilder(aPattern.length());
        for (int i = aValue.length(); i < aPattern.length(); i++) {
            padded.append('0');
        }
        return padded.append(aValue).toString();
    }

    /**
     * Formats a date, time or timestamp as server text in the given pattern, for example
     * yyyyMMdd, HHmmss or yyyyMMddHHmmss. Fractions of a second are dropped.
     * @param aValue the value
     * @param aPattern a SimpleDateFormat pattern
     * @return the formatted text
     */
    static String updateDateTime(java.util.Date aValue, String aPattern) {
        // A new format per call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(aPattern).format(aValue);
    }

    /**
     * The JDBC type of the column.
     */
    private final int mSqlType;

    /**
     * The pattern of the server text, or null.
     */
    private final String mPattern;

    /**
     * Creates a date and time type.
     * @param aSqlType DATE, TIME or TIMESTAMP
     * @param aPattern the pattern of the server text, or null
     */
    private JdbcDateTimeType(int aSqlType, String aPattern) {
        mSqlType = aSqlType;
        mPattern = aPattern;
    }

    /**
     * Parses the server text into the java.sql class of the column type. Bad text fails with 54258.
     * @param aValue the server text, or null
     * @return a Date, Time or Timestamp, or null for SQL NULL
     * @throws SQLException if the text does not match the pattern
     */
    private java.util.Date mGetValue(Object aValue) throws SQLException {
        switch (mSqlType) {
        case Types.DATE:
            return ColumnConverter.getDate(aValue, Types.VARCHAR, mPattern);
        case Types.TIME:
            return ColumnConverter.getTime(aValue, Types.VARCHAR, mPattern);
        case Types.TIMESTAMP:
            return ColumnConverter.getTimestamp(aValue, Types.VARCHAR, mPattern);
        default:
            throw new UnreachableCodeException(mSqlType);
        }
    }

    @Override
    public String getString(Object aValue, int aLength) throws SQLException {
        // The server text is returned as it is, in the column's pattern.
        return gTruncate((String)aValue, aLength);
    }

    @Override
    public Object getObject(Object aValue, int aLength) throws SQLException {
        return mGetValue(aValue);
    }

    @Override
    public Object getSafeComparable(Object aValue, int aLength) throws SQLException {
        return mGetValue(aValue);
    }

    @Override
    public Date getDate(Object aValue) throws SQLException {
        // A timestamp loses its time of day; a TIME column fails with 54274.
        return ColumnConverter.getDate(mGetValue(aValue), mSqlType, null);
    }

    @Override
    public Time getTime(Object aValue) throws SQLException {
        // From a timestamp, ColumnConverter clears the date fields; a DATE column fails with 54274.
        return ColumnConverter.getTime(mGetValue(aValue), mSqlType, null);
    }

    @Override
    public Timestamp getTimestamp(Object aValue) throws SQLException {
        return ColumnConverter.getTimestamp(mGetValue(aValue), mSqlType, null);
    }

}
