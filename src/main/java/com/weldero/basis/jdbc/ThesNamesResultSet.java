/*
 * Builds a scrollable, scroll-insensitive result set with one row per thesaurus in a thesaurus
 * database, each row pairing the thesaurus name with details fetched through the OPI connection.
 * The shorter constructor asks the connection for the database's thesaurus names and passes them
 * to the full constructor. The full constructor looks up every thesaurus up front, so getObject
 * only reads the two parallel arrays by the current row. Column names, types, the name map and the
 * metadata are static and shared by all instances, and internalClose drops the per-instance
 * arrays.
 */
package com.weldero.basis.jdbc;

import com.weldero.basis.opi.OpiConnection;
import com.weldero.basis.opi.OpiException;
import com.weldero.basis.opi.OpiThesaurusInfo;
import com.weldero.basis.util.Finalizers;
import com.vizdom.util.UnreachableCodeException;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;

class ThesNamesResultSet extends DatabaseResultSet
{
  private OpiThesaurusInfo mThesaurusInfo[] = null;
  private String mThesaurusNames[] = null;
  private String mThesaurusDB = null;

  /**
   * Order here must match gColumnTypeList and the case numbers in getObject: column 1 is the
   * thesaurus name, columns 2 to 6 come from the thesaurus info.
   */
  private static final String gColumnNameList[] =
  {
    "THESAURUS INFO",
    "TYPE",
    "CASE_SENSITIVE",
    "TITLE",
    "BASE_LANGUAGE",
    "ALT_LANGUAGE"
  };

  private static final int gColumnTypeList[] =
  {
    Types.VARCHAR,
    Types.INTEGER,
    Types.BIT,
    Types.VARCHAR,
    Types.VARCHAR,
    Types.VARCHAR
  };

  private static final Map<String,Integer> gColumnMap =
    gGetColumnMap(gColumnNameList);

  private static final ResultSetMetaData gMetaData =
    new MetaDataResultSetMetaData(gColumnNameList,gColumnTypeList);

  /**
   * Any OpiException is rethrown as a BasisSQLException, so callers only deal with SQLException.
   */
  private static String[] gGetThesaurusNames (BasisConnection connection,
                                              String thesName)
    throws SQLException
  {
    try
    {
      OpiConnection opiConnection = connection.mGetOpiConnection();

      return opiConnection.getThesDBInfo(thesName).getThesaurus();
    }
    catch (OpiException e)
      { throw new BasisSQLException(e); }
  }

  ThesNamesResultSet (BasisConnection connection,
                      BasisStatement statement,
                      SQLResultSetType resultSetType,
                      String thesName)
    throws SQLException
  {
    this(connection,statement,resultSetType,gGetThesaurusNames(connection,thesName),thesName);
  }

  ThesNamesResultSet (BasisConnection connection,
                      BasisStatement statement,
                      SQLResultSetType resultSetType,
                      String thesNames[],
                      String thesName)
    throws SQLException
  {
    // The names array gives the row count, passed twice; a null array fails with
    // NullPointerException while these arguments are built.
    super(connection,
          statement,
          gColumnMap,
          gMetaData,
          thesNames.length,
          thesNames.length,
          resultSetType,
          ResultSetTypePolicy.SCROLL_INSENSITIVE);

    mThesaurusNames = thesNames;
    mThesaurusDB = thesName;

    int size = mThesaurusNames.length;

    // With no names, the info array stays null and no lookups are made.
    if (size > 0)
    {
      try
      {
        OpiConnection opiConnection = connection.mGetOpiConnection();

        mThesaurusInfo = new OpiThesaurusInfo [size];

        for (int i = 0; i < size; i++)
        {
          // For example, database THESDB and name MAIN give THESDB.MAIN; one failed lookup aborts
          // construction with a BasisSQLException.
          String qualifiedName = mThesaurusDB + "." + mThesaurusNames[i];
          mThesaurusInfo[i] = opiConnection.getThesaurusInfo(qualifiedName);
        }

      }
      catch (OpiException e)
        { throw new BasisSQLException(e); }
    }

    // Reached only after every lookup has succeeded.
    Finalizers.logConstructor(this);
  }

  @Override
  public void internalClose()
  {
    mThesaurusInfo = null;
    mThesaurusNames = null;
    mThesaurusDB = null;
  }

  @Override
  public Object getObject (int columnIndex)
      throws SQLException
  {
    mAssertPreCondition(columnIndex);

    mClearColumnState();

    Object result = null;

    switch(columnIndex)
    {
      case 1:
        // mRow is 1-based, so row 1 reads index 0 of both arrays, which share the same order.
        result = truncate(mThesaurusNames[mRow - 1]);
        break;
      case 2:
        result = new Integer (mThesaurusInfo[mRow - 1].getThesaurusType());
        break;
      case 3:
        // Column 3 is declared BIT, so the flag is returned as a Boolean.
        result = mThesaurusInfo[mRow - 1].getCaseSensSearches() ? Boolean.TRUE : Boolean.FALSE;
        break;
      case 4:
        result = truncate(mThesaurusInfo[mRow - 1].getThesaurusTitle());
        break;
      case 5:
        result = truncate(mThesaurusInfo[mRow - 1].getBaseLanguage());
        break;
      case 6:
        result = truncate(mThesaurusInfo[mRow - 1].getAltLanguage());
        break;
      default:
        throw new UnreachableCodeException(columnIndex);
    }

    // Set after the switch so wasNull reflects the value just returned for this column.
    mWasNull = (result == null);

    return result;
  }
}
