package com.weldero.basis.jdbc;

import com.weldero.basis.opi.OpiTextImageObject;
import com.vizdom.util.UnreachableCodeException;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Map;

/**
 * A forward-only, read-only result set with one row per text image object
 * read from a <code>TextStream</code>.
 *
 */
class ClobObjectResultSet extends AbstractResultSet {

  /**
   * The list of column names
   */
  private static final String [] gColumnNameList = {
    "CUNIT",
    "TYPE",
    "OFFSET",
    "VALUE"
  };

  /**
   * The list of column types
   */
  private static final int [] gColumnTypeList = {
    Types.INTEGER,
    Types.SMALLINT,
    Types.SMALLINT,
    Types.LONGVARCHAR
  };

  private static final Map<String, Integer> gColumnMap = AbstractResultSet.gGetColumnMap(gColumnNameList);

  private static final ResultSetMetaData gMetaData = new MetaDataResultSetMetaData(gColumnNameList, gColumnTypeList);

  private Enumeration<OpiTextImageObject> mTextObjects;

  private OpiTextImageObject mCurrentObject = null;

  /**
   * The context unit defaults to 1. The CUNIT column reports the latest value carried by a type 2
   * object, and that value applies to every following row.
   */
  private int mCurrentContextUnit = 1;

  /**
   * Creates a <code>ClobObjectResultSet</code> based on a TextStream of TIObjects.
   * 
   * @param pTextObjects the source data TIObjects
   */
  ClobObjectResultSet(TextStream pTextObjects) throws SQLException {
    // There is no statement, the row limit is unlimited, and the result set is forward-only and
    // read-only.
    super(null, gColumnMap, gMetaData, Integer.MAX_VALUE, ResultSet.TYPE_FORWARD_ONLY,
        ResultSet.CONCUR_READ_ONLY);
    // The TextStream is consumed as an enumeration of text image objects.
    mTextObjects = pTextObjects;
  }

  @Override
  protected void mAssertPreCondition(int pColumn) throws SQLException {
    mAssertNotClosed();
    mAssertValidColumn(pColumn);
    // Before the first next() and after the last row there is no current object, so column access
    // throws 54270.
    if (mCurrentObject == null) {
      throw new BasisSQLException(54270);
    }
  }

  public boolean next() throws SQLException {
    mAssertNotClosed();
    if (mTextObjects.hasMoreElements()) {
      ++mRow;
      mCurrentObject = mTextObjects.nextElement();
      /* objects of type 2 carry the current context unit */
      if (mCurrentObject.getType() == 2) {
        mCurrentContextUnit = mCurrentObject.getInt();
      }
      return true;
    } else {
      /*
       * Fix MAX_ROWS at the current row number.
       */
      mMaxRows = mRow++;
      // After mMaxRows is fixed, mRow ends one past the last row.
      mCurrentObject = null;
      return false;
    }
  }

  public void close() throws SQLException {
    super.close();
    mTextObjects = null;
    mCurrentObject = null;
  }

  public Object getObject(int pColumn) throws SQLException {
    mAssertPreCondition(pColumn);
    mClearColumnState();
    Object res;
    switch (pColumn) {
      case 1:
        res = new Integer(mCurrentContextUnit);
        break;
      case 2:
        res = new Integer(mCurrentObject.getType());
        break;
      case 3:
        // OFFSET is always 0.
        res = new Integer(0);
        break;
      case 4:
        res = mCurrentObject.toString();
        break;
      default:
        throw new UnreachableCodeException(pColumn);
    }
    // Only the VALUE column's toString result could be null; the other columns are never null.
    mWasNull = (res == null);
    return res;
  }
}
