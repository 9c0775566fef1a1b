/*
 * Abstract statement base that records a for-update flag passed in by subclasses; the flag is a
 * boxed Boolean and may be null.
 */
package com.weldero.basis.jdbc;

abstract class SQLQueryStatement extends SQLStatement {
    private final Boolean mIsForUpdate;

    SQLQueryStatement(Boolean forUpdate) {
        mIsForUpdate = forUpdate;
    }

    public Boolean isForUpdate() {
        return mIsForUpdate;
    }
}
