package com.weldero.basis.jdbc;

import java.io.InputStream;
import java.sql.Blob;
import java.sql.SQLException;

/**
 * A JDBC representation of the server's binary stream data type. The raw value is the
 * BlobFile of the current row, which knows whether the stream is SQL NULL.
 */
final class JdbcBlobType extends JdbcType {

    /**
     * Factory method: returns the JDBC BLOB object instance.
     * @return the JDBC BLOB object instance
     */
    public static JdbcBlobType getInstance() {
        return gInstance;
    }

    /**
     * The instance anchor.
     */
    private static JdbcBlobType gInstance = new JdbcBlobType();

    /**
     * Creates the BLOB type singleton object.
     */
    private JdbcBlobType() {
        // do nothing
    }

    @Override
    public Blob getBlob(Object aValue) throws SQLException {
        BlobFile blobFile = (BlobFile)aValue;
        // The BasisBlob holds its own reference on the file until the caller frees it.
        return blobFile.isNull() ? null : new BasisBlob(blobFile);
    }

    @Override
    public Object getObject(Object aValue, int aLength) throws SQLException {
        return getBlob(aValue);
    }

    @Override
    public byte[] getBytes(Object aValue, int aLength) throws SQLException {
        BlobFile blobFile = (BlobFile)aValue;
        if (blobFile.isNull()) {
            return null;
        }
        // BlobFile positions are 0-based. A positive length reads at most that many bytes.
        return blobFile.getBytes(0, aLength > 0 ? aLength : (int)blobFile.length());
    }

    @Override
    public InputStream getBinaryStream(Object aValue) throws SQLException {
        // This is null when the BLOB is SQL NULL.
        return ((BlobFile)aValue).getBinaryStream();
    }

}
