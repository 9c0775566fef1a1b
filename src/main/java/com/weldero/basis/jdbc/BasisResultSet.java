package com.weldero.basis.jdbc;

import com.weldero.basis.jdbc.text.ContentFilter;

import java.io.InputStream;
import java.io.Reader;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Subclass of {@link java.sql.ResultSet ResultSet} providing additional functionality
 * specific to the Basis JDBC implementation. 
*/
public interface BasisResultSet extends ResultSet
{
    /**
     * Row count of this result set. The deprecated getRowCount points callers here.
     */
    public int size() throws SQLException;
    public int getSetNumber();
    public int getMemberCount();
    public int getReferenceCount();
    public String getSQLStatement();
    public String getFindCommand();
    public String getTables();
    public String getResultSetTitle();

    /**
     * Declared to throw SQLException, unlike the plain getters above it.
     */
    public boolean rowRestricted() throws SQLException;

    /**
     * Hit highlighting is switched on or off separately from the start and end tag strings that
     * have their own setters below.
     */
    public boolean isHitHighlighting();
    public void setHitHighlighting(boolean pHitHighlighting);

    public String getHitStartTag();
    public void setHitStartTag(String pHitStartTag);

    public String getHitEndTag();
    public void setHitEndTag(String pHitEndTag);

    /**
     * Hit linking is switched separately from the previous and next link strings set below.
     */
    public boolean isHitLinking();
    public void setHitLinking(boolean pHighlightHitLinks);

    public String getPreviousHitLink();
    public void setPreviousHitLink(String pPreviousHilightHitLink);
    public String getNextHitLink();
    public void setNextHitLink(String pNextHilightHitLink);

    public ContentFilter getContentFilter();
    public void setContentFilter(ContentFilter pContentFilter);

    /** Use {@link #getClob(int)} instead. */
    @Deprecated public BasisClob getBasisClob(int index) throws SQLException;

    /** Use {@link #getClob(String)} instead. */
    @Deprecated public BasisClob getBasisClob(String columnName) throws SQLException;

    /** Use {@link #getArray(int) } instead. */
    @Deprecated public BasisArray getBasisArray(int i) throws SQLException;

    /** Use {@link #getArray(String) } instead. */
    @Deprecated public BasisArray getBasisArray(String colName) throws SQLException;

    /** Use {@link #size} instead. */
    @Deprecated public int getRowCount() throws SQLException;

    /**
     * The ResultSet stream and LOB update methods are declared again here so that BasisResultSet
     * callers see them directly on this interface.
     */
    @Override
    public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException;

    @Override
    public void updateAsciiStream(
        int columnIndex, InputStream x, long length) throws SQLException;

    @Override
    public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException;

    @Override
    public void updateAsciiStream(
        String columnLabel, InputStream x, long length) throws SQLException;

    @Override
    public InputStream getBinaryStream(int columnIndex) throws SQLException;

    @Override
    public InputStream getBinaryStream(String columnLabel) throws SQLException;

    @Override
    public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException;

    @Override
    public void updateBinaryStream(
        int columnIndex, InputStream x, long length) throws SQLException;

    @Override
    public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException;

    @Override
    public void updateBinaryStream(
        String columnLabel, InputStream x, long length) throws SQLException;

    @Override
    public void updateCharacterStream(
        int columnIndex, Reader x) throws SQLException;

    @Override
    public void updateCharacterStream(
        int columnIndex, Reader x, long length) throws SQLException;

    @Override
    public void updateCharacterStream(
        String columnLabel, Reader reader) throws SQLException;

    @Override
    public void updateCharacterStream(
        String columnLabel, Reader reader, long length) throws SQLException;

    /**
     * Kept only for the ResultSet contract and marked deprecated, as in ResultSet itself.
     */
    @Deprecated
    public void updateUnicodeStream(
        int columnIndex, InputStream x, int length) throws SQLException;

    @Override
    public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException;

    @Override
    public void updateBlob(
        int columnIndex, InputStream inputStream, long length) throws SQLException;

    @Override
    public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException;

    @Override
    public void updateBlob(
        String columnLabel, InputStream inputStream, long length) throws SQLException;

    @Override
    public void updateClob(int columnIndex, Reader reader) throws SQLException;

    @Override
    public void updateClob(
        int columnIndex, Reader reader, long length) throws SQLException;

    @Override
    public void updateClob(String columnLabel, Reader reader) throws SQLException;

    @Override
    public void updateClob(
        String columnLabel, Reader reader, long length) throws SQLException;

    /**
     * Declared again from ResultSet with the same signature.
     */
    @Override
    public void setFetchSize(int rows) throws SQLException;

    /**
     * Pairs with checkoutRow; this call ends a checkout started there.
     */
    public void cancelRowCheckout() throws SQLException;

    public void checkoutRow() throws SQLException;

    /**
     * The two store forms read the same column. This one hands back a stream, and the next one
     * takes a location string instead.
     */
    public InputStream store(String columnLabel) throws SQLException;

    public void store(String columnLabel, String fileLoc) throws SQLException;

    //
    // These are the extension methods for the rank and count and tally
    // functionality.  These methods implement the OPI "rank property object"
    // concept allowing for name/value pairs to drive the rank and count
    // functionality.
    //

    public BasisRankProperties createRankProperties() throws SQLException;

    /**
     * Every count, tally and rank has an overload that also takes BasisRankProperties;
     * createRankProperties supplies such an object.
     */
    public int count(int columnIndex) throws SQLException;
    public int count(int columnIndex, BasisRankProperties pProps)
        throws SQLException;

    public int count (String columnLabel) throws SQLException;
    public int count(String columnLabel, BasisRankProperties pProps)
        throws SQLException;

    /**
     * Tallies retrieved column's values. <p>
     * 
     * This function returns a new resultSet (pairs) that is a tally of this retrieved column. 
     * Each row of the new is a unique value in the specified column and the number of occurrences 
     * of that value in the original resultSet. The new resultset can save way specified.
     * <p>
     */
    public ResultSet tally(int columnIndex) throws SQLException;
    /**
     * Same tally with rank properties passed in.
     */
    public ResultSet tally(int columnIndex, BasisRankProperties pProps)
        throws SQLException;

    /**
     * Tallies retrieved column's values.<p>
     * 
     * This function returns a new resultSet (pairs) that is a tally of this retrieved column. 
     * Each row of the new is a unique value in the specified column and the number of occurrences 
     * of that value in the original resultSet. The new resultset can save way specified.
     * <p>
     */
    public ResultSet tally(String columnLabel) throws SQLException;
    /**
     * Label form of the tally with rank properties.
     */
    public ResultSet tally(String columnLabel, BasisRankProperties pProps)
        throws SQLException;

    /**
     * This function will RANK the results in a text column.
     */
    public ResultSet rank(int columnIndex) throws SQLException;
    /**
     * Same rank with rank properties passed in.
     */
    public ResultSet rank(int columnIndex, BasisRankProperties pProps)
        throws SQLException;

    /**
     * This function will RANK the results in a text column.
     */
    public ResultSet rank(String columnLabel) throws SQLException;
    /**
     * Label form of the rank with rank properties.
     */
    public ResultSet rank(String columnLabel, BasisRankProperties pProps)
        throws SQLException;

    /**
     * This function returns the number of reserved terms in a notify file
     * for a FULLTEXT database.  These terms can be passed to the
     * createReservedTokens() method in BasisDatabaseConnect to get a list
     * of tokens that will be indexed as such to allow for searches of these
     * terms.
     */
    public int getNotifyTermCount() throws SQLException;
    /**
     * This function returns the an array of reserved terms in a notify
     * file for a FULLTEXT database.  These terms can be passed to the
     * createReservedTokens() method in BasisDatabaseConnect to get a list
     * of tokens that will be indexed as such to allow for searches of these
     * terms.
     */
    public ResultSet getNotifyTerms() throws SQLException;

    /**
     * Declared again from ResultSet so that both methods are listed on this interface.
     */
    @Override
    public int getHoldability() throws SQLException;

    @Override
    public boolean isClosed() throws SQLException;
}
