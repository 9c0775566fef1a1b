package com.weldero.basis.jdbc;

import com.weldero.basis.opi.OpiConnection;
import com.weldero.basis.opi.OpiWarning;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Map;

/**
 * Base of the result sets that a statement reads from the server: records, history, index and
 * thesaurus browses. It applies the statement's max rows, max field size and fetch size, keeps the
 * warnings of the set, and closes through a Completable, which tells the connection when the
 * statement's result set is done.
 */
abstract class DatabaseResultSet extends AbstractResultSet implements CompletableResultSet {
    /**
     * The connection the set reads through.
     */
    protected final BasisConnection mConnection;

    /**
     * The statement's max field size when the set was created; 0 means no limit.
     */
    protected final int mMaxFieldSize;

    /**
     * The number of rows or terms each server fetch asks for. The statement's fetch size if it
     * has one, otherwise the subclass default; setFetchSize replaces it.
     */
    protected int actualFetchSize;

    /**
     * The subclass default fetch size, used again when setFetchSize is given 0.
     */
    private final int mDefaultFetchSize;

    private final Completable mCompletable;

    /**
     * Head of the warning chain; null when there are no warnings.
     */
    private SQLWarning mWarning = null;

    /**
     * The type is the statement's requested type as the policy allows it, and the concurrency is
     * the one of the given result set type. A positive max rows of the statement caps maxRows.
     * @param maxRows the number of rows the set can hold
     * @param fetchSize the default fetch size of the subclass
     */
    DatabaseResultSet ( final BasisConnection connection, final BasisStatement statement, final Map<String, Integer> columnMap, final ResultSetMetaData metaData, final int maxRows, final int fetchSize, final SQLResultSetType type, final ResultSetTypePolicy typePolicy ) throws SQLException {
        super ( statement, columnMap, metaData, gGetMaxRows ( statement, maxRows ), typePolicy.getType ( type.getType () ), type.getConcurrency () );

        mConnection = connection;
        mMaxFieldSize = statement.getMaxFieldSize ();
        mDefaultFetchSize = fetchSize;
        actualFetchSize = statement.getFetchSize () > 0 ? statement.getFetchSize () : fetchSize;
        super.setFetchSize ( actualFetchSize );
        mCompletable = new Completable ( connection, statement, this );
    }

    /**
     * With a statement max rows of 10, a set of 25 rows holds 10 and a set of 4 rows holds 4.
     */
    private static int gGetMaxRows ( final BasisStatement statement, final int maxRows ) throws SQLException {
        final int statementMaxRows = statement.getMaxRows ();

        return statementMaxRows > 0 ? Math.min ( maxRows, statementMaxRows ) : maxRows;
    }

    /**
     * Cuts a value to the max field size. Null stays null.
     */
    protected String truncate ( final String s ){
        return JdbcType.gTruncate ( s, mMaxFieldSize );
    }

    /**
     * Moves the OPI connection's warnings into this set's chain, then clears them on the
     * connection so they are not reported again.
     */
    void mAddWarning ( final OpiConnection connection ){
        final OpiWarning warning = connection.getWarnings ();
        if ( warning == null )
            return;

        mAddWarning ( new BasisSQLWarning ( warning ) );
        connection.clearWarnings ();
    }

    /**
     * The first warning becomes the head of the chain; later ones are appended behind it.
     */
    synchronized void mAddWarning ( final SQLWarning warning ){
        if ( mWarning == null )
            mWarning = warning;
        else
            mWarning.setNextWarning ( warning );
    }

    /**
     * Empties the chain without the closed check, so internalClose can call it.
     */
    synchronized void mClearWarnings (){
        mWarning = null;
    }

    @Override
    public synchronized SQLWarning getWarnings () throws SQLException {
        mAssertNotClosed ();

        return mWarning;
    }

    /**
     * AbstractResultSet calls this on every cursor move, so the chain holds only the warnings of
     * the current row.
     */
    @Override
    public synchronized void clearWarnings () throws SQLException {
        mAssertNotClosed ();

        mWarning = null;
    }

    /**
     * Zero goes back to the subclass default fetch size.
     */
    @Override
    public synchronized void setFetchSize ( final int rows ) throws SQLException {
        super.setFetchSize ( rows );

        actualFetchSize = rows > 0 ? rows : mDefaultFetchSize;
    }

    /**
     * Releases the resources of the subclass; Completable calls it once.
     */
    @Override
    public abstract void internalClose () throws SQLException;

    /**
     * Not synchronized: Completable locks the statement before this set, and a lock on this set
     * taken here first would invert that order. The set counts as closed even if internalClose
     * throws.
     */
    @Override
    public void close () throws SQLException {
        try {
            mCompletable.close ();
        }
        finally {
            super.close ();
        }
    }

    /**
     * Closes without the statement lock and without the completion notice; the connection uses
     * it for the sets it closes at the end of a transaction.
     */
    void mCloseWithStealth () throws SQLException {
        try {
            mCompletable.closeWithStealth ();
        }
        finally {
            super.close ();
        }
    }
}
