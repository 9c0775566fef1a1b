/*
 * Adapts the result set builder steps to an insert statement. The target table becomes the table
 * expression, the statement's column list becomes the selection (all columns when it has none),
 * and the last step returns an updatable forward-only RecordResultSet built from the resolved
 * field list. The transaction and Basis result set steps do nothing here.
 */
package com.weldero.basis.jdbc;

import com.weldero.basis.opi.OpiFieldList;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Builder to get and create a result set for an insert statement.
 */
final class InsertBuilder extends SQLResultSetBuilder {

    /**
     * The insert node.
     */
    private final SQLInsertStatement mNode;

    /**
     * Creates an insert result set builder.
     * @param aInterpreter the interpreter
     * @param aNode the insert node
     * @param aEnvironment the current environment
     */
    InsertBuilder(SQLInterpreter aInterpreter, SQLInsertStatement aNode, SQLEnvironment aEnvironment) {
        super(aInterpreter, aEnvironment);
        mNode = aNode;
    }

    @Override
    protected void doGetTables() throws SQLException {
        // Clears the values-expression flag and the proxy field info, so the insert's target table
        // is the only table source.
        mIsValuesResultSetExpression = false;
        mProxyFieldInfo = null;
        mTableExpression = new SQLTableExpression(mNode.getTable());
    }

    @Override
    protected boolean isWildcardSelection() {
        // An insert without a column list selects every column, like a wildcard.
        return !mNode.hasColumnList();
    }

    @Override
    protected List<? extends SQLNode> getSelectVector() {
        return mNode.getColumnList().getList();
    }

    @Override
    protected boolean isValuesQuery() {
        return false;
    }

    @Override
    protected void doStartTransaction() {
        /* do nothing */
    }

    @Override
    protected void doGetBasisResultSet() {
        /* do nothing */
    }

    @Override
    protected BasisResultSet doCreateResultSet(OpiFieldList aOpiFieldList) throws SQLException {
        // Only stealth environments are expected here; the check is an assertion, so it runs only
        // when assertions are enabled.
        assert mEnvironment.isStealth();
        // Asks for a writable type and throws the type's read-only exception if the connection or
        // statement still makes it read-only; the type is then forced to forward-only.
        SQLResultSetType type = new SQLResultSetType(mInterpreter.getConnection(), mInterpreter.getStatement(),
                SQLResultSetType.NOT_READ_ONLY);
        if (type.isReadOnly()) {
            throw type.getReadOnlyException();
        }
        type.setType(ResultSet.TYPE_FORWARD_ONLY);
        return new RecordResultSet(
                mInterpreter.getConnection(),
                mInterpreter.getStatement(),
                mInterpreter.getProperties(),
                aOpiFieldList,
                mColumnInfo,
                type,
                mEnvironment.isStealth());
    }

}
