package com.weldero.basis.jdbc;

import com.weldero.basis.opi.OpiFieldInfo;

/**
 * Representation of updatable <i>Fulcrum</i> data field. A field in this context is a column of data in an
 * <i>Adjutor</i> table which is mapped to an OPI field in the respective view, eventually with some transformation
 * applied to it.
 */
interface FieldInfo extends ColumnInfo {

    /**
     * Field kind codes, implicitly public static final. The values run from 1 to 8 with no gaps,
     * so zero never names a kind.
     */
    int BLOB = 1;
    int COMPUTED = 2;
    int CORRELATION = 3;
    int DATABASE = 4;
    int FREQUENCY = 5;
    int TAGGED_VIEW = 6;
    int TALLY = 7;
    int WEIGHT = 8;

    /**
     * Returns the internal JDBC data type. Internal types are used to downcast specialized external data types.
     * @return the internal JDBC data type
     * @see java.sql.Types
     */
    int getInternalDataType();

    /**
     * Gives the OPI-side field that this column maps to. The view and field names below are
     * exposed separately as strings.
     */
    OpiFieldInfo getOpiFieldInfo();

    /**
     * Returns the underlying OPI view name (raw).
     * @return the underlying OPI view name
     */
    String getOpiViewName();

    /**
     * Returns the underlying OPI screen name (uppercase).
     * @return the underlying OPI screen name
     */
    String getOpiFieldName();

    /**
     * Returns the schema name for updates (uppercase, {@code null} terminated).
     * @return the schema name for updates
     */
    String getUpdatableSchemaName();

    /**
     * Returns the table name for updates (uppercase, {@code null} terminated).
     * @return the table name for updates
     */
    String getUpdatableTableName();

    /**
     * Returns true if this field has a large object. In this case, {@code getColumnDisplaySize()} returns the maximum
     * size of the large object.
     * @return {@code true} if this field has a large object
     */
    boolean isLob();

    /**
     * Returns {@code true} if this field is an array field.
     * @return {@code true} if this field is an array field
     */
    boolean isArray();

    /**
     * Returns the output picture as specified in the Action Server of <i>Adjutor</i>.
     * @return the output picture as specified in the Action Server of <i>Adjutor</i>
     */
    String getOutputPicture();

    /**
     * Returns the delimiter string used to separate subfields within a field.
     * @return the delimiter string used to separate subfields within a field.
     */
    String getSubfieldDelimiter();

}
