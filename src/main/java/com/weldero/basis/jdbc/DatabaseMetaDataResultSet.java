package com.weldero.basis.jdbc;

import com.weldero.basis.util.Finalizers;

import java.sql.SQLException;

// A MetaDataResultSet that a statement can return as its result, such as
// the concepts of EXTRACT CONCEPTS or a cluster set. It closes through a
// Completable, so that the connection learns when the statement is done.

class DatabaseMetaDataResultSet
    extends MetaDataResultSet
    implements CompletableResultSet
{
    private final Completable mCompletable;

    /**
     * Construct a DatabaseMetaDataResultSet.
     * @param aConnection     the connection of the statement
     * @param aStatement      the statement that returns this set
     * @param aColumnNames    the column names, which must be unique
     * @param aColumnTypes    the column types, matched 1 for 1, with column
     *                names
     * @param aBaseColumnTypes the base column types, matched 1 for 1,
     *                 with the column types
     * @param aDataSet    The result set.  This MUST be treated as
     *                immutable; any changes made to this, or the rows
     *                referenced, will be seen by this result set.
     */
    DatabaseMetaDataResultSet(BasisConnection aConnection,
                              BasisStatement aStatement,
                              String[] aColumnNames,
                              int[] aColumnTypes,
                              int[] aBaseColumnTypes,
                              Object[][] aDataSet)
    {
        super(aStatement, aColumnNames, aColumnTypes, aBaseColumnTypes, aDataSet);

        mCompletable = new Completable(aConnection, aStatement, this);
        Finalizers.logConstructor(this);
    }

    /**
     * The rows are held in memory, so there is nothing to release.
     */
    @Override
    public void internalClose()
    {
    }

    /**
     * Not synchronized: Completable locks the statement before this set, and
     * a lock on this set taken here first would invert that order.
     */
    @Override
    public void close() throws SQLException
    {
        try
        {
            mCompletable.close();
        }
        finally
        {
            super.close();
        }
    }
}
