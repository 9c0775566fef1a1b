package com.weldero.basis.jdbc;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.sql.SQLException;

/**
 * A JDBC representation of <i>Basis</i> binary data type.
 */
final class JdbcBinaryType extends JdbcType {

    /**
     * Factory method: returns the JDBC binary object instance.
     * @return the JDBC binary object instance
     */
    public static JdbcBinaryType getInstance() {
        // This always returns the one shared instance. gInstance is set when the class is
        // initialized, before any call can run.
        return gInstance;
    }

    /**
     * The instance anchor.
     */
    private static JdbcBinaryType gInstance = new JdbcBinaryType();

    /**
     * Creates the binary type singleton object.
     */
    private JdbcBinaryType() {
        // do nothing
    }

    @Override
    public String getString(Object aValue, int aLength) throws SQLException {
        byte[] bytes = (byte[])aValue;
        if (bytes == null) {
            return null;
        }
        // The length truncates only when it is positive and shorter than the data. For example, 10
        // bytes with length 4 gives the first 4 bytes, while 0 or 12 gives all 10. Decoding uses
        // the platform default charset.
        if (aLength > 0 && aLength < bytes.length) {
            return new String(bytes, 0, aLength);
        }
        return new String(bytes);
    }

    @Override
    public byte[] getBytes(Object aValue, int aLength) throws SQLException {
        byte[] bytes = (byte[])aValue;
        if (bytes == null) {
            return null;
        }
        // Truncation returns a new array. Otherwise the caller receives the same array that was
        // passed in.
        if (aLength > 0 && aLength < bytes.length) {
            byte[] newData = new byte[aLength];
            System.arraycopy(bytes, 0, newData, 0, aLength);
            return newData;
        }
        return bytes;
    }

    /**
     * Returns an input stream for the given object.
     * @param aValue an object holding a binary field
     * @param aCharsetName the charset name (not used)
     * @return a data stream carrying the binary data
     * @throws SQLException
     */
    private InputStream mGetInputStream(Object aValue, String aCharsetName) throws SQLException {
        // The charset name is ignored, so the ASCII and Unicode streams both deliver the raw
        // bytes.
        byte[] bytes = (byte[])aValue;
        if (bytes == null) {
            return null;
        }
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public InputStream getAsciiStream(Object aValue) throws SQLException {
        return mGetInputStream(aValue, "ASCII");
    }

    @Override
    public InputStream getUnicodeStream(Object aValue) throws SQLException {
        return mGetInputStream(aValue, "UTF8");
    }

    @Override
    public InputStream getBinaryStream(Object aValue) throws SQLException {
        byte[] bytes = (byte[])aValue;
        if (bytes == null) {
            return null;
        }
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public Object getObject(Object aValue, int aLength) throws SQLException {
        return getBytes(aValue, aLength);
    }

    @Override
    public Object getSafeComparable(Object aValue, int aLength) throws SQLException {
        if (aValue == null) {
            return null;
        }
        // The comparable is built from the bytes after truncation to aLength.
        return new BinaryComparable(getBytes(aValue, aLength));
    }

    @Override
    public Reader getCharacterStream(Object aValue) throws SQLException {
        byte[] bytes = (byte[])aValue;
        // This decodes the bytes with the platform default charset.
        return bytes == null ? null : new StringReader(new String(bytes));
    }

    /**
     * Converts the value for storage within a binary field.
     * @param aValue the value for assignment or comparison
     * @return the value converted for the binary field
     */
    public static byte[] updateBytes(byte[] aValue) {
        // The bytes are stored as given, with no conversion or copy.
        return aValue;
    }

}
