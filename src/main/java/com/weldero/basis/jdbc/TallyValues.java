package com.weldero.basis.jdbc;

import java.sql.Array;
import java.sql.SQLException;

/**
 * The values of one column, read row by row for counting and tallying.
 * It wraps a result set whose column 1 is the column to tally; closing the
 * values closes that result set.
 */
class TallyValues {

  /**
   * The result set whose first column is tallied.
   */
  private final TalliableResultSet mResultSet;

  /**
   * Creates the values of column 1 of the given result set.
   * @param resultSet The result set to read; column 1 is tallied.
   * @throws SQLException Error in a subclass constructor.
   */
  TallyValues(TalliableResultSet resultSet) throws SQLException {
    mResultSet = resultSet;
  } // end of constructor()

  /**
   * Moves to the next row.
   * @return <tt>false</tt> after the last row.
   * @throws SQLException Error reading the result set.
   */
  public boolean next() throws SQLException {
    return mResultSet.next();
  } // end of next()

  /**
   * Tells whether the current row is to be left out of the tally.
   * @return <tt>true</tt> if the current row has been deleted.
   * @throws SQLException Error reading the result set.
   */
  public boolean rowDeleted() throws SQLException {
    return mResultSet.rowDeleted();
  } // end of rowDeleted()

  /**
   * Gets the type of the column.
   * @return A <code>java.sql.Types</code> value.
   * @throws SQLException Error reading the metadata.
   */
  public int getColumnType() throws SQLException {
    return mResultSet.getMetaData().getColumnType(1);
  } // end of getColumnType()

  /**
   * Gets the element type of an array column, or the type of any other
   * column.
   * @return A <code>java.sql.Types</code> value.
   * @throws SQLException Error reading the result set.
   */
  public int getBaseColumnType() throws SQLException {
    return mResultSet.getBaseColumnType(1);
  } // end of getBaseColumnType()

  /**
   * Gets the value of the current row as bytes.
   * @return The value, or <tt>null</tt> for SQL NULL.
   * @throws SQLException Error reading the value.
   */
  public byte[] getBytes() throws SQLException {
    return mResultSet.getBytes(1);
  } // end of getBytes()

  /**
   * Gets the value of the current row as an array.
   * @return The value, or <tt>null</tt> for SQL NULL.
   * @throws SQLException Error reading the value.
   */
  public Array getArray() throws SQLException {
    return mResultSet.getArray(1);
  } // end of getArray()

  /**
   * Gets the value of the current row as a string.
   * @return The value, or <tt>null</tt> for SQL NULL.
   * @throws SQLException Error reading the value.
   */
  public String getString() throws SQLException {
    return mResultSet.getString(1);
  } // end of getString()

  /**
   * Gets the value of the current row in a form that compares with the
   * other values of the column.
   * @return The value, or <tt>null</tt> for SQL NULL.
   * @throws SQLException Error reading the value.
   */
  public Object getSafeComparable() throws SQLException {
    return mResultSet.getSafeComparable(1);
  } // end of getSafeComparable()

  /**
   * Tells whether the last value read was SQL NULL.
   * @return <tt>true</tt> if it was.
   * @throws SQLException Error reading the result set.
   */
  public boolean wasNull() throws SQLException {
    return mResultSet.wasNull();
  } // end of wasNull()

  /**
   * Closes the wrapped result set.
   * @throws SQLException Error closing the result set.
   */
  public void close() throws SQLException {
    mResultSet.close();
  } // end of close()

} // end of class TallyValues
