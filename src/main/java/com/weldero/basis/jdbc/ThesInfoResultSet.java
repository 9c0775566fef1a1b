package com.weldero.basis.jdbc;

import com.weldero.basis.opi.OpiConnection;
import com.weldero.basis.opi.OpiException;
import com.weldero.basis.util.Finalizers;
import com.vizdom.util.UnreachableCodeException;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;

/**
* A ResultSet containing thesaurus meta-data. It contains a single column known
* as the "THESAURUS INFO" column and returns a String containing the data for
* that row position.
*/

class ThesInfoResultSet
  extends DatabaseResultSet
{

    /**
     * The only column, so every row holds one string.
     */
    private static final String [] gColumnNameList = {
      "THESAURUS INFO"
    };

    private static final int [] gColumnTypeList = {Types.VARCHAR};

    /**
     * Maps the column name to its index for lookups by name.
     */
    private static final Map<String, Integer> gColumnMap =
      gGetColumnMap(gColumnNameList);

    private static final ResultSetMetaData gMetaData =
      new MetaDataResultSetMetaData(gColumnNameList, gColumnTypeList);

  /** The String for each row (whether list, relation or thesaurus name). */
  private String [] mThesaurusInfo = null;

  /**
   * THESNAMES returns thesaurus names and THESLISTS returns lists, both from the database info.
   * RELATIONS returns relations of the named thesaurus. Any other code throws
   * UnreachableCodeException.
   */
  private static String[] gGetThesaurusInfo(
    BasisConnection aConnection,
    String aSomeName,
    int aInfoKind
  ) throws SQLException {

    try {
      OpiConnection opiConnection = aConnection.mGetOpiConnection();

      switch (aInfoKind) {
        case SQLParserConstants.THESNAMES : {
          return opiConnection.getThesDBInfo(aSomeName).getThesaurus ();
        }
        case SQLParserConstants.THESLISTS : {
          return opiConnection.getThesDBInfo(aSomeName).getLists();
        }
        case SQLParserConstants.RELATIONS : {
          return opiConnection.getThesaurusInfo(aSomeName).getRelations();
        }
        default : throw new UnreachableCodeException();
      }
    } catch (OpiException e) {
      throw new BasisSQLException(e);
    }
  }

  // Constructors
  // ----------------------------------------------------------------------

  /**
   * Constructor.
   * @param aConnection a BasisConnection.
   * @param aSomeStatement a BasisStatement.
   * @param aResultSetType a SQLResultSetType.
   * @param aSomeName a database or thesaurus name.
   * @param aInfoKind which kind of information to retrieve.
   */
  ThesInfoResultSet(
    BasisConnection aConnection,
    BasisStatement aSomeStatement,
    SQLResultSetType aResultSetType,
    String aSomeName,
    int aInfoKind
  ) throws SQLException {
    // The info is fetched in a static helper because it must be ready before the delegated
    // constructor runs.
    this(
      aConnection,
      aSomeStatement,
      aResultSetType,
      gGetThesaurusInfo(
        aConnection,
        aSomeName,
        aInfoKind
      )
    );
  }
  /**
   * Constructor.
   * @param aConnection a BasisConnection.
   * @param aSomeStatement a BasisStatement.
   * @param aResultSetType a SQLResultSetType.
   * @param aStringList list of thesauruses, lists or relations.
   */
  private ThesInfoResultSet(
    BasisConnection aConnection,
    BasisStatement aSomeStatement,
    SQLResultSetType aResultSetType,
    String [] aStringList
  ) throws SQLException {
    // The array length gives the row count. An empty array gives an empty result set.
    super(
      aConnection,
      aSomeStatement,
      gColumnMap,
      gMetaData,
      aStringList.length,
      aStringList.length,
      aResultSetType,
      ResultSetTypePolicy.SCROLL_INSENSITIVE);
    mThesaurusInfo = aStringList;
    Finalizers.logConstructor(this);
  }

  @Override
  public void internalClose() {
    // The rows are released on close.
    mThesaurusInfo = null;
  }

  @Override
  public Object getObject(int columnIndex) throws SQLException {
    mAssertPreCondition(columnIndex);
    mClearColumnState();
    // mRow counts from 1, so row 1 reads element 0.
    Object thesaurusInfo = truncate(mThesaurusInfo[mRow - 1]);
    // Kept for wasNull.
    mWasNull = thesaurusInfo == null;
    return thesaurusInfo;
  }

}
