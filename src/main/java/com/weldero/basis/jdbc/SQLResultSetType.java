/*
 * Tracks whether a result set may be updated by combining three things: the connection's read-only
 * flag, a bit set of query read-only reasons and the cursor concurrency the statement asked for.
 * The constructor sets the query and cursor flags from the reason bits, then applies the
 * statement's concurrency through setCursorReadOnly, which fixes the cursor choice once.
 * getReadOnlyException turns the reason bits into a chain of SQLExceptions, one for each set bit,
 * in ascending bit order.
 */
package com.weldero.basis.jdbc;

import com.vizdom.util.UnreachableCodeException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Encapsulate the read-only state determination logic of a ResultSet object.
 **/
class SQLResultSetType {
    /**
     * Each reason is a single-bit flag, so several reasons can be OR-ed into one value; zero means
     * the query itself is not read-only.
     */
    public static final int NOT_READ_ONLY = 0;
    public static final int READ_ONLY_FIRST_REASON = 1;
    /**
     * This has the same value as READ_ONLY_FIRST_REASON, so the scan in getReadOnlyException
     * starts at this bit.
     */
    public static final int READ_ONLY_RESULT_SET_COMBINATION = 1;
    public static final int READ_ONLY_VALUES_QUERY = 2;
    public static final int READ_ONLY_JOIN = 4;
    public static final int READ_ONLY_VIEW = 8;
    public static final int READ_ONLY_SCHEMA = 16;
    public static final int READ_ONLY_CURSOR_SPECIFICATION = 32;
    public static final int READ_ONLY_CONNECTION = 64;
    public static final int READ_ONLY_LOOK = 128;
    public static final int READ_ONLY_HIERARCHICAL_BROWSE = 256;
    public static final int READ_ONLY_THESINFO = 512;
    /**
     * The scan runs from bit 1 up to this bit, doubling each time, so a reason above this bit
     * would never be reported.
     */
    public static final int READ_ONLY_LAST_REASON = READ_ONLY_THESINFO;

    /**
     * Set once the cursor concurrency has been chosen; after that, setCursorReadOnly accepts only
     * the same value again.
     */
    private boolean mIsCursorAssigned = false;
    private final boolean mIsConnectionReadOnly;
    private final boolean mIsQueryReadOnly;
    private boolean mIsCursorReadOnly;
    /**
     * Bit set of reasons; it also gains READ_ONLY_CURSOR_SPECIFICATION when a read-only cursor is
     * chosen.
     */
    private int mReadOnlyReason;
    private int mType;

    SQLResultSetType (BasisConnection connection, BasisStatement statement, int readOnlyReason)
        throws SQLException {
        mIsConnectionReadOnly = connection.isReadOnly();
        // Any reason bit makes the query read-only, and also the cursor until a concurrency is
        // applied.
        mIsCursorReadOnly = mIsQueryReadOnly = (readOnlyReason != NOT_READ_ONLY);
        mReadOnlyReason = readOnlyReason;
        mType = statement.mGetResultSetType();

        // Zero leaves the cursor unassigned, and read-only exactly when the query is; an updatable
        // request on a read-only query throws from setCursorReadOnly.
        switch (statement.mGetResultSetConcurrency()) {
            case 0:
                break;
            case ResultSet.CONCUR_READ_ONLY:
                setCursorReadOnly(true);
                break;
            case ResultSet.CONCUR_UPDATABLE:
                setCursorReadOnly(false);
                break;
            default:
                throw new UnreachableCodeException();
        }
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Determine whether the cursor is read only.
     * @return true if the cursor is read only, otherwise false.
     */
    public boolean isCursorReadOnly () {
        return mIsCursorReadOnly;
    }

    public boolean isQueryReadOnly () {
        return mIsQueryReadOnly;
    }

    public void setCursorReadOnly (boolean readOnly) throws SQLException {
        if (mIsCursorAssigned) {
            if (mIsCursorReadOnly != readOnly) {
                throw new BasisSQLException (54263);
            }
        } else if (!mIsQueryReadOnly || readOnly) {
            mIsCursorAssigned = true;
            mIsCursorReadOnly = readOnly;
            if (readOnly) {
                mReadOnlyReason |= READ_ONLY_CURSOR_SPECIFICATION;
            }
        } else {
            // An updatable cursor on a read-only query throws 54377, with the exceptions for each
            // reason chained behind it.
            BasisSQLException exception = new BasisSQLException (54377);
            exception.setNextException (getReadOnlyException ());
            throw exception;
        }
    }

    /**
     * Determine whether the result set is read only.
     * @return true if the cursor or the connection is read only, otherwise false.
     */
    public boolean isReadOnly () {
        // A read-only connection makes the result set read-only even when the cursor is updatable;
        // getConcurrency is derived from this.
        return (mIsCursorReadOnly || mIsConnectionReadOnly);
    }

    /**
     * Determine the result set concurrency of the specified statement.
     * @return ResultSet.CONCUR_READ_ONLY if the query is read only, otherwise ResultSet.CONCUR_UPDATABLE.
     */
    public int getConcurrency () {
        return isReadOnly() ? ResultSet.CONCUR_READ_ONLY : ResultSet.CONCUR_UPDATABLE;
    }

    /**
     * Maps one reason bit to its error code; NOT_READ_ONLY shares the connection's code.
     */
    private SQLException mGetReadOnlyException (int reason) {
        int errorCode;
        switch (reason) {
            case SQLResultSetType.NOT_READ_ONLY:
            case SQLResultSetType.READ_ONLY_CONNECTION:
                assert (mIsConnectionReadOnly);
                errorCode = 54293;
                break;
            case SQLResultSetType.READ_ONLY_RESULT_SET_COMBINATION:
                errorCode = 54287;
                break;
            case SQLResultSetType.READ_ONLY_VALUES_QUERY:
                errorCode = 54288;
                break;
            case SQLResultSetType.READ_ONLY_JOIN:
                errorCode = 54289;
                break;
            case SQLResultSetType.READ_ONLY_VIEW:
                errorCode = 54290;
                break;
            case SQLResultSetType.READ_ONLY_SCHEMA:
                errorCode = 54291;
                break;
            case SQLResultSetType.READ_ONLY_CURSOR_SPECIFICATION:
                errorCode = 54292;
                break;
            case SQLResultSetType.READ_ONLY_LOOK:
                errorCode = 54294;
                break;
            case SQLResultSetType.READ_ONLY_HIERARCHICAL_BROWSE:
                errorCode = 54295;
                break;
            case SQLResultSetType.READ_ONLY_THESINFO:
                errorCode = 54296;
                break;
            default:
                throw new UnreachableCodeException(reason);
        }

        return new BasisSQLException (errorCode);
    }

    public SQLException getReadOnlyException () {
        int reason = mReadOnlyReason;

        // With no query reason, the read-only state can only come from the connection, so that
        // reason is reported instead.
        if (reason == NOT_READ_ONLY) {
            assert (mIsConnectionReadOnly);

            reason = READ_ONLY_CONNECTION;
        }

        SQLException previousException = null;

        // Tests ten bits, from 1 to 512, in ascending order. Example: reason 12 (join plus view)
        // gives 54289 followed by 54290.
        for (int i = READ_ONLY_FIRST_REASON; i <= READ_ONLY_LAST_REASON; i <<= 1) {
            if ((reason & i) == i) {
                SQLException exception = mGetReadOnlyException (i);
                if (previousException == null) {
                    previousException = exception;
                } else {
                    // setNextException appends to the end of the chain, so the head stays the
                    // exception for the lowest bit and is the one returned.
                    previousException.setNextException (exception);
                }
            }
        }

        assert (previousException != null);

        return previousException;
    }

}
