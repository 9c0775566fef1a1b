/*
 * Describes the BLOB column of a result: its name is always DM_BLOB, its type is
 * java.sql.Types.BLOB, it is case sensitive and not searchable, and all other details come from
 * the AbstractFieldInfo built from the given DatabaseFieldInfo.
 */
package com.weldero.basis.jdbc;

final class BlobFieldInfo extends AbstractFieldInfo
{
    public static final String COLUMN_NAME = "DM_BLOB";

    BlobFieldInfo ( DatabaseFieldInfo pDatabaseFieldInfo )
    {
        super ( pDatabaseFieldInfo );
    }

    public int getInternalDataType () { return FieldInfo.BLOB; }
    public boolean isSearchable () { return false; }
    public boolean isCaseSensitive () { return true; }
    /**
     * The column type and the base type are the same, both BLOB, and the type name is looked up
     * from that type through BasisDatabaseMetaData.
     */
    public int getColumnType ()
    {
        return getBaseColumnType ();
    }

    public int getBaseColumnType ()
    {
        return java.sql.Types.BLOB;
    }

    public String getColumnTypeName ()
    {
        return getBaseColumnTypeName ();
    }

    public String getBaseColumnTypeName ()
    {
        return BasisDatabaseMetaData.gGetColumnTypeName ( getBaseColumnType() );
    }
    public String getColumnName () { return COLUMN_NAME; }
}
