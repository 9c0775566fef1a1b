/*
 * Converts Basis array field values into JDBC forms for one base type from java.sql.Types. Binary
 * base types hold their values as byte[][], all other types as String[]. getString joins the
 * elements with the subfield delimiter. getObject and getArray parse each element with the
 * matching date-time or numeric type and wrap the typed array in a BasisArray. getSafeComparable
 * turns each element into a comparable. Instances come from the two factory methods and do not
 * change after construction.
 */
package com.weldero.basis.jdbc;

import com.vizdom.util.Toolbox;
import com.vizdom.util.UnreachableCodeException;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * A JDBC array type.
 */
final class JdbcArrayType extends JdbcType {

    /**
     * The JDBC base type of this array.
     */
    private final int mBaseType;

    /**
     * A date and time pattern.
     */
    private final String mDateTimePattern;

    /**
     * A subfield-delimiter.
     */
    private final String mSubfieldDelimiter;

    /**
     * Creates a JDBC array type instance.
     * @param aBaseType a JDBC base type
     * @param aSubfieldDelimiter a subfield delimiter
     */
    public static JdbcArrayType getInstance(int aBaseType, String aSubfieldDelimiter) {
        // Leaves the date and time pattern null; for a DATE, TIME or TIMESTAMP base type, that
        // null is what JdbcDateTimeType.getInstance receives.
        return new JdbcArrayType(aBaseType, null, aSubfieldDelimiter);
    }

    /**
     * Creates a JDBC array type instance.
     * @param aBaseType a JDBC base type
     * @param aDateTimePattern a date and time pattern
     * @param aSubfieldDelimiter a subfield delimiter
     */
    public static JdbcArrayType getInstance(int aBaseType, String aDateTimePattern, String aSubfieldDelimiter) {
        return new JdbcArrayType(aBaseType, aDateTimePattern, aSubfieldDelimiter);
    }

    /**
     * Returns an object array for the specified object.
     * @param aValue an object which is an object array or a primitive array
     * @return an object array with elements that box aValue's elements
     * @throws IllegalArgumentException if aValue is not an array
     */
    public static Object[] getObjectArray(Object aValue) throws IllegalArgumentException {
        // A null value gives null.
        if (aValue == null) {
            return null;
        }
        // An Object array is returned as the same reference, so the caller and the result share
        // one array.
        if (aValue instanceof Object[]) {
            return (Object[]) aValue;
        }
        // Primitive arrays are boxed element by element through reflection: int[]{1, 2} becomes
        // Object[]{Integer 1, Integer 2}. Array.getLength throws IllegalArgumentException when
        // aValue is not an array.
        int length = Array.getLength(aValue);
        Object[] array = new Object[length];
        for (int i = 0; i < length; i++) {
            array[i] = Array.get(aValue, i);
        }
        return array;
    }

    /**
     * Creates an array type.
     * @param aBaseType a JDBC data type
     */
    private JdbcArrayType(int aBaseType, String aDateTimePattern, String aSubfieldDelimiter) {
        // All three fields are final, so an instance keeps the behaviour it was created with.
        mBaseType = aBaseType;
        mDateTimePattern = aDateTimePattern;
        mSubfieldDelimiter = aSubfieldDelimiter;
    }

    @Override
    public String getString(Object aBasisValue, int aLength) {
        // The length argument is not used; the whole array is always rendered.
        String[] strings;
        switch (mBaseType) {
        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
            // Binary base types are stored as byte[][]; each element is decoded with the platform
            // default charset before the elements are joined.
            byte[][] byteArrays = (byte[][])aBasisValue;
            if (byteArrays == null) {
                strings = null;
            }else {
                strings = new String[byteArrays.length];
                for (int i = 0; i < byteArrays.length; i++) {
                    strings[i] = new String(byteArrays[i]);
                }
            }
            break;
        default:
            // Every other base type, numeric and date-time included, must already be a String[],
            // or the cast throws ClassCastException.
            strings = (String[])aBasisValue;
            break;
        }
        // A null array yields null; otherwise the elements go to Toolbox.toString together with
        // the subfield delimiter.
        return strings == null ? null : Toolbox.toString(strings, mSubfieldDelimiter);
    }

    @Override
    public Object getObject(Object aBasisValue, int aLength) throws SQLException {
        // Delegates to getArray, so aLength has no effect and the value comes back as a
        // java.sql.Array.
        return getArray(aBasisValue);
    }

    @Override
    public java.sql.Array getArray(Object aBasisValue) throws SQLException {

        // A null value gives a null array before any base-type handling.
        if (aBasisValue == null) {
            return null;
        }

        // Builds the text form lazily: this object calls getString, with length 0, only when its
        // toString is invoked, so no joined string is computed up front.
        Object basisValueText = new Object() {
            @Override
            public String toString() {
                return JdbcArrayType.this.getString(aBasisValue, 0);
            }
        };

        switch (mBaseType) {

        // Binary and character arrays are handed to BasisArray without converting their elements.
        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
            //
            // the objects in this array are of type byte[]
            //
            return new BasisArray((byte[][])aBasisValue, mBaseType, basisValueText);

        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
            //
            // the objects in this array are of type String
            //
            return new BasisArray((String[])aBasisValue, mBaseType, basisValueText);
        // Date, time and timestamp values arrive as strings. Each element is parsed by a
        // JdbcDateTimeType built from the base type and the pattern, into a new array of the same
        // length.
        case Types.DATE:
            {
                //
                // the objects in this array are of type java.sql.Date
                //
                JdbcType jdbcDateTimeType = JdbcDateTimeType.getInstance(mBaseType, mDateTimePattern);
                String[] array = (String[])aBasisValue;
                Date[] newValueDate = new Date[array.length];
                for (int i = 0; i < newValueDate.length; i++) {
                    newValueDate[i] = jdbcDateTimeType.getDate(array[i]);
                }
                return new BasisArray(newValueDate, mBaseType, basisValueText);
            }
        case Types.TIME:
            {
                //
                // the objects in this array are of type java.sql.Time
                //
                JdbcType jdbcDateTimeType = JdbcDateTimeType.getInstance(mBaseType, mDateTimePattern);
                String[] array = (String[])aBasisValue;
                Time[] newValueTime = new Time[array.length];
                for (int i = 0; i < newValueTime.length; i++) {
                    newValueTime[i] = jdbcDateTimeType.getTime(array[i]);
                }
                return new BasisArray(newValueTime, mBaseType, basisValueText);
            }
        case Types.TIMESTAMP:
            {
                //
                // the objects in this array are of type java.sql.Timestamp
                //
                JdbcType jdbcDateTimeType = JdbcDateTimeType.getInstance(mBaseType, mDateTimePattern);
                String[] array = (String[])aBasisValue;
                Timestamp[] newValueTimestamp = new Timestamp[array.length];
                for (int i = 0; i < newValueTimestamp.length; i++) {
                    newValueTimestamp[i] = jdbcDateTimeType.getTimestamp(array[i]);
                }
                return new BasisArray(newValueTimestamp, mBaseType, basisValueText);
            }
        // Numeric and bit values also arrive as strings and are parsed by a JdbcNumericType for
        // the base type.
        case Types.SMALLINT:
        case Types.TINYINT:
        case Types.BIGINT:
        case Types.FLOAT:
        case Types.DOUBLE:
        case Types.INTEGER:
        case Types.REAL:
        case Types.BIT:
        case Types.NUMERIC:
        case Types.DECIMAL:
            {
                //
                // the objects in this array are of a primitive numeric, boolean or BigDecimal type
                //
                JdbcType jdbcNumericType = JdbcNumericType.getInstance(mBaseType);
                String[] array = (String[])aBasisValue;
                // The element type follows the base type: BIT gives boolean[], SMALLINT short[],
                // INTEGER int[], BIGINT long[], TINYINT byte[], REAL float[], FLOAT and DOUBLE
                // double[], NUMERIC and DECIMAL BigDecimal[]. Each outer numeric case has an inner
                // case, so this switch always returns.
                switch (mBaseType) {
                case Types.BIT:
                    boolean[] newValueBoolean = new boolean[array.length];
                    for (int i = 0; i < newValueBoolean.length; i++) {
                        newValueBoolean[i] = jdbcNumericType.getBoolean(array[i]);
                    }
                    return new BasisArray(newValueBoolean, mBaseType, basisValueText);
                case Types.SMALLINT:
                    short[] newValueShort = new short[array.length];
                    for (int i = 0; i < newValueShort.length; i++) {
                        newValueShort[i] = jdbcNumericType.getShort(array[i]);
                    }
                    return new BasisArray(newValueShort, mBaseType, basisValueText);
                case Types.INTEGER:
                    int[] newValueInt = new int[array.length];
                    for (int i = 0; i < newValueInt.length; i++) {
                        newValueInt[i] = jdbcNumericType.getInt(array[i]);
                    }
                    return new BasisArray(newValueInt, mBaseType, basisValueText);
                case Types.BIGINT:
                    long[] newValueLong = new long[array.length];
                    for (int i = 0; i < newValueLong.length; i++) {
                        newValueLong[i] = jdbcNumericType.getLong(array[i]);
                    }
                    return new BasisArray(newValueLong, mBaseType, basisValueText);
                case Types.TINYINT:
                    byte[] newValueByte = new byte[array.length];
                    for (int i = 0; i < newValueByte.length; i++) {
                        newValueByte[i] = jdbcNumericType.getByte(array[i]);
                    }
                    return new BasisArray(newValueByte, mBaseType, basisValueText);
                case Types.REAL:
                    float[] newValueFloat = new float[array.length];
                    for (int i = 0; i < newValueFloat.length; i++) {
                        newValueFloat[i] = jdbcNumericType.getFloat(array[i]);
                    }
                    return new BasisArray(newValueFloat, mBaseType, basisValueText);
                case Types.FLOAT:
                case Types.DOUBLE:
                    double[] newValueDouble = new double[array.length];
                    for (int i = 0; i < newValueDouble.length; i++) {
                        newValueDouble[i] = jdbcNumericType.getDouble(array[i]);
                    }
                    return new BasisArray(newValueDouble, mBaseType, basisValueText);
                case Types.NUMERIC:
                case Types.DECIMAL:
                    BigDecimal[] newValueBigDecimal = new BigDecimal[array.length];
                    for (int i = 0; i < newValueBigDecimal.length; i++) {
                        newValueBigDecimal[i] = jdbcNumericType.getBigDecimal(array[i]);
                    }
                    return new BasisArray(newValueBigDecimal, mBaseType, basisValueText);
                }
            }
        }
        // Reached only when the base type matches none of the cases above; the exception carries
        // the type code.
        throw new UnreachableCodeException(mBaseType);
    }

    @Override
    public Object getSafeComparable(Object aValue, int aLength) throws SQLException {
        if (aValue == null) {
            return null;
        }

        // Picks the scalar type whose getSafeComparable converts one element at a time.
        JdbcType type;
        switch (mBaseType) {
        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
            // Binary elements are wrapped by JdbcBinaryType in BinaryComparable objects.
            type = JdbcBinaryType.getInstance();
            break;
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
            /* string arrays are returned unchanged */
            return aValue;
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
            type = JdbcDateTimeType.getInstance(mBaseType, mDateTimePattern);
            break;
        case Types.SMALLINT:
        case Types.TINYINT:
        case Types.BIGINT:
        case Types.FLOAT:
        case Types.DOUBLE:
        case Types.INTEGER:
        case Types.REAL:
        case Types.BIT:
        case Types.NUMERIC:
        case Types.DECIMAL:
            type = JdbcNumericType.getInstance(mBaseType);
            break;
        default:
            // An unknown base type fails here, before aValue is cast.
            throw new UnreachableCodeException(mBaseType);
        }
        // aValue must be an Object[] here, since a primitive array fails this cast. Each element
        // is converted with length 0.
        Object[] objectArray = (Object[])aValue;
        // Builds a new array rather than changing aValue. Each element is converted with length 0,
        // so binary elements keep all their bytes: JdbcBinaryType.getBytes truncates only when the
        // length is above zero. The aLength passed to this method is not used.
        Comparable<?>[] value = new Comparable<?>[objectArray.length];
        for (int i = 0; i < value.length; i++) {
            value[i] = (Comparable<?>)type.getSafeComparable(objectArray[i], 0);
        }
        return value;
    }

}
