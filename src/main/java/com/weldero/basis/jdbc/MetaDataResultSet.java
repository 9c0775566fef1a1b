package com.weldero.basis.jdbc;

import com.vizdom.util.Debug;

import java.sql.ResultSet;
import java.sql.SQLException;

// A ResultSet over fixed, in-memory rows, such as the data returned
// from the DatabaseMetaData methods.

class MetaDataResultSet
    extends AbstractResultSet
    implements TalliableResultSet
{
    private final int[] mBaseColumnTypes;

    private final Object[][] mRows;

    MetaDataResultSet(String[] aColumnNames, int[] aColumnTypes)
    {
        // This overload and the next two reuse aColumnTypes as the base types. They therefore
        // reject any column of type ARRAY.
        this(null, aColumnNames, aColumnTypes, new Object[0][]);
    }
    
    /**
     * Construct a MetaDataResultSet without a statement.
     * @param aColumnNames    the column names, which must be unique
     * @param aColumnTypes    the column types, matched 1 for 1, with column
     *                names
     * @param aDataSet    The result set.  This MUST be treated as
     *                immutable; any changes made to this, or the rows
     *                referenced, will be seen by this result set.
     */
    MetaDataResultSet(String[] aColumnNames, 
                      int[] aColumnTypes,
                      Object[][] aDataSet)
    {
        this(null, aColumnNames, aColumnTypes, aColumnTypes, aDataSet);
    }

    MetaDataResultSet(BasisStatement aStatement,
                      String[] aColumnNames, 
                      int[] aColumnTypes,
                      Object[][] aDataSet)
    {
        this(aStatement, aColumnNames, aColumnTypes, aColumnTypes, aDataSet);
    }

    MetaDataResultSet(String[] aColumnNames,
                      int[] aColumnTypes,
                      int[] aBaseColumnTypes,
                      Object[][] aDataSet)
    {
        this(null, aColumnNames, aColumnTypes, aBaseColumnTypes, aDataSet);
    }
    
    /**
     * Construct a MetaDataResultSet.
     * @param aStatement      the statement object
     * @param aColumnNames    the column names, which must be unique
     * @param aColumnTypes    the column types, matched 1 for 1, with column
     *                names
     * @param aBaseColumnTypes the base column types, matched 1 for 1,
     *                 with the column types
     * @param aDataSet    The result set.  This MUST be treated as
     *                immutable; any changes made to this, or the rows
     *                referenced, will be seen by this result set.
     */
    MetaDataResultSet(BasisStatement aStatement,
                      String[] aColumnNames, 
                      int[] aColumnTypes,
                      int[] aBaseColumnTypes,
                      Object[][] aDataSet)
    {
        // super must be the first statement, so a null aDataSet throws NullPointerException before
        // the checks below run.
        super(aStatement,
              AbstractResultSet.gGetColumnMap(aColumnNames),
              new MetaDataResultSetMetaData (aColumnNames, aColumnTypes),
              aDataSet.length,
              ResultSet.TYPE_SCROLL_INSENSITIVE,
              ResultSet.CONCUR_READ_ONLY);

        // Invariant 0.
        Debug.assertParameter(1, aColumnNames != null);

        // Invariant 0a.
        Debug.assertParameter(2, aColumnTypes != null);

        // Invariant 0b.
        Debug.assertParameter(3, aBaseColumnTypes != null);

        // Invariant 1.
        Debug.assertParameter(2, aColumnNames.length == aColumnTypes.length);

        // Invariant 2: base column types are never arrays.
        Debug.assertParameter(3, aBaseColumnTypes.length == aColumnTypes.length);
        for (int i = 0; i < aBaseColumnTypes.length; i++)
        {
            Debug.assertParameter(3, aBaseColumnTypes[i] !=java.sql.Types.ARRAY);
        }
        
        // Invariant 3: rows have one value per column.
        if ( aDataSet.length > 0 )
        {
            Debug.assertParameter(4,
                                  aColumnNames.length == aDataSet[0].length);
        }

        // The arrays are stored by reference and are not copied.
        mBaseColumnTypes = aBaseColumnTypes;
        mRows = aDataSet;
    }

    /**
     * Copy constructor; shares the rows of the given result set.
     */
    MetaDataResultSet(MetaDataResultSet aResultSet)
    {
        // The copy shares the statement, metadata and rows of the original. Only the cursor state
        // is separate.
        super(aResultSet.mStatement,
              aResultSet.mColumnMap,
              aResultSet.mMetaData,
              aResultSet.mMaxRows,
              aResultSet.mType,
              aResultSet.mConcurrency);

        mBaseColumnTypes = aResultSet.mBaseColumnTypes;
        mRows = aResultSet.mRows;
    }

    //
    // Implementation of TalliableResultSet
    //
    
    @Override
    public int getBaseColumnType(int aColumnIndex)
    {
        // aColumnIndex is 1-based and not range-checked here.
        return mBaseColumnTypes[aColumnIndex - 1];
    }

    @Override
    public int size() throws SQLException
    {
        mAssertNotClosed();
        // This returns the total row count, regardless of cursor position.
        return mRows.length;
    }

    //
    // Overrides of AbstractResultSet
    //

    // Returns values for non-array columns.
    // For arrays, returns a BasisArray object wrapping the value.
    @Override
    public Object getObject(int aColumnIndex) throws SQLException
    {
        Object result = getSafeComparable(aColumnIndex);

        // getSafeComparable has already set mWasNull. The explicit assignment keeps the array
        // branch below from wrapping a null.
        if (mWasNull)
        {
            result = null;
        }

        // If the DATA_TYPE is Types.ARRAY then wrap the result
        // in a BasisArray.
        else if (mMetaData.getColumnType(aColumnIndex) ==  java.sql.Types.ARRAY)
        {
            // A new BasisArray is built on every call. Its element type comes from the base type
            // of the column.
            result =
                new BasisArray
                    (result,
                     mBaseColumnTypes [aColumnIndex - 1],
                     new ArrayStringRepresentation(result));
        }

        return result;
    }

    @Override
    public Object getSafeComparable(int aColumnIndex) throws SQLException
    {
        mAssertPreCondition(aColumnIndex);
        mClearColumnState();

        // Both mRow and aColumnIndex are 1-based, so row 1, column 1 is mRows[0][0].
        Object result = mRows[mRow - 1][aColumnIndex - 1];
        mWasNull = (result == null);

        return result;
    }

    //
    // Utility classes
    //

    // Renders the array elements separated by ';'.
    private static class ArrayStringRepresentation
    {
        ArrayStringRepresentation(Object aArray)
        {
            mArray = aArray;
        }

        @Override
        public String toString()
        {
            Object[] array = JdbcArrayType.getObjectArray(mArray);
            StringBuilder result = new StringBuilder();
            // Elements are joined with ';'. For example, {1, 2, 3} gives "1;2;3".
            if (array.length > 0) result.append(array[0]);
            for (int i = 1; i < array.length; i++)
            {
                result.append(';').append(array[i]);
            }
            return result.toString();
        }

        private Object mArray;
    }
}
