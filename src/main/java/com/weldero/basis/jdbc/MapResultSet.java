package com.weldero.basis.jdbc;

import com.vizdom.util.Debug;
import com.vizdom.util.UnreachableCodeException;

import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * MapResultSet implements a scrollable, read-only, insensitive ResultSet
 * based on a {@link Map}.  The first column holds the map keys; the
 * remaining columns hold the elements of the map values.
 */
class MapResultSet<T extends Comparable<T>>
    extends AbstractResultSet
    implements ResultSet
{
    /**
     * Column 1 is the map key. Column n >= 2 reads element n - 2 of the entry's value array.
     */
    private final static int gKEY_COLUMN = 1;
    private final List<Map.Entry<Object, T[]>> mTable;

    MapResultSet(String[] aColumnNames, FieldInfo[] aFieldInfos,
                 Map<Object, T[]> aTable,
                 Comparator<Map.Entry<Object, T[]>> aComparator,
                 int aMaxRows)
    {
        // The row count given to super is capped by aMaxRows when it is positive. For example,
        // with aMaxRows 10 and 4 entries, the count is 4.
        super(null,
              AbstractResultSet.gGetColumnMap(aColumnNames),
              new BasisResultSetMetaData(aFieldInfos),
              (aMaxRows > 0) ? Math.min(aMaxRows, aTable.size()) : aTable.size(),
              ResultSet.TYPE_SCROLL_INSENSITIVE,
              ResultSet.CONCUR_READ_ONLY);

        // Exactly three columns are expected: the key plus two value columns, matching a[0] and
        // a[1] in the frequency table.
        Debug.assertParameter( 1, aColumnNames != null );
        Debug.assertParameter( 1, aColumnNames.length == 3 );
        Debug.assertParameter( 2, aFieldInfos != null );
        Debug.assertParameter( 2, aColumnNames.length == aFieldInfos.length );

        // Sorting this list leaves the order of the map itself unchanged.
        List<Map.Entry<Object, T[]>> table =
            new ArrayList<Map.Entry<Object, T[]>>(aTable.entrySet());

        if (aComparator != null)
        {
            // With no comparator, rows follow the iteration order of the map.
            Collections.sort(table, aComparator);
        }

        // An aMaxRows of 0 means no limit.
        if (aMaxRows == 0 || aMaxRows >= table.size())
        {
            mTable = table;
        }
        else
        {
            // Copy the first rows rather than keeping a subList view.
            mTable = new ArrayList<Map.Entry<Object, T[]>>(table.subList(0, aMaxRows));
        }
    }

    @Override
    public Object getObject(int aColumnIndex) throws SQLException
    {
        mAssertPreCondition(aColumnIndex);
        mClearColumnState();

        Object result;

        if (aColumnIndex == gKEY_COLUMN)
        {
            // mRow is 1-based.
            result = mTable.get(mRow - 1).getKey();

            // Gets the result out of the ComparableAdapter.
            if (result instanceof ComparableAdapter<?>)
            {
                result = ((ComparableAdapter<?>)result).toObject();
            }
        }
        else
        {
            result = mTable.get(mRow - 1).getValue()[aColumnIndex - 2];
        }

        mWasNull = (result == null);
        return result;
    }

    @Override
    public String getString(int aColumnNumber) throws SQLException
    {
        // This checks that the set is open; for the key column it also checks the column and the
        // current row, as getObject does, before reading the key.
        mAssertNotClosed();

        // Gets the result as string out of the ComparableAdapter
        if (aColumnNumber == gKEY_COLUMN)
        {
            mAssertPreCondition(aColumnNumber);
            Object o = mTable.get(mRow - 1).getKey();
            if (o instanceof ComparableAdapter<?>)
            {
                // This returns the adapter's own string form rather than the string of the wrapped
                // object.
                mWasNull = false;
                return o.toString();
            }
        }

        // Otherwise, delegate to super class
        return super.getString(aColumnNumber);
    }

    /**
     * Returns the frequency table in tab delimited string format.
     */
    String mGetFrequencyTableString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("FREQUENCY\t");
        try
        {
            BasisResultSetMetaData metaData =
                (BasisResultSetMetaData)getMetaData();
            metaData.getColumnCount();

            sb.append(metaData.getColumnName(1)
                          + " (" + metaData.getColumnTypeName(1));

            // Array columns also report their element type, for example "ARRAY/VARCHAR".
            if (metaData.getColumnTypeName(1).equals("ARRAY"))
            {
                sb.append("/" + metaData.getBaseColumnTypeName(1));
            }

            sb.append(", ");

            // The keys may contain null; the class name of the first
            // non-null key is used as the key type name.
            int i;
            // Keys may be null. If every key is null, or there are no rows, the type stays
            // "<unknown class>".
            for (i = 0; i < mTable.size(); i++)
            {
                if (mTable.get(i).getKey() != null)
                {
                    break;
                }
            }

            String clazz = "<unknown class>";
            if (i < mTable.size() && mTable.get(i).getKey() != null)    
            {
                clazz = mTable.get(i).getKey().getClass().getName();
            }
            sb.append(clazz);

            sb.append(")");
        }
        catch (SQLException e)
        {
            sb.append("<UNKNOWN>");
        }

        sb.append("\n"); //EOL

        for (int i = 0; i < mTable.size(); i++)
        {
            // Each value array must hold at least two elements. The two values are printed before
            // the key.
            Comparable[] a = mTable.get(i).getValue();
            sb.append(a[0] + "\t" +  a[1] + "\t");
            Object key = mTable.get(i).getKey();
            if (key instanceof byte[])
            {
                byte[] bytes = (byte[])key;
                try
                {
                    // ISO-8859-1 maps each byte to one char and must be supported by every JVM, so
                    // the catch cannot fire.
                    sb.append(new String(bytes, "ISO8859_1"));
                }
                catch (UnsupportedEncodingException e)
                {
                    throw new UnreachableCodeException(e);
                }
            }
            else
            {
                sb.append(key);
            }
            // A null key prints as "null" and gets no class column.
            if (key != null)
            {
                sb.append("\t" + key.getClass().getName());
            }

            sb.append("\n"); //EOL
        }

        return sb.toString();
    }
}
