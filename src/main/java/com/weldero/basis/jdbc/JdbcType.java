package com.weldero.basis.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Converts the raw value of a database column into the JDBC getter results. The raw value is
 * what RecordResultSet reads from the server: a String for scalar columns, a byte[] for binary
 * columns, a String[] or byte[][] for arrays, the Clob for CLOB columns and the BlobFile for BLOB
 * columns. A null raw value is SQL NULL. Every conversion a subclass does not override fails with
 * 54274 (invalid type conversion).
 */
abstract class JdbcType {

    /**
     * Cuts text to the maximum field size. For example "abcdef" with 4 gives "abcd", while 0 or a
     * size of 6 or more gives the whole text.
     * @param aValue the text, or null
     * @param aLength the maximum field size; 0 means no limit
     * @return the text, cut to aLength characters when it is longer
     */
    static String gTruncate(String aValue, int aLength) {
        if (aValue != null && aLength > 0 && aValue.length() > aLength) {
            return aValue.substring(0, aLength);
        }
        return aValue;
    }

    /**
     * Returns the value as a string.
     * @param aValue the raw column value
     * @param aLength the maximum field size; 0 means no limit
     * @return the string, or null for SQL NULL
     * @throws SQLException if the conversion is not supported
     */
    public String getString(Object aValue, int aLength) throws SQLException {
        throw new BasisSQLException(54274);
    }

    /**
     * Returns the value as bytes.
     * @param aValue the raw column value
     * @param aLength the maximum field size; 0 means no limit
     * @return the bytes, or null for SQL NULL
     * @throws SQLException if the conversion is not supported
     */
    public byte[] getBytes(Object aValue, int aLength) throws SQLException {
        throw new BasisSQLException(54274);
    }

    /**
     * Returns the value as the Java object that getObject gives for the column type.
     * @param aValue the raw column value
     * @param aLength the maximum field size; 0 means no limit
     * @return the object, or null for SQL NULL
     * @throws SQLException if the conversion fails
     */
    public abstract Object getObject(Object aValue, int aLength) throws SQLException;

    /**
     * Returns the value as an object that is Comparable with the other values of the column, for
     * tally and rank.
     * @param aValue the raw column value
     * @param aLength the maximum field size; 0 means no limit
     * @return the comparable, or null for SQL NULL
     * @throws SQLException if the conversion is not supported
     */
    public Object getSafeComparable(Object aValue, int aLength) throws SQLException {
        throw new BasisSQLException(54274);
    }

    /**
     * Returns the value as a boolean.
     * @param aValue the raw column value
     * @return the boolean, false for SQL NULL
     * @throws SQLException if the conversion is not supported
     */
    public boolean getBoolean(Object aValue) throws SQLException {
        throw new BasisSQLException(54274);
    }

    /**
     * Returns the value as a byte.
     * @param aValue the raw column value
     * @return the byte, 0 for SQL NULL
     * @throws SQLException if the conversion is not supported
     */
    public byte getByte(Object aValue) throws SQLException {
        throw new BasisSQLException(54274);
    }

    /**
     * Returns the value as a short.
     * @param aValue the raw column value
     * @return the short, 0 for SQL NULL
     * @throws SQLException if the conversion is not supported
     */
    public short getShort(Object aValue) throws SQLException {
        throw new BasisSQLException(54274);
    }

    /**
     * Returns the value as an int.
     * @param aValue the raw column value
     * @return the int, 0 for SQL NULL
     * @throws SQLException if the conversion is not supported
     */
    public int getInt(Object aValue) throws SQLException {
        throw new BasisSQLException(54274);
    }

    /**
     * Returns the value as a long.
     * @param aValue the raw column value
     * @return the long, 0 for SQL NULL
     * @throws SQLException if the conversion is not supported
     */
    public long getLong(Object aValue) throws SQLException {
        throw new BasisSQLException(54274);
    }

    /**
     * Returns the value as a float.
     * @param aValue the raw column value
     * @return the float, 0 for SQL NULL
     * @throws SQLException if the conversion is not supported
     */
    public float getFloat(Object aValue) throws SQLException {
        throw new BasisSQLException(54274);
    }

    /**
     * Returns the value as a double.
     * @param aValue the raw column value
     * @return the double, 0 for SQL NULL
     * @throws SQLException if the conversion is not supported
     */
    public double getDouble(Object aValue) throws SQLException {
        throw new BasisSQLException(54274);
    }

    /**
     * Returns the value as a BigDecimal.
     * @param aValue the raw column value
     * @return the BigDecimal, or null for SQL NULL
     * @throws SQLException if the conversion is not supported
     */
    public BigDecimal getBigDecimal(Object aValue) throws SQLException {
        throw new BasisSQLException(54274);
    }

    /**
     * Returns the value as a date.
     * @param aValue the raw column value
     * @return the date, or null for SQL NULL
     * @throws SQLException if the conversion is not supported
     */
    public Date getDate(Object aValue) throws SQLException {
        throw new BasisSQLException(54274);
    }

    /**
     * Returns the value as a time.
     * @param aValue the raw column value
     * @return the time, or null for SQL NULL
     * @throws SQLException if the conversion is not supported
     */
    public Time getTime(Object aValue) throws SQLException {
        throw new BasisSQLException(54274);
    }

    /**
     * Returns the value as a timestamp.
     * @param aValue the raw column value
     * @return the timestamp, or null for SQL NULL
     * @throws SQLException if the conversion is not supported
     */
    public Timestamp getTimestamp(Object aValue) throws SQLException {
        throw new BasisSQLException(54274);
    }

    /**
     * Returns the value as a stream of ASCII bytes.
     * @param aValue the raw column value
     * @return the stream, or null for SQL NULL
     * @throws SQLException if the conversion is not supported
     */
    public InputStream getAsciiStream(Object aValue) throws SQLException {
        throw new BasisSQLException(54274);
    }

    /**
     * Returns the value as a stream of UTF-8 bytes.
     * @param aValue the raw column value
     * @return the stream, or null for SQL NULL
     * @throws SQLException if the conversion is not supported
     */
    public InputStream getUnicodeStream(Object aValue) throws SQLException {
        throw new BasisSQLException(54274);
    }

    /**
     * Returns the value as a stream of bytes.
     * @param aValue the raw column value
     * @return the stream, or null for SQL NULL
     * @throws SQLException if the conversion is not supported
     */
    public InputStream getBinaryStream(Object aValue) throws SQLException {
        throw new BasisSQLException(54274);
    }

    /**
     * Returns the value as a character stream.
     * @param aValue the raw column value
     * @return the reader, or null for SQL NULL
     * @throws SQLException if the conversion is not supported
     */
    public Reader getCharacterStream(Object aValue) throws SQLException {
        throw new BasisSQLException(54274);
    }

    /**
     * Returns the value as a Clob.
     * @param aValue the raw column value
     * @return the Clob, or null for SQL NULL
     * @throws SQLException if the conversion is not supported
     */
    public Clob getClob(Object aValue) throws SQLException {
        throw new BasisSQLException(54274);
    }

    /**
     * Returns the value as a Blob.
     * @param aValue the raw column value
     * @return the Blob, or null for SQL NULL
     * @throws SQLException if the conversion is not supported
     */
    public Blob getBlob(Object aValue) throws SQLException {
        throw new BasisSQLException(54274);
    }

    /**
     * Returns the value as an Array.
     * @param aValue the raw column value
     * @return the Array, or null for SQL NULL
     * @throws SQLException if the conversion is not supported
     */
    public Array getArray(Object aValue) throws SQLException {
        throw new BasisSQLException(54274);
    }

}
