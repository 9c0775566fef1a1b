package com.weldero.basis.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.sql.Clob;
import java.sql.SQLException;

/**
 * A JDBC representation of the server's text stream data type. The raw value is the
 * BasisClob of the current row, which knows whether the text is SQL NULL.
 */
final class JdbcClobType extends JdbcType {

    /**
     * Factory method: returns the JDBC CLOB object instance.
     * @return the JDBC CLOB object instance
     */
    public static JdbcClobType getInstance() {
        return gInstance;
    }

    /**
     * The instance anchor.
     */
    private static JdbcClobType gInstance = new JdbcClobType();

    /**
     * Creates the CLOB type singleton object.
     */
    private JdbcClobType() {
        // do nothing
    }

    @Override
    public Clob getClob(Object aValue) throws SQLException {
        BasisClob clob = (BasisClob)aValue;
        return clob.mIsNull() ? null : clob;
    }

    @Override
    public Object getObject(Object aValue, int aLength) throws SQLException {
        return getClob(aValue);
    }

    @Override
    public String getString(Object aValue, int aLength) throws SQLException {
        Clob clob = getClob(aValue);
        if (clob == null) {
            return null;
        }
        // A positive length reads only that many characters; otherwise the whole text is read.
        if (aLength > 0) {
            return clob.getSubString(1, aLength);
        }
        Reader reader = clob.getCharacterStream();
        StringWriter writer = new StringWriter();
        try {
            try {
                Streams.copy(reader, writer);
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new BasisSQLException(54254, e);
        }
        return writer.toString();
    }

    @Override
    public InputStream getAsciiStream(Object aValue) throws SQLException {
        return ((BasisClob)aValue).getAsciiStream();
    }

    @Override
    public InputStream getUnicodeStream(Object aValue) throws SQLException {
        return ((BasisClob)aValue).getUnicodeStream();
    }

    @Override
    public Reader getCharacterStream(Object aValue) throws SQLException {
        return ((BasisClob)aValue).getCharacterStream();
    }

}
