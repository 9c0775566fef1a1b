/*
 * Base statement node that carries the statement's SQL text and parameter count; both can be
 * changed and are null and zero until their setters run.
 */
package com.weldero.basis.jdbc;

abstract class SQLStatement implements SQLNode {
    private String mSQLStatement;
    private int mParameterCount;

    public String getSQLStatement () {
        return mSQLStatement;
    }

    public void setSQLStatement (final String sqlStatement) {
        mSQLStatement = sqlStatement;
    }

    public int getParameterCount () {
        return mParameterCount;
    }

    public void setParameterCount (final int parameterCount) {
        mParameterCount = parameterCount;
    }
}
