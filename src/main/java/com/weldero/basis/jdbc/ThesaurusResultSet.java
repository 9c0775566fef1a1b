/*
 * Exposes a thesaurus as a forward-only, 17-column JDBC result set whose rows are thesaurus
 * relations browsed through the connection's OPI link in batches. Constructors record the search
 * (a thesaurus or a field name, a criterion, relation filters, inversion and adjacency options),
 * and most of them run the first browse at once through mFillBuffer. Reading or editing a column
 * first caches the current relation as a ThesaurusField in mCurrentRow. updateString changes only
 * that cached copy, and insertRow, updateRow and deleteRow then send add, edit or delete calls to
 * OPI and can fire thesaurus data events. Insertion needs moveToInsertRow first, and setUpdateRow
 * can supply the old values that updateRow matches against.
 */
package com.weldero.basis.jdbc;

import com.weldero.basis.jdbc.event.ThesaurusDataDeletedEvent;
import com.weldero.basis.jdbc.event.ThesaurusDataInsertedEvent;
import com.weldero.basis.jdbc.event.ThesaurusDataUpdatedEvent;
import com.weldero.basis.opi.Opi;
import com.weldero.basis.opi.OpiConnection;
import com.weldero.basis.opi.OpiException;
import com.weldero.basis.opi.OpiThesaurusRelation;
import com.weldero.basis.util.Finalizers;
import com.vizdom.util.UnreachableCodeException;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Each instance registers itself with its connection when built and unregisters in internalClose.
 */
class ThesaurusResultSet extends BrowseResultSet {
  private static final Logger gLog = Logger.getLogger(ThesaurusResultSet.class);

  // Kind of name the search is restricted to
  static final int THESAURUS_NAME = 1;
  /**
   * Passed as fldType. THESAURUS_NAME leaves mFieldName empty and FIELD_NAME leaves mThesaurusName
   * empty, and any other value makes the constructor throw UnreachableCodeException.
   */
  static final int FIELD_NAME = 2;

  /**
   * The position in this array is the 1-based column number used by getObject and updateString, so
   * TERM is column 1 and REV_DT is column 17; keep it in step with gColumnTypeList.
   */
  private static final String[] gColumnNameList = {
    "TERM", "MEMBERS", "REFERENCES", "RELATION",
    "LEVEL", "THESAURUS", "ANNOTATE", "CLASSTAG",
    "PRINTTAG", "PRIMARYTERM", "USAGE", "RECIPANNOTATE",
    "RECIPCLASSTAG", "ADD_UID", "ADD_DT", "REV_UID",
    "REV_DT",
  };
  /**
   * Parallel to gColumnNameList, one entry per column in the same order. ADD_DT and REV_DT report
   * DATE although getObject builds them from yyyyMMdd strings.
   */
  private static final int[] gColumnTypeList = {
      Types.LONGVARCHAR,	// TERM
      Types.INTEGER,		// MEMBERS
      Types.INTEGER,		// REFERENCES
      Types.VARCHAR,		// RELATION
      Types.SMALLINT,		// LEVEL
      Types.VARCHAR,		// THESAURUS
      Types.VARCHAR,		// ANNOTATE
      Types.VARCHAR,		// CLASSTAG
      Types.VARCHAR,		// PRINTTAG
      Types.VARCHAR,		// PRIMARYTERM
      Types.SMALLINT,		// USAGE
      Types.VARCHAR,		// RECIPANNOTATE
      Types.VARCHAR,		// RECIPCLASSTAG
      Types.VARCHAR,		// ADD_UID
      Types.DATE,		// ADD_DT
      Types.VARCHAR,		// REV_UID
      Types.DATE,		// REV_DT
  };
  /**
   * Built once from the column names and handed to the base class for name-to-number lookup.
   */
  private static final Map<String,Integer> gColumnMap =
	  gGetColumnMap(gColumnNameList);

  /**
   * One metadata object shared by every instance, since the column set never changes.
   */
  private static final ResultSetMetaData gMetaData =
      new MetaDataResultSetMetaData(gColumnNameList, gColumnTypeList);

  private SQLResultSetType	mResultSetType;		// Created from
  private String		mFieldName;		// Name of field for search
  private String		mThesaurusName;		// Thesaurus for search
  private String		mCriterion;		// Search term(s)
  /**
   * Kept because adjacency processing overwrites mCriterion with "*", and beforeFirst copies this
   * value back before browsing again.
   */
  private String		mSavedCriterion;	// Search term(s) reset
  /**
   * A Opi.BFMT_ value chosen by the filter constructor, or the fmt argument; the updatable-access
   * constructor leaves it at 0.
   */
  private int			mFormat;		// Request format
  /**
   * Set only by the filter constructor, where a null filter becomes an empty array.
   */
  private String[]		mRelationList;		// User specified relations
  private String[]		mHierarchicalRelationList; // User specified hierarchical relations
  private boolean		mIsInverted = false;	// True for reverse thesaurus
  private boolean		mIsAdjacent = false;	// On adjacent term only
  private int			mAdjacencyCount = 0;	// Adjacent term count
  /**
   * Selects the FIRST/LAST browse directions and is passed as the first-browse flag to
   * browseExtended; mFillBuffer clears it after each browse.
   */
  private boolean		mIsFirstBrowse = true;	// Start of search
  /**
   * Copied from mIsFirstBrowse on each fill, so true means the buffer still holds the first batch
   * and beforeFirst need not browse again.
   */
  private boolean		mIsFirstFetch = true;	// First fetch row processed
  /**
   * mFillBuffer asserts that mTermIndex + 1 equals this length, so with the empty starting array
   * mTermIndex must be -1 on the first fill.
   */
  private OpiThesaurusRelation[] mRelations = new OpiThesaurusRelation[0]; // Query results
  /**
   * Null means nothing is cached; mAcquireCurrentRow rebuilds it whenever it is null or the cursor
   * has moved off mCurrentFetchRow.
   */
  private ThesaurusField	mCurrentRow = null;	// Inserttable, updatable row
  /**
   * When non-null, updateRow takes its old values from here instead of from the fetched relation.
   */
  private ThesaurusField	mUpdateRow = null;	// Valid update fields
  private int			mCurrentFetchRow = -1;	// Fetch row for upd/ins
  private boolean		mOnInsertRow = false;	// Row is insertable
  /**
   * Restored into mTermIndex by moveToCurrentRow when leaving the insert row.
   */
  private int			mSavedTermIndex = -1;	// Index before insert row

  /**
   * Set only by the updatable-access constructor; it skips the base current-row check and stops
   * insert, update and delete events.
   */
  private boolean		mIsForUpdate = false;



  // Constructor
  private ThesaurusResultSet(
      BasisConnection 		conn,
      BasisStatement 		stmt,
      SQLResultSetType 		rsType,
      int			fldType,	// Kind of name
      String			name		// Thesaurus or field name

      ) throws SQLException {

    // Browses use the connection's thesaurus cursors and a buffer of 50, and the set can only move
    // forward.
    super(conn, stmt,
	gColumnMap, gMetaData, conn.mGetThesaurusCursors(),
	50,		// browse buffer size
	rsType, ResultSetTypePolicy.FORWARD_ONLY
	);
    mResultSetType = rsType;

    // Exactly one of the two names is kept and the other is set to an empty string, so both are
    // passed to OPI as non-null strings.
    switch (fldType) {
      case THESAURUS_NAME:
	mFieldName = "";
	mThesaurusName = name;
	break;
      case FIELD_NAME:
	mFieldName = name;
	mThesaurusName = "";
	break;
      default:
	throw new UnreachableCodeException();
    }

    // Registering lets the connection close this result set; internalClose removes the entry
    // again.
    conn.mAddCloseableResultSet(this);

    Finalizers.logConstructor(this);
  }

  /**
   * Shared by the two browsing constructors; it saves the criterion twice so beforeFirst can
   * restore it after adjacency handling replaces mCriterion.
   */
  private ThesaurusResultSet(
      BasisConnection 		conn,
      BasisStatement 		stmt,
      SQLResultSetType 		rsType,
      int			fldType,
      String			name,
      String			criterion,
      boolean			inverted,
      boolean			adjacent,
      int			adjacentCount) throws SQLException {
    this(conn, stmt, rsType, fldType, name);
    mCriterion = criterion;
    mSavedCriterion = criterion;
    mIsInverted = inverted;
    mIsAdjacent = adjacent;
    mAdjacencyCount = adjacentCount;
  }

  // Constructor
  ThesaurusResultSet(
      BasisConnection 		conn,
      BasisStatement 		stmt,
      SQLResultSetType 		rsType,
      int			fldType,	// Kind of name
      String			name,		// Thesaurus or field name
      String			criterion,	// Search term(s) value

      int			fmt,
      boolean			inverted,
      boolean			adjacent,
      int			adjacencyCount)
      	  throws SQLException {
    // The first OPI browse runs inside the constructor, with mIsFirstBrowse still true, so browse
    // errors surface here as SQLException.
    this(conn, stmt, rsType, fldType, name,
	    criterion, inverted, adjacent, adjacencyCount);
    mFormat = fmt;
    mFillBuffer();
  }

  // Constructor
  ThesaurusResultSet(
      BasisConnection 		conn,
      BasisStatement 		stmt,
      SQLResultSetType 		rsType,
      int			fldType,	// Kind of name
      String			name,		// Thesaurus or field name
      String			criterion,	// Search term(s) value

      String[]			relationFilter,
      String[]			hierarchicalFilter,
      boolean			inverted,
      boolean			adjacent,
      boolean			isTopTerms,
      int			adjacencyCount
      ) throws SQLException {
    this(conn, stmt, rsType, fldType, name,
	    criterion, inverted, adjacent, adjacencyCount);

    // A missing relation filter becomes an empty array, so only non-null arrays reach
    // browseExtended.
    if (relationFilter == null) {
      mRelationList = new String[0];
    } else {
      mRelationList = relationFilter;
    }
    if (hierarchicalFilter == null) {
      // At least one of the two filters is expected when assertions are enabled.
      assert relationFilter != null;
      // The format depends on isTopTerms and on whether a hierarchical filter was given.
      mFormat = isTopTerms ? Opi.BFMT_TOP_ALPHA : Opi.BFMT_ALPHA;
      // Example: isTopTerms true with no hierarchical filter gives BFMT_TOP_ALPHA, and with a
      // hierarchical filter gives BFMT_TOP_HIER.
      mHierarchicalRelationList = new String[0];
    } else {
      // request specifies with-levels format
      // so set corresponding browse format
      mFormat = isTopTerms ? Opi.BFMT_TOP_HIER : Opi.BFMT_HIER;
      // and hierarchical filter list
      mHierarchicalRelationList = hierarchicalFilter;
    }
    // Runs after mFormat and both filter arrays are set, because the browse sends all three to
    // OPI.
    mFillBuffer();
  }

  // Constructor for updatable access
  ThesaurusResultSet(
      BasisConnection 		conn,
      BasisStatement 		stmt,
      SQLResultSetType 		rsType,
      String			fromName // Thesaurus name
      ) throws SQLException {
    // This path runs no browse, so mCriterion stays null and mFormat stays 0.
    this(conn, stmt, rsType, THESAURUS_NAME, fromName);
    mIsForUpdate = true;
  }

  /**
   * The order matters: the closed and column checks run before mAcquireCurrentRow, which leaves
   * mCurrentRow non-null for getObject and updateString.
   */
  @Override
  protected void mAssertPreCondition(int cnum) throws SQLException {
    mAssertNotClosed();
    mAssertValidColumn(cnum);
    // ensure row from OPI is cached in mCurrentRow
    mAcquireCurrentRow();
  }

  /**
   * In updatable-access mode the row to edit may be supplied through setUpdateRow, so the base
   * position check is skipped.
   */
  @Override
  protected void mAssertCurrentRow() throws SQLException {
    if (mIsForUpdate) {
      return;
    }
    super.mAssertCurrentRow();
  }

  // Browse to adjacent term-count distance
  private OpiThesaurusRelation[] mProcessAdjacent(String searchTerm, int direction, int actualSize)
      throws OpiException, SQLException {
    OpiConnection opi = mConnection.mGetOpiConnection();
    // From here on mCriterion stays "*" until beforeFirst restores mSavedCriterion, so later fills
    // continue from the cursor rather than searching again.
    mCriterion = "*"; // With adjacency select adjacent externally
    int adjTermNum = 1; // Adjacent browse only one rec internally
    if (mAdjacencyCount > 0) {
      // extra one for search term
      adjTermNum = mAdjacencyCount + 1;
      direction = mIsInverted ? Opi.BROWSE_NEXT_RELATION : Opi.BROWSE_PRIOR_RELATION;
    } else {
      direction = mIsInverted ? Opi.BROWSE_PRIOR_RELATION : Opi.BROWSE_NEXT_RELATION;
    }

    OpiThesaurusRelation[] rels = opi.browseExtended(
	mCursor,
	mStatement.getThesaurusLanguage(),
	mFieldName, mThesaurusName, mCriterion,
	mStatement.isThesaurusExactCase(),
	false,
	mFormat,
	mRelationList,
	mHierarchicalRelationList,
	mStatement.getThesaurusMaxLevels(),
	direction,
	adjTermNum,
	mConnection.getWait()
	);

    // Capture previous record
    OpiThesaurusRelation[] tmpRels = mRelations;
    if (mAdjacencyCount > 0) {
      tmpRels = mProcessAdjacencyCount(adjTermNum, searchTerm, rels);
    } else if (rels.length == 1) {
      // return search term and adjacent
      OpiThesaurusRelation[] tmp2 = new OpiThesaurusRelation[tmpRels.length + rels.length];
      System.arraycopy(tmpRels, 0, tmp2, 0, tmpRels.length);
      System.arraycopy(rels, 0, tmp2, tmpRels.length, rels.length);
      tmpRels = tmp2;
    }
    return tmpRels;
  }

  /**
   * After the backward step in mProcessAdjacent, this browses forward (PRIOR when inverted, NEXT
   * otherwise) for actualFetchSize rows using criterion "*", and decides whether to put a relation
   * from the backward result in front.
   */
  private OpiThesaurusRelation[] mProcessAdjacencyCount(
      int adjTermNum, String searchTerm, OpiThesaurusRelation[] rels) throws OpiException, SQLException {

    OpiConnection opi = mConnection.mGetOpiConnection();

    // Check for whether search term exists
    boolean is_term = (rels.length != adjTermNum && rels.length > 0) ? true : false;
    int actSize = this.actualFetchSize;
    int direction = mIsInverted ? Opi.BROWSE_PRIOR_RELATION : Opi.BROWSE_NEXT_RELATION;
    // Nothing came back from the backward step, so the cursor is reset with a first-browse call on
    // the original search term (LAST_PRIM_TERM when inverted) before browsing forward.
    if (rels.length == 0) {
      int firstDirection =
	  mIsInverted ? Opi.BROWSE_LAST_PRIM_TERM : Opi.BROWSE_FIRST_PRIM_TERM; // To set current
      OpiThesaurusRelation[] firstRel = opi.browseExtended(
	  mCursor,
	  mStatement.getThesaurusLanguage(),
	  mFieldName, mThesaurusName, searchTerm,
	  mStatement.isThesaurusExactCase(),
	  true,
	  mFormat,
	  mRelationList,
	  mHierarchicalRelationList,
	  mStatement.getThesaurusMaxLevels(),
	  firstDirection,
	  1,
	  mConnection.getWait()
	  );
      // Then browse in specified direction
      rels = opi.browseExtended(
	  mCursor,
	  mStatement.getThesaurusLanguage(),
	  mFieldName, mThesaurusName, mCriterion,
	  mStatement.isThesaurusExactCase(),
	  false,
	  mFormat,
	  mRelationList,
	  mHierarchicalRelationList,
	  mStatement.getThesaurusMaxLevels(),
	  direction,
	  actSize,
	  mConnection.getWait()
	  );
      // Prepend first to rels
      OpiThesaurusRelation[] tmp2 = new OpiThesaurusRelation[rels.length + 1];
      // The first-term result is placed first, so the returned array has one more row than the
      // forward browse.
      System.arraycopy(firstRel, 0, tmp2, 0, 1);
      System.arraycopy(rels, 0, tmp2, 1, rels.length);
      rels = tmp2;
    } else {
      OpiThesaurusRelation[] nextRels = opi.browseExtended(
	  mCursor,
	  mStatement.getThesaurusLanguage(),
	  mFieldName, mThesaurusName, mCriterion,
	  mStatement.isThesaurusExactCase(),
	  false,
	  mFormat,
	  mRelationList,
	  mHierarchicalRelationList,
	  mStatement.getThesaurusMaxLevels(),
	  direction,
	  actSize,
	  mConnection.getWait()
	  );
      if (is_term) {
	// Prepend search term to rels
	OpiThesaurusRelation[] tmp2 = new OpiThesaurusRelation[nextRels.length + 1];
	// The last relation from the backward browse goes in front of the forward results. For
	// example, two backward rows and five forward rows give six rows.
	System.arraycopy(rels, rels.length - 1, tmp2, 0, 1);
	System.arraycopy(nextRels, 0, tmp2, 1, nextRels.length);
	nextRels = tmp2;
      }
      rels = nextRels;
    }
    return rels;
  }

  // Browse thesaurus in OPI and fill buffer
  @Override
  protected void mFillBuffer() throws SQLException {
    // The buffer must be fully consumed before it is refilled, with mTermIndex on its last
    // element.
    assert mTermIndex + 1 == mRelations.length;
    try {
      OpiConnection opi = mConnection.mGetOpiConnection();

      // Example: adjacency with count 2 browses 1 row on the first fill and actualFetchSize rows
      // after that, while adjacency with count 0 always browses 1 row.
      int browseSize = actualFetchSize;
      if (mIsAdjacent &&
	  (mAdjacencyCount == 0 ||
	   mIsFirstBrowse) ) {
	browseSize = 1;
      }

      // Browse direction
      int direction;
      // Only an inverted search whose criterion contains '*', '?' or ':' uses the LAST/PRIOR
      // directions. Everything else uses FIRST/NEXT. The first of each pair is used only on the
      // first browse.
      if (mIsInverted &&
	  (mCriterion.indexOf('*') != -1 ||
	   mCriterion.indexOf('?') != -1 ||
	   mCriterion.indexOf(':') != -1)) {
	direction =
	  mIsFirstBrowse ? Opi.BROWSE_LAST_PRIM_TERM : Opi.BROWSE_PRIOR_RELATION;
      }
      else {
	direction =
	  mIsFirstBrowse ? Opi.BROWSE_FIRST_PRIM_TERM : Opi.BROWSE_NEXT_RELATION;
      }

      // mCursor keeps the OPI position between calls, which is why NEXT and PRIOR continue from
      // the previous batch.
      mRelations = opi.browseExtended(
	  mCursor,
	  mStatement.getThesaurusLanguage(),
	  mFieldName, mThesaurusName, mCriterion,
	  mStatement.isThesaurusExactCase(),
	  mIsFirstBrowse,
	  mFormat,
	  mRelationList,
	  mHierarchicalRelationList,
	  mStatement.getThesaurusMaxLevels(),
	  direction,
	  browseSize,
	  mConnection.getWait()
	  );

      // The same condition that reduced browseSize to 1, now also needing exactly one hit before
      // adjacency handling replaces the buffer.
      if (mRelations.length == 1 &&
	  mIsAdjacent &&
	  (mAdjacencyCount == 0 ||
	   mIsFirstBrowse) ) {
	// Save current internal search term and set new one
	mRelations = mProcessAdjacent(mCriterion, direction, browseSize);
      }

      // mIsFirstFetch must be copied before mIsFirstBrowse is cleared, or beforeFirst could never
      // see that the buffer holds the first batch.
      mIsFirstFetch = mIsFirstBrowse;
      mIsFirstBrowse = false;

      // The buffer length follows the possibly adjacency-expanded array, and index -1 puts the
      // cursor before its first element.
      mTermBufferLength = mRelations.length;
      mTermIndex = -1;

    } catch (OpiException e) {
      throw new BasisSQLException(e);
    }
  }

  @Override
  public synchronized void beforeFirst()
      throws SQLException {
    // While the first batch is still buffered, rewinding the index is enough and no OPI call is
    // made.
    if (mIsFirstFetch) {
      // No fetches have been issued yet
      mTermIndex = -1;
      mRow = 0;
    }
    else {
      // Go to the top of the result set:
      // clear the buffer and browse again from the first term
      mTermIndex     = -1;
      // Setting both first flags makes mFillBuffer browse from FIRST or LAST again and send the
      // first-browse flag.
      mIsFirstBrowse = true;
      mIsFirstFetch  = true;
      mTermBufferLength = 0;

      mRow = 0;

      // The empty array with mTermIndex -1 satisfies mFillBuffer's assertion, and mCriterion is
      // restored because adjacency handling may have replaced it with "*".
      mRelations	= new OpiThesaurusRelation[0];
      mCriterion	= mSavedCriterion;

      mFillBuffer();
    }
  }

  // Fetch row fields to populate
  private void mFetchCurrentRow() {
    // On the insert row the cache starts as an empty ThesaurusField rather than a copy of a
    // fetched relation.
    if (mOnInsertRow) {
      gLog.trace("Fetching thesaurus insert row");
      mCurrentRow = new ThesaurusField();
    }
    else {
      mCurrentRow = new ThesaurusField(mRelations[mTermIndex]);
    }
    // Recording the index lets mAcquireCurrentRow reuse this copy, so edits from updateString
    // survive until the cursor moves.
    mCurrentFetchRow = mTermIndex;
  }

  // Initialize multi-row operations
  private void mAcquireCurrentRow() throws SQLException {
    // Example: with mTermIndex and mCurrentFetchRow both 2, the cached row is reused; after the
    // cursor moves to 3 it is rebuilt from mRelations[3] and any unsent edits are dropped.
    if(mCurrentRow!=null && mTermIndex==mCurrentFetchRow) {
      return;
    } else if((mTermIndex < 0 || mTermIndex >= mTermBufferLength) && !mOnInsertRow) {
      throw new BasisSQLException(54270);
    }
    mFetchCurrentRow();
  }

  @Override
  public synchronized Object getObject(int cnum)
      throws SQLException {
    // Columns 2, 3, 5 and 11 come back as Integer, including the SMALLINT ones. Columns 15 and 17
    // are converted from yyyyMMdd strings, and the other string columns pass through truncate.
    mAssertPreCondition(cnum);
    mClearColumnState();
    Object ret;
    switch(cnum) {
      case 1:
	// TERM is a LONG string
	ret = truncate(mCurrentRow.getBrowseTerm()); break;
      case 2:
	ret = new Integer(mCurrentRow.getMemberCount()); break;
      case 3:
	ret = new Integer(mCurrentRow.getReferenceCount()); break;
      case 4:
	ret = truncate(mCurrentRow.getRelationName()); break;
      case 5:
	ret = new Integer(mCurrentRow.getLevelNumber()); break;
      case 6:
	ret = truncate(mCurrentRow.getThesaurus()); break;
      case 7:
	ret = truncate(mCurrentRow.getAnnotation()); break;
      case 8:
	ret = truncate(mCurrentRow.getClassTag()); break;
      case 9:
	ret = truncate(mCurrentRow.getPrintTag()); break;
      case 10:
	ret = truncate(mCurrentRow.getPrimaryTerm()); break;
      case 11:
	ret = new Integer(mCurrentRow.getUsage()); break;
      case 12:
	ret = truncate(mCurrentRow.getRecipAnnotate()); break;
      case 13:
	ret = truncate(mCurrentRow.getRecipClassTag()); break;
      case 14:
	ret = truncate(mCurrentRow.getAddUID()); break;
      case 15:
	ret = ColumnConverter.getDate(mCurrentRow.getAddDate(),Types.VARCHAR,"yyyyMMdd"); break;
      case 16:
	ret = truncate(mCurrentRow.getRevisionUID()); break;
      case 17:
	ret = ColumnConverter.getDate(mCurrentRow.getRevisionDate(),Types.VARCHAR,"yyyyMMdd"); break;

      default:
	throw new UnreachableCodeException();
    }
    // Set after the value is built, so wasNull reflects only this column.
    mWasNull = (ret == null);
    return ret;
  }

  @Override
  public synchronized void updateString(int cnum, String val) throws SQLException {
    // Edits change only mCurrentRow; nothing reaches OPI until insertRow or updateRow.
    mAssertPreCondition(cnum);
    mClearColumnState();
    switch(cnum) {
      case 1: // TERM
	// Only TERM, RELATION and THESAURUS are cut to mMaxFieldSize when it is positive, for example
	// "abcdefg" with a limit of 5 becomes "abcde". The other writable columns are stored as given,
	// and non-writable columns throw.
	if (mMaxFieldSize > 0 && val != null && val.length() > mMaxFieldSize) {
	  val = val.substring(0, mMaxFieldSize);
	}
	mCurrentRow.setBrowseTerm(val); break;
      case 2: // MEMBERS
	throw new UnreachableCodeException();
      case 3: // REFERENCES
	throw new UnreachableCodeException();
      case 4: // RELATION
	if (mMaxFieldSize > 0 && val != null && val.length() > mMaxFieldSize) {
	  val = val.substring(0, mMaxFieldSize);
	}
	mCurrentRow.setRelationName(val); break;
      case 5: // LEVEL
	throw new UnreachableCodeException();
      case 6: // THESAURUS
	if (mMaxFieldSize > 0 && val != null && val.length() > mMaxFieldSize) {
	  val = val.substring(0, mMaxFieldSize);
	}
	mCurrentRow.setThesaurus(val); break;
      case 7: // ANNOTATE
	mCurrentRow.setAnnotation(val); break;
      case 8: // CLASSTAG
	mCurrentRow.setClassTag(val); break;
      case 9: // PRINTTAG
	throw new UnreachableCodeException();
      case 10: // PRIMARYTERM
	mCurrentRow.setPrimaryTerm(val); break;
      case 11: // USAGE
	throw new UnreachableCodeException();
      case 12: // RECIPANNOTATE
	mCurrentRow.setRecipAnnotate(val); break;
      case 13: // RECIPCLASSTAG
	mCurrentRow.setRecipClassTag(val); break;
      case 14: // ADD_UID
	throw new UnreachableCodeException();
      case 15: // ADD_DT
	throw new UnreachableCodeException();
      case 16: // REV_UID
	throw new UnreachableCodeException();
      case 17: // REV_DT
	throw new UnreachableCodeException();
      default:
	throw new UnreachableCodeException();
    }
  }


  private void mAssertUpdatable() throws SQLException {
    // The error 54273 is chained to the result set type's read-only exception, so callers see why
    // the set is not updatable.
    if (getConcurrency() != ResultSet.CONCUR_UPDATABLE) {
      SQLException exc = new BasisSQLException(54273);
      exc.setNextException(mResultSetType.getReadOnlyException());
      throw exc;
    }
  }

  // Ensure cursor is positioned on the insert row
  private void mAssertInsertRow() throws SQLException {
    if (!mOnInsertRow) {
      throw new BasisSQLException(54271);
    }
  }

  @Override
  public synchronized void insertRow()
      throws SQLException {
    // Only the insert-row position is checked; moveToInsertRow has already checked that the set is
    // updatable.
    mAssertInsertRow();
    try {
      String secondary_term  = mCurrentRow.getBrowseTerm();
      String relation_type   = mCurrentRow.getRelationName();
      String thesaurus       = mCurrentRow.getThesaurus();
      String annotation      = mCurrentRow.getAnnotation();
      String class_tag       = mCurrentRow.getClassTag();
      String primary_term    = mCurrentRow.getPrimaryTerm();
      String recip_annotation= mCurrentRow.getRecipAnnotate();
      String recip_class_tag = mCurrentRow.getRecipClassTag();

      if (gLog.isDebugEnabled()) {
	gLog.debug("addThesRelation:");
	gLog.debug("   add only flag:   " + mStatement.isThesaurusAddOnly());
	gLog.debug("   wait flag:       " + mConnection.getWait());
	// The thesaurus value appears only in this log; addThesRelation receives the primary term,
	// relation, secondary term, annotations and class tags.
	gLog.debug("   thesaurus:       " + thesaurus);
	gLog.debug("   primary term:    " + primary_term);
	gLog.debug("   relation type:   " + relation_type);
	gLog.debug("   secondary term:  " + secondary_term);
	gLog.debug("   annotate:        " + annotation);
	gLog.debug("   recip annotate:  " + recip_annotation);
	gLog.debug("   class tag:       " + class_tag);
	gLog.debug("   recip class tag: " + recip_class_tag);
      }
      mConnection.mGetOpiConnection().
	  addThesRelation(
	      mStatement.isThesaurusAddOnly(),
	      mConnection.getWait(),
	      primary_term,
	      relation_type,
	      secondary_term,
	      annotation,
	      recip_annotation,
	      class_tag,
	      recip_class_tag
	      );

    } catch (OpiException e) {
      throw new BasisSQLException(e);
    }
    // Events go out only when the connection asks for them and the set is not in updatable-access
    // mode.
    if (mConnection.mWantsEvents() && !mIsForUpdate) {
      mConnection.mFireEvent(new ThesaurusDataInsertedEvent(this));
    }

  }

  @Override
  public synchronized void deleteRow()
      throws SQLException {
    // The row is cached after the checks, and the relation to delete is taken from that cache,
    // including any updateString edits made since it was cached.
    mAssertUpdatable();
    mAssertCurrentRow();
    mClearColumnState();
    mAcquireCurrentRow();
    String secondary_term = mCurrentRow.getBrowseTerm();
    String relation_type = mCurrentRow.getRelationName();
    String thesaurus = mCurrentRow.getThesaurus();
    String primary_term = mCurrentRow.getPrimaryTerm();

    try {

      OpiConnection opi = mConnection.mGetOpiConnection();
      if (gLog.isDebugEnabled()) {
	gLog.debug("deleteThesRelation:");
	gLog.debug("   keep lead flag:  " + mStatement.isThesaurusKeepLead());
	gLog.debug("   wait flag:       " + mConnection.getWait());
	gLog.debug("   thesaurus:       " + thesaurus);
	gLog.debug("   primary term:    " + primary_term);
	gLog.debug("   relation type:   " + relation_type);
	gLog.debug("   secondary term:  " + secondary_term);
      }
      opi.deleteThesRelation(
	  mStatement.isThesaurusKeepLead(),
	  mConnection.getWait(),
	  primary_term,
	  relation_type,
	  secondary_term
	  );
    } catch (OpiException e) {
      throw new BasisSQLException(e);
    }
    if (mConnection.mWantsEvents() && !mIsForUpdate) {
      // The event carries the four values that identified the deleted relation.
      mConnection.mFireEvent(new ThesaurusDataDeletedEvent(this,
	  thesaurus, primary_term, relation_type, secondary_term));
    }
  }

  @Override
  public synchronized void updateRow()
      throws SQLException {
    // The old values identify the relation in OPI, and the new values come from the edited cached
    // row.
    mAssertUpdatable();
    mAssertCurrentRow();
    mClearColumnState();
    mAcquireCurrentRow();

    try {
      OpiConnection opi = mConnection.mGetOpiConnection();

      String old_secondary_term;
      String old_relation_type;
      String old_primary_term;
      String old_annotation;
      String old_recip_annotation;
      String old_class_tag;
      String old_recip_class_tag;

      // Set/reset values from query to check relationship
      if (mUpdateRow == null) {
	old_secondary_term    = mRelations[mTermIndex].getBrowseTerm();
	old_relation_type     = mRelations[mTermIndex].getRelationName();
	old_primary_term      = mRelations[mTermIndex].getPrimaryTerm();
	old_annotation        = mRelations[mTermIndex].getAnnotation();
	old_recip_annotation  = mRelations[mTermIndex].getRecipAnnotate();
	old_class_tag         = mRelations[mTermIndex].getClassTag();
	old_recip_class_tag   = mRelations[mTermIndex].getRecipClassTag();
      } else {
	old_secondary_term    = mUpdateRow.getBrowseTerm();
	old_relation_type     = mUpdateRow.getRelationName();
	old_primary_term      = mUpdateRow.getPrimaryTerm();
	old_annotation        = mUpdateRow.getAnnotation();
	old_recip_annotation  = mUpdateRow.getRecipAnnotate();
	old_class_tag         = mUpdateRow.getClassTag();
	old_recip_class_tag   = mUpdateRow.getRecipClassTag();
      }

      String thesaurus = mCurrentRow.getThesaurus();

      String new_secondary_term     = mCurrentRow.getBrowseTerm();
      String new_relation_type      = mCurrentRow.getRelationName();
      String new_primary_term       = mCurrentRow.getPrimaryTerm();
      String new_annotation         = mCurrentRow.getAnnotation();
      String new_class_tag          = mCurrentRow.getClassTag();
      String new_recip_annotate     = mCurrentRow.getRecipAnnotate();
      String new_recip_class_tag    = mCurrentRow.getRecipClassTag();

      if (gLog.isDebugEnabled()) {
	gLog.debug("editThesRelation:");
	gLog.debug("   keep lead flag:      " + mStatement.isThesaurusKeepLead());
	gLog.debug("   wait flag:           " + mConnection.getWait());
	gLog.debug("   thesaurus:           " + thesaurus);
	gLog.debug("   old primary term:    " + old_primary_term);
	gLog.debug("   old relation type:   " + old_relation_type);
	gLog.debug("   old secondary term:  " + old_secondary_term);
	gLog.debug("   old annotate:        " + old_annotation);
	gLog.debug("   old recip annotate:  " + old_recip_annotation);
	gLog.debug("   old class tag:       " + old_class_tag);
	gLog.debug("   old recip class tag: " + old_recip_class_tag);

	gLog.debug("   new primary term:    " + new_primary_term);
	gLog.debug("   new relation type:   " + new_relation_type);
	gLog.debug("   new secondary term:  " + new_secondary_term);
	gLog.debug("   new annotate:        " + new_annotation);
	gLog.debug("   new recip annotate:  " + new_recip_annotate);
	gLog.debug("   new class tag:       " + new_class_tag);
	gLog.debug("   new recip class tag: " + new_recip_class_tag);
      }
      opi.editThesRelation(
	  mStatement.isThesaurusKeepLead(),
	  mConnection.getWait(),
	  old_primary_term,
	  new_primary_term,
	  old_relation_type,
	  new_relation_type,
	  old_secondary_term,
	  new_secondary_term,
	  old_annotation,
	  new_annotation,
	  old_recip_annotation,
	  new_recip_annotate,
	  old_class_tag,
	  new_class_tag,
	  old_recip_class_tag,
	  new_recip_class_tag
	  );
    } catch (OpiException e) {
      throw new BasisSQLException(e);
    }

    // Only the cache is dropped and mRelations is not browsed again, so a later read of this row
    // shows the values fetched before the edit.
    refreshRow();
    if (mConnection.mWantsEvents() && !mIsForUpdate) {
      mConnection.mFireEvent(new ThesaurusDataUpdatedEvent(this));
    }
  }

  @Override
  public synchronized void refreshRow()
      throws SQLException {
    // Refreshing only drops the cached copy and also clears the insert-row flag; the next read
    // rebuilds the row from the buffer.
    mAssertCurrentRow();
    mReleaseCurrentRow();
  }

  @Override
  public synchronized void cancelRowUpdates()
      throws SQLException {
    mAssertUpdatable();
    mAssertCurrentRow();
    // Edits are discarded only when a cached row exists and reports itself as assigned.
    if (mCurrentRow != null && mCurrentRow.isAssigned()) {
      mReleaseCurrentRow();
    }
  }

  @Override
  public synchronized void moveToCurrentRow()
      throws SQLException {
    // Undoes moveToInsertRow by restoring the saved index and shrinking the buffer length back to
    // the real relation count.
    if (mOnInsertRow) {
      mReleaseCurrentRow();
      mOnInsertRow = false;
      mTermIndex = mSavedTermIndex;
      mTermBufferLength = mRelations.length;
    }
  }

  /**
   * A null cache forces mAcquireCurrentRow to rebuild on the next column access.
   */
  private void mReleaseCurrentRow() {
    mClearColumnState();
    mOnInsertRow = false;
    mCurrentRow = null;
  }

  @Override
  public synchronized void moveToInsertRow()
      throws SQLException {
    mAssertUpdatable();
    // The position is saved only on the first entry, so repeated calls keep the original row.
    // Example: at index 4 of 10 rows, the saved index becomes 4, mTermIndex 10 and length 11; a
    // second call keeps the saved 4.
    if (!mOnInsertRow) {
      mSavedTermIndex = mTermIndex;
    }
    mReleaseCurrentRow();
    mOnInsertRow = true;
    // The insert row sits one slot past the buffer, and the longer length keeps it inside the
    // range mAcquireCurrentRow accepts.
    mTermIndex = mTermBufferLength;
    mTermBufferLength++;
  }

  @Override
  public synchronized void updateObject(int cnum, Object val, int scale)
      throws SQLException {
    // Scale has no effect here because only String values are accepted.
    updateObject(cnum, val);
  }

  @Override
  public synchronized void updateObject(int cnum, Object val)
      throws SQLException {
    // Column and position are checked before the type, and null passes through to updateString
    // unchanged.
    mAssertPreCondition(cnum);
    // Accept only String values
    if(val!=null && !(val instanceof String)) {
      if(gLog.isEnabledFor(Level.WARN)) {
	gLog.warn("Invalid Java object type passed to updateObject: "+val.getClass().getName());
      }
      throw new BasisSQLException(54276);
    }
    updateString(cnum, (String)val);
  }

  // Setter for all updatable columns
  synchronized void setUpdateRow(
      String secondary_term,
      String relation_type,
      String thesaurus,
      String annotation,
      String class_tag,

      String primary_term,
      String recip_annotation,
      String recip_class_tag) {
    // A fresh field holds the old relation values that updateRow matches against, in place of the
    // buffered relation.
    mUpdateRow = new ThesaurusField();
    mUpdateRow.setBrowseTerm(secondary_term);
    mUpdateRow.setRelationName(relation_type);
    mUpdateRow.setThesaurus(thesaurus);
    mUpdateRow.setAnnotation(annotation);
    mUpdateRow.setClassTag(class_tag);

    mUpdateRow.setPrimaryTerm(primary_term);
    mUpdateRow.setRecipAnnotate(recip_annotation);
    mUpdateRow.setRecipClassTag(recip_class_tag);
  }

  synchronized void resetUpdateRow() {
    mUpdateRow = null;
  }

  // Unregister from the connection on close
  @Override
  public void internalClose() {
    // The finally block unregisters from the connection even if the parent close throws.
    try {
      super.internalClose();
    }
    finally {
      mConnection.mRemoveCloseableResultSet(this);
    }
  }

  @Override
  public int getHoldability()
      throws SQLException {
    // Holdability is fixed, whatever the statement requested.
    return ResultSet.CLOSE_CURSORS_AT_COMMIT;
  }
}
