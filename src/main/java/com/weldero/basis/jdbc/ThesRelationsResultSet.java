/*
 * Builds a scrollable, scroll-insensitive result set listing the relations defined for one
 * thesaurus, one row per relation. The shorter constructor reads the relation names from the
 * thesaurus info and delegates to the full constructor. The full constructor fetches each
 * relation's details from the OPI connection before the result set is used, keeping them in an
 * array parallel to the names. getObject picks the column from that pair using the current row.
 * Column definitions and metadata are static and shared, and internalClose releases the arrays.
 */
package com.weldero.basis.jdbc;

import com.weldero.basis.opi.OpiConnection;
import com.weldero.basis.opi.OpiException;
import com.weldero.basis.opi.OpiRelationInfo;
import com.weldero.basis.opi.OpiThesaurusInfo;
import com.weldero.basis.util.Finalizers;
import com.vizdom.util.UnreachableCodeException;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;

class ThesRelationsResultSet extends DatabaseResultSet
{
  private OpiRelationInfo mRelationInfo[] = null;
  private String mRelationNames[] = null;
  private String mThesaurusDB = null;

  /**
   * Must stay in step with gColumnTypeList and the case numbers in getObject; only USAGE is
   * numeric.
   */
  private static final String gColumnNameList[] =
  {
    "RELATION",
    "USAGE",
    "RECIP_RELATION",
    "PRIMARY_PRINT_TAG",
    "SECONDARY_PRINT_TAG"
  };

  private static final int gColumnTypeList[] =
  {
    Types.VARCHAR,
    Types.INTEGER,
    Types.VARCHAR,
    Types.VARCHAR,
    Types.VARCHAR,
  };

  private static final Map<String,Integer> gColumnMap =
    gGetColumnMap(gColumnNameList);

  private static final ResultSetMetaData gMetaData =
    new MetaDataResultSetMetaData(gColumnNameList,gColumnTypeList);

  /**
   * Reads the relation names from the thesaurus info; OPI failures surface as BasisSQLException.
   */
  private static String[] gGetRelationNames (BasisConnection connection,
                                             String thesName)
    throws SQLException
  {
    try
    {
      OpiConnection opiConnection = connection.mGetOpiConnection();
      OpiThesaurusInfo info = opiConnection.getThesaurusInfo(thesName);

      return info.getRelations();
    }
    catch (OpiException e)
      { throw new BasisSQLException(e); }
  }

  ThesRelationsResultSet (BasisConnection connection,
                          BasisStatement statement,
                          SQLResultSetType resultSetType,
                          String thesName)
    throws SQLException
  {
    this(connection,statement,resultSetType,gGetRelationNames(connection,thesName),thesName);
  }

  ThesRelationsResultSet (BasisConnection connection,
                          BasisStatement statement,
                          SQLResultSetType resultSetType,
                          String relationNames[],
                          String thesName)
    throws SQLException
  {
    // Row count comes from the relation names; a null array fails while these arguments are built.
    super(connection,
          statement,
          gColumnMap,
          gMetaData,
          relationNames.length,
          relationNames.length,
          resultSetType,
          ResultSetTypePolicy.SCROLL_INSENSITIVE);

    mRelationNames = relationNames;
    mThesaurusDB = thesName;

    int size = mRelationNames.length;

    // An empty relation list leaves the info array null and makes no OPI calls.
    if (size > 0)
    {
      try
      {
        OpiConnection opiConnection = connection.mGetOpiConnection();

        mRelationInfo = new OpiRelationInfo [size];

        for (int i = 0; i < size; i++)
        {
          // The thesaurus is bracketed before the relation name, e.g. THESDB and BT give
          // <THESDB>BT; any failing lookup stops construction.
          String relation = "<" + mThesaurusDB + ">" + mRelationNames[i];
          mRelationInfo[i] = opiConnection.getThesRelation(relation);
        }

      }
      catch (OpiException e)
        { throw new BasisSQLException(e); }
    }

    // Only reached once every relation lookup has returned.
    Finalizers.logConstructor(this);
  }

  @Override
  public void internalClose()
  {
    mRelationInfo = null;
    mRelationNames = null;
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
        // Rows are 1-based, so mRow - 1 indexes both parallel arrays.
        result = truncate(mRelationNames[mRow - 1]);
        break;
      case 2:
        // USAGE is declared INTEGER, so the int is boxed here.
        result = new Integer(mRelationInfo[mRow - 1].getUsage());
        break;
      case 3:
        result = truncate(mRelationInfo[mRow - 1].getRecipRelation());
        break;
      case 4:
        result = truncate(mRelationInfo[mRow - 1].getPrimaryPrintTag());
        break;
      case 5:
        result = truncate(mRelationInfo[mRow - 1].getSecPrintTag());
        break;
      default:
        throw new UnreachableCodeException(columnIndex);
    }

    // Recorded so a following wasNull call reports on this column's value.
    mWasNull = (result == null);

    return result;
  }
}
