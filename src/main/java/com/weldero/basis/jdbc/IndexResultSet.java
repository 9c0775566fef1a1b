package com.weldero.basis.jdbc;

import com.weldero.basis.opi.OpiConnection;
import com.weldero.basis.opi.OpiException;
import com.weldero.basis.opi.OpiLookTerm;
import com.weldero.basis.util.Finalizers;
import com.vizdom.util.UnreachableCodeException;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;

/**
 * Result set to return the output of a {@code BROWSE} statement.
 */
class IndexResultSet extends BrowseResultSet {

    /* metadata */
    private static final String[] gColumnNameList = {
        "TERM",
        "MEMBERS",
        "REFERENCES",
    };

    /* metadata */
    private static final int[] gColumnTypeList = {
        Types.VARCHAR,
        Types.INTEGER,
        Types.INTEGER,
    };

    /* metadata */
    private static final Map<String, Integer> gColumnMap = AbstractResultSet.gGetColumnMap(gColumnNameList);

    /**
     * A metadata object referencing this result set.
     */
    private static final ResultSetMetaData gMetaData = new MetaDataResultSetMetaData(gColumnNameList, gColumnTypeList);

    private String mFieldName;
    private String mCriterion;
    private boolean mIsAdjacent;
    private int mAdjacencyCount;

    private boolean mIsFirstLook = true;
    private boolean mIsFirstFetch = true;

    /**
     * This starts empty so the assertion in the first mFillBuffer call sees a length of 0.
     */
    private OpiLookTerm[] mTerms = new OpiLookTerm[0];

    /**
     * Creates an index result set.
     * @param aConnection the basis connection
     * @param aStatement the basis statement
     * @param aType the result set type (NOTE: the policy is always forward-only)
     * @param aFieldName an OPI field specification like "alias/screen"
     * @param aCriterion a search form to determine the value to browse from
     * @param aIsAdjacent {@code true} to fetch adjacent values
     * @param aAdjacencyCount the number of adjacent values on each side
     * @throws SQLException
     */
    IndexResultSet(BasisConnection aConnection, BasisStatement aStatement, SQLResultSetType aType, String aFieldName, String aCriterion, boolean aIsAdjacent, int aAdjacencyCount) throws SQLException {
        super(aConnection, aStatement, gColumnMap, gMetaData, aConnection.mGetIndexCursors(),
                50, aType, ResultSetTypePolicy.FORWARD_ONLY);
        mFieldName = aFieldName;
        mCriterion = aCriterion;
        mIsAdjacent = aIsAdjacent;
        mAdjacencyCount = aAdjacencyCount;
        mFillBuffer();
        Finalizers.logConstructor(this);
    }

    /**
     * Fetches the next buffer of index terms from the server.
     */
    @Override
    protected void mFillBuffer() throws SQLException {

        // A new buffer is fetched only after every term in the current one has been consumed.
        assert mTermIndex + 1 == mTerms.length;

        try {
            OpiConnection connection = mConnection.mGetOpiConnection();
            // The first-look state is captured before the call and cleared only after a successful
            // look. A failed look therefore leaves it set.
            boolean firstLook = mIsFirstLook;
            int flags, fetch;
            // An adjacent first look fetches the term plus mAdjacencyCount terms on each side. For
            // example, a count of 3 fetches 7 terms. Later looks use flags 2 and the regular fetch
            // size.
            if (mIsFirstLook && mIsAdjacent) {
                flags = 0;
                fetch = 2 * mAdjacencyCount + 1;
            } else {
                flags = 2;
                fetch = actualFetchSize;
            }
            mTerms = connection.look(mCursor, mFieldName, mCriterion, mIsAdjacent, firstLook, flags, fetch, mConnection.getWait());
            // This records whether the buffer holds the first look's terms, so beforeFirst can
            // rewind without asking the server again.
            mIsFirstFetch = mIsFirstLook;
            mIsFirstLook = false;
            // Index -1 means positioned before the first term of the new buffer.
            mTermIndex = -1;
            mTermBufferLength = mTerms.length;
        }catch (OpiException aExc) {
            throw new BasisSQLException(aExc);
        }
    }

    /**
     * Moves the cursor to the start position.
     */
    @Override
    public void beforeFirst() throws SQLException {
        mAssertNotClosed();
        // While the first look is still buffered, rewinding is local. Otherwise all look state is
        // reset and the first look is issued again.
        if (mIsFirstFetch) {
            mTermIndex = -1;
            mRow = 0;
        } else {
            mTermIndex = -1;
            mIsFirstLook = true;
            mIsFirstFetch = true;
            mTermBufferLength = 0;
            mRow = 0;
            mTerms = new OpiLookTerm[0];
            mFillBuffer();
        }
    }

    @Override
    public Object getObject(int aColumn) throws SQLException {
        mAssertPreCondition(aColumn);
        mClearColumnState();
        Object value;
        switch (aColumn) {
            case 1:
                // Only the term text is truncated. The counts are returned as Integer.
                value = truncate(mTerms[mTermIndex].getLookTerm());
                break;
            case 2:
                value = new Integer(mTerms[mTermIndex].getMemberCount());
                break;
            case 3:
                value = new Integer(mTerms[mTermIndex].getReferenceCount());
                break;
            default:
                throw new UnreachableCodeException();
        }
        mWasNull = (value == null);
        return value;
    }

}
