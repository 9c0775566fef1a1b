package com.weldero.basis.jdbc;

import com.weldero.basis.util.Finalizers;

import java.sql.SQLException;

/**
 * Closes a result set once and notifies the connection when the statement
 * has completed.
 */
final class Completable {

    private final BasisConnection mConnection;

    private final BasisStatement mStatement;

    private final CompletableResultSet mResultSet;

    private boolean mIsClosed = false;

    public Completable(final BasisConnection connection, final BasisStatement statement,
            final CompletableResultSet resultSet) {
        mConnection = connection;
        mStatement = statement;
        mResultSet = resultSet;
    }

    /**
     * The statement is locked before the result set. The flag makes every call after the first do
     * nothing beyond the first log call. Completion is signalled while both locks are held.
     */
    public void close() throws SQLException {
        Finalizers.logClose(mResultSet);

        synchronized (mStatement) {
            synchronized (mResultSet) {
                if (!mIsClosed) {
                    Finalizers.logClosing(mResultSet);
                    mIsClosed = true;
                    mResultSet.internalClose();
                    mComplete();
                }
            }
        }
    }

    /**
     * This closes the same way as close, but takes no statement lock and sends no completion
     * notice to the connection.
     */
    public void closeWithStealth() throws SQLException {
	Finalizers.logClose(mResultSet);
	synchronized (mResultSet) {
	    if (!mIsClosed) {
		Finalizers.logClosing(mResultSet);
		mIsClosed = true;
		mResultSet.internalClose();
	    }
	}
    }

    public boolean isClosed() throws SQLException {
	synchronized (mResultSet) {
	    return mIsClosed;
	}
    }

    private void mComplete() throws SQLException {
        // Notify the connection that a statement has been executed, unless
        // it has been closed in the meantime, or this result set is no
        // longer the active result set of the statement.
        if (mStatement.getResultSet() == mResultSet && !mConnection.isClosed()) {
            mConnection.mAutoCommitComplete(mStatement.mGetStatementMetaData());
        }
    }

}
